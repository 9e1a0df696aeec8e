/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its last-
 * known-location lookup.
 */
package com.elrotro.kh.view.engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** 取手机最近一次的定位（GPS 优先，其次网络），用于按距离排列营业部 */
public class GpsManager {
	private LocationManager locationManager;

	public GpsManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** 没有定位或没有权限时为 null */
	public Location getLocation() {
		try {
			Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null) {
				l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return l;
		} catch (Exception e) {
			return null;
		}
	}
}
