/*
 * Shows a weather panel that first draws the weather cached in shared preferences and then keeps
 * it current through messages on its own handler. Each update either asks the location engine for
 * the current city or uses a chosen or restored city, runs a background fetch, then redraws,
 * caches a valid result and sets a single one-shot alarm whose broadcast goes to the receiver it
 * registered. Location callbacks and the network-error callback only turn into handler messages,
 * so state changes happen on the handler's thread. The constructor starts the first update, and
 * destroy undoes the alarm, the location engine and the receiver registration.
 */
package com.tencent.hd.qzone.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.info.iphone.Weather;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.network.HttpMsg;
import com.tencent.hd.qzone.network.IProcessor;
import com.tencent.lbs.plugin.LbsEngine;
import com.tencent.lbs.plugin.LbsNotification;
import com.tencent.lbs.plugin.model.AddressData;
import com.tencent.lbs.plugin.model.PoiData;

import java.util.Calendar;
import java.util.HashMap;
import com.tencent.hd.qzone.R;

public class WeatherWidget extends LinearLayout  implements IProcessor, LbsNotification {
	
	public static String ACTION_UPDATE_WEATHER = "com.tencent.pad.qq.module.weather.WeatherWidget.UPDATE_WEATHER";
	
	private static String PREFS_NAME = "weather";
	private static String KEY_CITY_ID = "weather_city_id";
	private static String KEY_CITY_NAME = "weather_city_name";
	private static String KEY_CATEGORY = "weather_category";
	private static String KEY_METEOROLOGY = "weather_meteorology";
	private static String KEY_TEMPERATURE = "weather_temperature";
	private static String KEY_LOW_TEMPERATURE = "weather_low_temperature";
	private static String KEY_HIGH_TEMPERATURE = "weather_high_temperature";
	private static String KEY_DESCRIPTION = "weather_description";
	private static String KEY_LAST_LBS_STATE = "last_lbs_state";
	private static String KEY_LAST_CITY_IS_SETTING = "last_city_is_setting";
	private static String KEY_LAST_DOWNLOAD_TIME = "last_success_download_weatherinfo_time";
	private static final byte[] SECRET_KEY = "YOUR_SECRET_KEY".getBytes();
	/**
	 * Last widget constructed; getInstance returns null until one exists.
	 */
	static WeatherWidget instance;

	public static WeatherWidget getInstance() {
		return instance;
	}
	
	/**
	 * Message loop for the update states; fetch results and location callbacks reach the widget
	 * only through it.
	 */
	Handler messageHandler;
	Context context = null;
	LbsEngine lbsEngine = null;

	private View rootView;
	private ImageView weatherIcon;
	private TextView cityNameView;
	private TextView descriptionView;
	private TextView loadingView;
	WeatherCitySettingView citySetting;
	Weather weather;
	/**
	 * City the next fetch uses; loadWeather, refreshForCity and a location result replace this
	 * default.
	 */
	String cityName = "北京";
	/**
	 * True once a position has been obtained and cleared by a failed lookup; while true, a start
	 * request skips the location lookup.
	 */
	boolean isLocated = false;
	/**
	 * Set when the user picks a city; while true, location results no longer change cityName.
	 */
	boolean isCityChosen = false;
	/**
	 * Marks that the pending fetch came from refreshForCity, so a failure shows a toast; cleared
	 * when the result arrives.
	 */
	boolean isManualRefresh = false;
	/**
	 * Kept so destroy can cancel the outstanding alarm.
	 */
	private PendingIntent alarmIntent;
	private WeatherUpdateReceiver updateReceiver;
	private long lastDownloadTime;
	
	
	private void setWeatherIcon(int category, String description) {
		if (category == 1) { // 晴天则根据时间进行显示
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			// Day icon for hours 7 to 18 of local time: 18:59 counts as day, while 6:59 and 19:00
			// count as night.
			if (6 < hour && hour <= 18) {
				weatherIcon.setImageResource(R.drawable.weather_sunny);
			} else {
				weatherIcon.setImageResource(R.drawable.weather_sunny_night);
			}
		} else {
			// Exact-text lookup; an unknown or empty description, such as the default from
			// loadWeather, falls back to the cloudy icon.
			Integer res = (Integer)iconByDescription.get(description);
			if (res == null) {
				res = R.drawable.weather_cloudy;
			}
			weatherIcon.setImageResource(res.intValue());
		}
	}
	
	/**
	 * Sets a one-shot wall-clock alarm that broadcasts ACTION_UPDATE_WEATHER after the delay. The
	 * intent and request code never change, so getBroadcast hands back the same PendingIntent and
	 * AlarmManager.set replaces any earlier alarm; only the latest delay counts.
	 */
	void scheduleUpdate(long delayInMilliseconds) {
		// The 6-minute retry delay is not logged.
		if (delayInMilliseconds != 360000L) {
			Log.v("weather", "updateWeatherScheme ");
		}
		Intent intent = new Intent(context, WeatherUpdateReceiver.class);
		intent.setAction(ACTION_UPDATE_WEATHER);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// RTC does not wake the device; an alarm that falls due during sleep fires at the next
		// wake.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayInMilliseconds, alarmIntent);
	}
	
