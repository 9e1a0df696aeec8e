/*
 * Reports whether the device has a connected network, and starts the application's location client
 * when one is available.
 */
package com.o2o.manager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.o2o.manager.MyApplication;

/**
 * 网络状态与定位
 */
public class NetworkUtil {

	/** 是否有可用的网络连接 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, for example in airplane mode.
		return info != null && info.isConnected();
	}

	/** 启动 MyApplication 里准备好的定位，结果由它的监听写入 GlobalParams */
	public static void requestLocation(Context context) {
		Context app = context.getApplicationContext();
		// Does nothing unless the application object is MyApplication and its location client has
		// been created.
		if (app instanceof MyApplication && ((MyApplication) app).mLocationClient != null) {
			((MyApplication) app).mLocationClient.start();
		}
	}
}
