package com.tencent.hd.qzone.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.hd.qzone.R;

import java.util.HashMap;

/**
 * The city chooser under the weather widget: the provinces, then the cities of a province that
 * has them (the back button, shown at that level, returns). A picked city's weather is fetched,
 * and the widget keeps the city.
 */
public class WeatherCitySettingView extends LinearLayout {
	final Context context;
	/** 1: the provinces show, 2: the cities of one. */
	int selectedIndex = 1;
	/** Province name -> the string-array of its cities. */
	final HashMap provinceIconMap = new HashMap();
	final String[] provinceNames;
	String[] cityNames;
	final CityListAdapter cityAdapter;
	private final Button backButton;

	public WeatherCitySettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		provinceIconMap.put("广东", R.array.weather_cities_guangdong);
		provinceIconMap.put("浙江", R.array.weather_cities_zhejiang);
		provinceIconMap.put("江苏", R.array.weather_cities_jiangsu);
		provinceIconMap.put("四川", R.array.weather_cities_sichuan);
		provinceNames = context.getResources().getStringArray(R.array.weather_provinces);
		backButton = new Button(context);
		backButton.setText(R.string.weather_city_back);
		backButton.setOnClickListener(new CityBackListener(this));
		addView(backButton);
		setClearButtonVisible(false);
		cityAdapter = new CityListAdapter(this, context);
		cityAdapter.setItems(provinceNames, selectedIndex);
		ListView list = new ListView(context);
		list.setAdapter(cityAdapter);
		list.setOnItemClickListener(new CityItemClickListener(this));
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void setClearButtonVisible(boolean visible) {
		backButton.setVisibility(visible ? VISIBLE : GONE);
	}

	void saveCity(String city) {
		WeatherWidget.getInstance().hideCitySetting();
		WeatherWidget.getInstance().refreshForCity(city);
	}
}