	/**
	 * Writes only weather that passes isValidWeather, so a bad result leaves the last good cache
	 * in place. The location and city-chosen flags are saved with it, and loadWeather uses them to
	 * pick the starting city; commit writes synchronously on the calling thread.
	 */
	void saveWeather(Weather w) {
		if (isValidWeather(w)) {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(KEY_CITY_ID, w.cityId);
			editor.putString(KEY_CITY_NAME, w.cityName);
			editor.putInt(KEY_CATEGORY, w.category);
			editor.putInt(KEY_METEOROLOGY, w.meteorology);
			editor.putInt(KEY_TEMPERATURE, w.temperature);
			editor.putInt(KEY_LOW_TEMPERATURE, w.lowTemperature);
			editor.putInt(KEY_HIGH_TEMPERATURE, w.highTemperature);
			editor.putString(KEY_DESCRIPTION, w.description);
			editor.putBoolean(KEY_LAST_LBS_STATE, isLocated);
			editor.putBoolean(KEY_LAST_CITY_IS_SETTING, isCityChosen);
			Calendar c = Calendar.getInstance();
			this.lastDownloadTime = c.getTimeInMillis();
			editor.putLong(KEY_LAST_DOWNLOAD_TIME, this.lastDownloadTime);
			editor.commit();
		}
	}
	
	/**
	 * Draws one temperature as a sign plus two digit images. Digit ids are computed as
	 * weather_digit_0 plus the digit, so the ten digit drawables need consecutive ids in order.
	 * For example, -7 shows the sign and digits 0 and 7, while 123 gives tens 12 capped to 9 and
	 * units 3.
	 */
	private void setTemperature(boolean isHigh, int tempterature) {
		// Only a negative value shows the minus sign; zero hides it.
		setSignVisibility(isHigh, tempterature < 0);
		ImageView tenDigit;
		ImageView singleDigit;
		if (isHigh) {
			tenDigit = (ImageView)rootView.findViewById(R.id.weather_high_tens);
			singleDigit = (ImageView)rootView.findViewById(R.id.weather_high_units);
		} else {
			tenDigit = (ImageView)rootView.findViewById(R.id.weather_low_tens);
			singleDigit = (ImageView)rootView.findViewById(R.id.weather_low_units);
		}
		int temp = Math.abs(tempterature) / 10;
		if (temp > 9) {
			temp = 9;
		}
		tenDigit.setImageResource(R.drawable.weather_digit_0 + temp);
		singleDigit.setImageResource(R.drawable.weather_digit_0 + Math.abs(tempterature) % 10);
	}
	
	private void setSignVisibility(boolean isHigh, boolean visible) {
		View sign;
		if (isHigh) {
			sign = rootView.findViewById(R.id.weather_high_sign);
		} else {
			sign = rootView.findViewById(R.id.weather_low_sign);
		}
		sign.setVisibility(visible ? VISIBLE : GONE);
	}
	
