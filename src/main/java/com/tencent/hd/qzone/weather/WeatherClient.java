package com.tencent.hd.qzone.weather;

import android.content.Context;

import com.qq.info.iphone.Weather;
import com.tencent.hd.qzone.network.http.Http;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather host: the weather of a city, asked by the city's name and answered in JSON.
 */
public class WeatherClient {
	private static final String WEATHER_URL = "http://weather.example/weather?city=";

	/**
	 * Blocks; a city the host doesn't know is answered 404, an HttpResponseException here.
	 */
	public static Weather fetchWeather(Context context, String city) throws IOException, JSONException {
		byte[] answer = Http.request(WEATHER_URL + URLEncoder.encode(city, "UTF-8"), null, "GET", new Header[0]);
		JSONObject json = new JSONObject(new String(answer, "UTF-8"));
		Weather weather = new Weather();
		weather.cityId = json.getInt("cityId");
		weather.cityName = json.getString("cityName");
		weather.category = json.getInt("category");
		weather.meteorology = json.getInt("meteorology");
		weather.temperature = json.getInt("temperature");
		weather.lowTemperature = json.getInt("lowTemperature");
		weather.highTemperature = json.getInt("highTemperature");
		weather.description = json.getString("description");
		return weather;
	}

	/**
	 * The same request, its weather handed to the widget as the success message.
	 */
	static void sendWeatherRequest(Context context, WeatherWidget widget, String city) throws IOException, JSONException {
		widget.messageHandler.obtainMessage(341, fetchWeather(context, city)).sendToTarget();
	}
}
