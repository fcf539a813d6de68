/*
 * Back button of the two-level city picker: from the city list (mode 2) it returns to the province
 * list (mode 1) and hides the clear button; other modes ignore the click.
 */
package com.tencent.hd.qzone.weather;

import android.view.View;

class CityBackListener implements View.OnClickListener {

	final WeatherCitySettingView settingView;
	
	CityBackListener(WeatherCitySettingView w) {
		settingView = w;
	}
	
	@Override
	public void onClick(View view) {
		if (settingView.selectedIndex == 2) {
			settingView.setClearButtonVisible(false);
			settingView.selectedIndex = 1;
			settingView.cityAdapter.setItems(settingView.provinceNames, settingView.selectedIndex);
			settingView.cityAdapter.notifyDataSetChanged();
		}
	}
}
