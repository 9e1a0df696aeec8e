/*
 * Stand-in for the Baidu location SDK's LocationClient (no registry serves that SDK). After start()
 * the registered listeners get, on the main thread, a BDLocation made from Android's last known
 * location (GPS first when the option opens GPS, then network), with province, city and address
 * from Android's Geocoder where it has them. With no known location no listener is called.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void stop() {
		started = false;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = started ? locate() : null;
				if (location != null) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			if (option.openGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			return null;
		}
		if (fix == null) {
			return null;
		}
		String province = null, city = null, addr = null;
		try {
			List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(fix.getLatitude(),
					fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				province = a.getAdminArea();
				city = a.getLocality();
				addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
			}
		} catch (Exception e) {
			// No geocoder answer: the position comes without address parts.
		}
		int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 61 : 161;
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), type, province, city, addr);
	}
}
