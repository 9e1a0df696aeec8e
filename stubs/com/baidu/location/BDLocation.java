/* Stand-in for the Baidu location SDK's BDLocation (no registry serves that SDK): a position with its address parts. */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final int locType;
	private final String province;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, int locType, String province, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
		this.province = province;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 61 for a GPS fix, 161 for a network fix. */
	public int getLocType() {
		return locType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
