package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Stacks the windows of the main screen in its container. Slots below OVERLAY_SLOT are the tab
 * windows: one shows at a time (mainView), the weather/music widget beside the first only. Higher
 * slots (the feed detail) are overlays in windowLayer, above the tab windows; showing a tab window
 * while an overlay is up closes the layer with a fade, after which 406 and 422 go to the hub.
 */
public class PadQzoneWindowManager {
	static final int OVERLAY_SLOT = 5;

	static Handler handler = PadBase.getInstance().getHandler();

	HashMap windowMap = new HashMap();
	View mainView;
	FrameLayout windowLayer;
	ViewGroup rootLayout;
	View animationView;

	private Activity activity;
	private View weatherMusicWidget;

	public PadQzoneWindowManager(Activity activity) {
		this.activity = activity;
		PadBase.getInstance().setActivity(activity);
	}

	public void setContainer(PadQzoneContainer container) {
		rootLayout = container;
		windowLayer = new FrameLayout(activity);
		windowLayer.setVisibility(View.GONE);
		rootLayout.addView(windowLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setWeatherMusicWidget(View widget) {
		weatherMusicWidget = widget;
	}

	/**
	 * Shows the window in its slot, adding it to the container the first time (a window that came
	 * from a layout keeps its place).
	 */
	public void showWindow(int slot, PadQzoneWindow window) {
		windowMap.put(slot, window);
		if (slot < OVERLAY_SLOT) {
			if (window.getParent() == null) {
				rootLayout.addView(window, rootLayout.indexOfChild(windowLayer), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
			if (mainView != null && mainView != window) {
				mainView.setVisibility(View.GONE);
			}
			mainView = window;
			window.setVisibility(View.VISIBLE);
			if (weatherMusicWidget != null) {
				weatherMusicWidget.setVisibility(slot == 0 ? View.VISIBLE : View.GONE);
			}
			if (windowLayer.getVisibility() == View.VISIBLE) {
				closeWindowLayer();
			}
		} else {
			if (window.getParent() == null) {
				windowLayer.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
			window.setVisibility(View.VISIBLE);
			windowLayer.setVisibility(View.VISIBLE);
			if (mainView != null) {
				mainView.setVisibility(View.GONE);
			}
			if (weatherMusicWidget != null) {
				weatherMusicWidget.setVisibility(View.GONE);
			}
		}
		window.onShowContentView();
	}

	/**
	 * Fades a picture of the overlay layer out over the tab window that is shown again;
	 * WindowAnimationListener finishes the close.
	 */
	private void closeWindowLayer() {
		Bitmap picture = Bitmap.createBitmap(Math.max(1, windowLayer.getWidth()),
				Math.max(1, windowLayer.getHeight()), Bitmap.Config.ARGB_8888);
		windowLayer.draw(new Canvas(picture));
		windowLayer.setVisibility(View.INVISIBLE);
		ImageView picView = new ImageView(activity);
		picView.setImageBitmap(picture);
		animationView = picView;
		rootLayout.addView(animationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		Animation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(300);
		fade.setAnimationListener(new WindowAnimationListener(this));
		animationView.startAnimation(fade);
	}

	public void release() {
		windowMap.clear();
		windowLayer.removeAllViews();
		mainView = null;
		weatherMusicWidget = null;
		if (PadBase.getInstance().getActivity() == activity) {
			PadBase.getInstance().setActivity(null);
		}
	}
}
