package com.tencent.hd.qzone.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * The widget's alarm (declared in the manifest, so the alarm's explicit intent reaches it)
 * refreshes the weather; a network that comes back after failed fetches does too.
 */
public class WeatherUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WeatherWidget widget = WeatherWidget.getInstance();
		if (widget == null) {
			return;
		}
		if (WeatherWidget.ACTION_UPDATE_WEATHER.equals(intent.getAction())
				|| (widget.failureCount > 0 && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))) {
			widget.startUpdate();
		}
	}
}