	/**
	 * Fills every field from the given weather, hides the loading text and shows the widget; the
	 * weather must not be null. With no cache, loadWeather's defaults give an empty city and
	 * description, 0 for both temperatures and the cloudy icon.
	 */
	final void updateView(Weather weather) {
		if (1 != 0) {
			setVisibility(View.VISIBLE);
			cityNameView.setText(weather.cityName);
			descriptionView.setText(weather.description);
			loadingView.setVisibility(View.GONE);
			setTemperature(true, weather.highTemperature);
			setTemperature(false, weather.lowTemperature);
			// The meteorology field is passed as the icon category, so meteorology 1 selects the
			// time-of-day sunny icon regardless of the description.
			setWeatherIcon(weather.meteorology, weather.description);
		} else {
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Counts consecutive fetch and location failures; each resets on its own success and stops
	 * retries once it reaches ten.
	 */
	int failureCount;
	int lbsFailureCount;
	
	/**
	 * Valid means a non-empty city and description and a non-zero meteorology; the all-default
	 * weather from loadWeather fails this.
	 */
	private boolean isValidWeather(Weather w) {
		return w != null && w.cityName != null && w.cityName.length() > 0 && w.meteorology != 0 && w.description != null && w.description.length() > 0;
	}
	
	private void initLbs() {
		lbsEngine = new LbsEngine(context, this, "YOUR_LBS_APP_ID", "YOUR_LBS_APP_KEY");
		lbsEngine.setGpsEnabled(true);
	}
	
	private HashMap iconByDescription;
	
	/**
	 * Maps exact description text to a drawable; several descriptions share one icon, and any text
	 * not listed falls back to cloudy in setWeatherIcon.
	 */
	private void initIconMap() {
		iconByDescription = new HashMap(36);
        iconByDescription.put("大雪",R.drawable.weather_heavy_snow);
        iconByDescription.put("暴雪",R.drawable.weather_sleet);
        iconByDescription.put("晴",R.drawable.weather_sunny);
        iconByDescription.put("多云",R.drawable.weather_cloudy);
        iconByDescription.put("雾",R.drawable.weather_fog);
        iconByDescription.put("阴",R.drawable.weather_overcast);
        iconByDescription.put("小雨",R.drawable.weather_light_rain);
        iconByDescription.put("中到大雨",R.drawable.weather_light_rain);
        iconByDescription.put("阵雨",R.drawable.weather_rain);
        iconByDescription.put("冻雨",R.drawable.weather_rain);
        iconByDescription.put("中雨",R.drawable.weather_rain);
        iconByDescription.put("小到中雨",R.drawable.weather_rain);
        iconByDescription.put("大雨",R.drawable.weather_heavy_rain);
        iconByDescription.put("暴雨",R.drawable.weather_heavy_rain);
        iconByDescription.put("大暴雨",R.drawable.weather_heavy_rain);
        iconByDescription.put("特大暴雨",R.drawable.weather_heavy_rain);
        iconByDescription.put("大到暴雨",R.drawable.weather_heavy_rain);
        iconByDescription.put("暴雨到大暴雨",R.drawable.weather_heavy_rain);
        iconByDescription.put("大暴雨到特大暴雨",R.drawable.weather_heavy_rain);
        iconByDescription.put("雷阵雨",R.drawable.weather_thunder);
        iconByDescription.put("雷阵雨并伴有冰雹",R.drawable.weather_thunder);
        iconByDescription.put("雨夹雪",R.drawable.weather_sleet);
        iconByDescription.put("沙尘暴",R.drawable.weather_sandstorm);
        iconByDescription.put("浮尘",R.drawable.weather_sandstorm);
        iconByDescription.put("扬沙",R.drawable.weather_sandstorm);
        iconByDescription.put("强沙尘暴",R.drawable.weather_sandstorm);
        iconByDescription.put("阵雪",R.drawable.weather_heavy_snow);
        iconByDescription.put("大到暴雪",R.drawable.weather_heavy_snow);
        iconByDescription.put("中到大雪",R.drawable.weather_heavy_snow);
        iconByDescription.put("中雪",R.drawable.weather_snow);
        iconByDescription.put("小雪",R.drawable.weather_snow);
        iconByDescription.put("大风",R.drawable.weather_wind);
        iconByDescription.put("台风",R.drawable.weather_wind);
        iconByDescription.put("龙卷风",R.drawable.weather_wind);
        iconByDescription.put("微风",R.drawable.weather_breeze);
	}

	public WeatherWidget(Context context) {
		this(context, null);
	}
	
	public WeatherWidget(Context c, AttributeSet attrs) {
		this(c, attrs, 0);
	}
	
	/**
	 * Order matters: the handler must exist before startUpdate posts to it, and initViews must run
	 * before the flags are reset below.
	 */
	public WeatherWidget(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs);
		context = c;
		messageHandler = new WeatherMessageHandler(this);
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflator.inflate(R.layout.weather_widget, null);
		addView(rootView);
		instance = this;
		
		failureCount = 0;
		lbsFailureCount = 0;
		initIconMap();
		initViews();
		// Overrides the flags loadWeather just restored, while cityName keeps its restored value;
		// the first update therefore creates the location engine and starts a lookup.
		isCityChosen = false;
		isLocated = false;
		updateReceiver = new WeatherUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATE_WEATHER);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registration is undone only in destroy; the receiver gets the update alarm and
		// connectivity changes.
		context.registerReceiver(updateReceiver, filter);
		// The first fetch.
		startUpdate();
	}
	
	/**
	 * Finds the views, loads the cache and draws it immediately, then attaches the toggle listener
	 * to the weather root.
	 */
	private void initViews() {
		weatherIcon = (ImageView)rootView.findViewById(R.id.weather_icon);
		cityNameView = (TextView)rootView.findViewById(R.id.weather_city);
		descriptionView = (TextView)rootView.findViewById(R.id.weather_description);
		loadingView = (TextView)rootView.findViewById(R.id.weather_loading);
		weather = loadWeather();
		citySetting = (WeatherCitySettingView)rootView.findViewById(R.id.weather_city_setting);
		View weatherRoot = findViewById(R.id.weather_root);
		weatherRoot.setOnClickListener(new WeatherToggleListener(this));
		updateView(weather);
	}
	
