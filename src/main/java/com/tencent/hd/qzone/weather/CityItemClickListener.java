/*
 * Handles a tap in the city picker according to its mode. In province mode (1) the tapped province
 * either opens its city list or, if it has no list, is saved as the city itself; in city mode (2)
 * the tapped city is saved; any other mode ignores taps.
 */
package com.tencent.hd.qzone.weather;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	
	final WeatherCitySettingView settingView;

	CityItemClickListener(WeatherCitySettingView view) {
		settingView = view;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if (settingView.selectedIndex == 1) {
			// The map's value is used as a string-array resource id that holds that province's
			// city names.
			Integer resId = (Integer)settingView.provinceIconMap.get(
					settingView.provinceNames[position]);
			if (resId != null) {
				settingView.setClearButtonVisible(true);
				int id2 = resId.intValue();
				settingView.cityNames = settingView.context.getResources().getStringArray(id2);
				settingView.selectedIndex = 2;
				settingView.cityAdapter.setItems(
						settingView.cityNames, settingView.selectedIndex);
				settingView.cityAdapter.notifyDataSetChanged();
			} else {
				settingView.cityNames = null;
				settingView.saveCity(settingView.provinceNames[position]);
			}
		} else if (settingView.selectedIndex == 2) {
			settingView.saveCity(settingView.cityNames[position]);
		}
	}
}
