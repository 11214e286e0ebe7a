package com.lorvemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvemex.c.network.NetworkMonitor;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 判断移动数据与WiFi是否连接
			NetworkInfo netInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo WifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Offline only when neither mobile nor WiFi is connected; either one connected
			// counts as online. A network the device doesn't report counts as not connected.
			if (!(netInfo != null && netInfo.isConnected()) && !(WifiNetInfo != null && WifiNetInfo.isConnected())) {
				NetworkMonitor.getInstance().setConnected(false);
			}

			else {
				NetworkMonitor.getInstance().setConnected(true);
			}

		} catch (Exception e) {
		}
	}

}