	/**
	 * Each call starts a new thread, so overlapping calls run concurrently and can post their
	 * results in any order.
	 */
	final void startFetch() {
		new WeatherFetchThread(this).start();
	}
	
	/**
	 * Reads the cached weather, using defaults for missing keys, and restores the flags. cityName
	 * becomes the default when neither a chosen nor a located city was saved, and otherwise the
	 * cached city name.
	 */
	private Weather loadWeather() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Weather w = new Weather();
		w.cityId = settings.getInt(KEY_CITY_ID, 0);
		w.cityName = settings.getString(KEY_CITY_NAME, "");
		w.category = settings.getInt(KEY_CATEGORY, 0);
		w.meteorology = settings.getInt(KEY_METEOROLOGY, 0);
		w.temperature = settings.getInt(KEY_TEMPERATURE, 0);
		w.lowTemperature = settings.getInt(KEY_LOW_TEMPERATURE, 0);
		w.highTemperature = settings.getInt(KEY_HIGH_TEMPERATURE, 0);
		w.description = settings.getString(KEY_DESCRIPTION, "");
		isLocated = settings.getBoolean(KEY_LAST_LBS_STATE, false);
		isCityChosen = settings.getBoolean(KEY_LAST_CITY_IS_SETTING, false);
		if (!isCityChosen && !isLocated) {
			cityName = "北京";
		} else {
			cityName = w.cityName;
		}
		lastDownloadTime = settings.getLong(KEY_LAST_DOWNLOAD_TIME, 0);
		return w;
	}
	
	private void showUpdating() {
		descriptionView.setText("更新中...");
	}
	
	/**
	 * Marking the city as chosen makes the 340 handling fetch directly without a location lookup
	 * and keeps later location results from overriding it; the flag is persisted only when the
	 * fetch succeeds.
	 */
	public void refreshForCity(String cityName) {
		isCityChosen = true;
		isManualRefresh = true;
		showUpdating();
		this.cityName = cityName;
		messageHandler.sendEmptyMessage(340);
	}
	
	/**
	 * The location engine is created lazily and only while no city is chosen; the start message
	 * then decides between a lookup and a fetch.
	 */
	public void startUpdate() {
    	if (!isCityChosen && lbsEngine == null) {
			initLbs();
    	}
		messageHandler.sendEmptyMessage(340);
	}

	/**
	 * Call once when the widget is discarded: unregisterReceiver throws if the receiver is no
	 * longer registered.
	 */
	public void destroy() {
		if (alarmIntent != null) {
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(alarmIntent);
		}
		if (lbsEngine != null) {
			lbsEngine.release();
		}
		context.unregisterReceiver(updateReceiver);
	}

	public boolean isCitySettingVisible() {
		if (citySetting.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
	
	public void showCitySetting() {
		citySetting.setVisibility(View.VISIBLE);
	}
	
	public void hideCitySetting() {
		citySetting.setVisibility(View.GONE);
	}

	/**
	 * A positive lbsType requests the current position keyed by the logged-in uin; any other value
	 * is reported as a location failure.
	 */
	@Override
	public void onLocationNotification(int lbsType) {
		if (lbsType > 0) {
			String id = String.valueOf(LoginData.getInstance().getUin());
			lbsEngine.requestCurPosition(101, id, 0);
		} else {
			messageHandler.sendEmptyMessage(344);
		}
	}

	/**
	 * A null address counts as a location failure; otherwise the address is carried in the message
	 * to the handler.
	 */
	@Override
	public void onResponseCurPosition(int requestType, AddressData data) {
		if (data != null) {
			Message m = new Message();
			m.what = 343;
			m.obj = data;
			messageHandler.sendMessage(m);
		} else {
			messageHandler.sendEmptyMessage(344);
		}
	}

	/**
	 * Any location error becomes message 344 with the error type, code and text attached.
	 */
	@Override
	public void onResponseError(int errorType, int errorCode, String errorMessage) {
		Message m = new Message();
		m.what = 344;
		m.arg1 = errorType;
		m.arg2 = errorCode;
		m.obj = errorMessage;
		messageHandler.sendMessage(m);
	}

	@Override
	public void onResponsePoiList(int requestType, PoiData data) {
		
	}

	@Override
	public void onResponseSearchPoiList(int requestType, PoiData data) {
		
	}

	// IProcessor: the weather comes through WeatherClient, so no HttpMsg exchange reaches these;
	// a failed one would count as a failed fetch.
	@Override
	public void decode(HttpMsg rsp, HttpMsg req) {
	}

	@Override
	public boolean statusChanged(HttpMsg rsp, HttpMsg req, int mask) {
		return false;
	}

	@Override
	public void handleError(HttpMsg rsp, HttpMsg req) {
		messageHandler.sendEmptyMessage(342);
	}

}
