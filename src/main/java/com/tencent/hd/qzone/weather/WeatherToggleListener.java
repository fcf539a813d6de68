/*
 * Tapping the weather area flips the city-setting panel: a shown panel is hidden, and a gone or
 * invisible one is shown.
 */
package com.tencent.hd.qzone.weather;

import android.view.View;

class WeatherToggleListener implements View.OnClickListener {

	final WeatherWidget widget;
	
	WeatherToggleListener(WeatherWidget w) {
		widget = w;
	}
	
	@Override
	public void onClick(View view) {
		if (widget.citySetting.getVisibility() == View.VISIBLE) {
			widget.hideCitySetting();
		} else {
			widget.showCitySetting();
		}
	}
}
