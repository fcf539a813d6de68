/*
 * Runs one weather download off the UI thread for the widget's current cityName and posts the
 * outcome to the widget's handler: 341 carrying the Weather, or 342 with no object.
 */
package com.tencent.hd.qzone.weather;

import android.os.Message;

import com.qq.info.iphone.Weather;

class WeatherFetchThread extends Thread {

	final WeatherWidget widget;
	
	WeatherFetchThread(WeatherWidget context) {
		super();
		widget = context;
	}
	
	@Override
	public void run() {
		Message m = new Message();
        try {
        	if (2 == 1) {
            	WeatherClient.sendWeatherRequest(widget.context, WeatherWidget.instance, widget.cityName);
            	m.what = 0; 
        	} else {
                Weather weather = WeatherClient.fetchWeather(widget.context, widget.cityName);
	    		// A null result and any exception both end as 342, so the handler keeps showing
	    		// the previous weather.
	    		if (weather != null) {
	    			m.what = 341;
	    			m.obj = weather;
	    		} else {
	    			m.what = 342;
		    		m.obj = null;
	    		}
        	}
        	widget.messageHandler.sendMessage(m);
        } catch (Exception e) {
        	e.printStackTrace();
    		m.what = 342;
    		m.obj = null;
    		widget.messageHandler.sendMessage(m);
        }
    }
}
