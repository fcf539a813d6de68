/*
 * Frame layout whose two constructors both inflate the music_widget layout as its only child. A
 * touch first hides the weather widget's city setting panel if it is visible, then passes on to
 * normal FrameLayout touch handling.
 */
package com.tencent.hd.qzone.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.weather.WeatherWidget;

public class WeatherMusicWidget extends FrameLayout{
	private Context context;
	private View musicView;
	
	public WeatherMusicWidget(Context context) {
		super(context);
		initView();
	}
	
	public WeatherMusicWidget(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	@Override
	/**
	 * 触摸事件
	 */
	public boolean onTouchEvent(MotionEvent event){
		if(WeatherWidget.getInstance().isCitySettingVisible()){
			WeatherWidget.getInstance().hideCitySetting();
        }
        // The super call returns the usual FrameLayout result, so hiding the panel does not
        // consume the event by itself.
        return super.onTouchEvent(event);
	}
	
	private void initView(){
		context = getContext();
		// Inflating with a null parent ignores the layout root's layout_ attributes, so addView
		// gives the child FrameLayout's default params.
		musicView = LayoutInflater.from(context).inflate(R.layout.music_widget, null);
		this.addView(musicView);
	}

}
