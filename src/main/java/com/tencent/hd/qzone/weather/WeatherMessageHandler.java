/*
 * Drives the widget's update cycle on the looper of the thread that built the widget, changing its
 * fields in response to messages from the fetch thread and the location callbacks. A start request
 * first looks up the position unless a city is chosen or a position is already known. A found
 * position supplies the city for a fetch, and a failed lookup still fetches with the current city.
 * Fetch results redraw the view and set the next alarm.
 */
package com.tencent.hd.qzone.weather;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qq.info.iphone.Weather;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.lbs.plugin.model.AddressData;
import com.tencent.hd.qzone.R;

class WeatherMessageHandler extends Handler {
    final WeatherWidget widget;

    WeatherMessageHandler(WeatherWidget weatherwidget) {
        super();
        widget = weatherwidget;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            return;
        case 340: // START_DOWNLOAD_WEATHER
            Log.v("weather", "handleImMsg MsgDef.START_DOWNLOAD_WEATHER, mIsSuccessGetPosition = " + widget.isLocated
                    + ", cityIsSetting = " + widget.isCityChosen);
            if (!widget.isCityChosen && !widget.isLocated) {
                widget.lbsEngine.startLocation(10);
                return;
            } else {
                widget.startFetch();
                return;
            }
        case 341: // GET_WEATHER_SUCCESSED
            widget.weather = (Weather) message.obj;
            widget.updateView(widget.weather);
            widget.saveWeather(widget.weather);
            widget.failureCount = 0;
            // Next refresh in 6 hours (21,600,000 ms); since scheduleUpdate reuses one
            // PendingIntent, this replaces any pending retry.
            widget.scheduleUpdate(21600000L);
            Log.v("weather", "handleImMsg MsgDef.GET_WEATHER_SUCCESSED, city = " + widget.weather.cityName);
            if (widget.isManualRefresh) {
                widget.isManualRefresh = false;
                return;
            }
            break;
        case 342: //  GET_WEATHER_FAILED
            // Redraws the last good or cached weather, which also replaces the updating text shown
            // by a manual refresh.
            widget.updateView(widget.weather);
            widget.failureCount++;
            // Retries after 6 minutes (360,000 ms) for failures one to nine; from the tenth on
            // nothing is scheduled until a success resets the count.
            if (widget.failureCount < 10) {
                widget.scheduleUpdate(360000L);
            }
            Log.v("weather", "handleImMsg MsgDef.GET_WEATHER_FAILED");
            if (widget.isManualRefresh) {
                widget.isManualRefresh = false;
                UIManager.getInstance().showToast(widget.context, widget.context.getResources().getString(R.string.weather_fetch_failed));
                return;
            }
            break;
        case 343: // LBS_SUCCESSED
            Log.v("weather", "MsgDef.LBS_SUCCESSED, cityIsSetting = " + widget.isCityChosen);
            AddressData addressdata = (AddressData) message.obj;
            widget.lbsFailureCount = 0;
            widget.isLocated = true;
            if (!widget.isCityChosen) {
                widget.cityName = addressdata.getCity();
                widget.startFetch();
                return;
            }
            break;
        case 344: // LBS_FAILED
            Log.v("weather", "MsgDef.LBS_FAILED");
            widget.isLocated = false;
            widget.lbsFailureCount++;
            if (widget.lbsFailureCount < 10) {
                widget.scheduleUpdate(360000L);
            }
            // Fetches anyway with whatever cityName holds: the default, the restored city or an
            // earlier located one.
            widget.startFetch();
            break;
        }
    }
}
