/*
 * Runs when the window manager's animation ends. It hides every window in windowMap, shows the
 * main view again, hides the window layer and removes the temporary animation view from the root
 * layout. It also posts codes 406 and 422 to the manager's static handler.
 */
package com.tencent.hd.qzone.framework;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

class WindowAnimationListener implements Animation.AnimationListener {

	final PadQzoneWindowManager windowManager;

	WindowAnimationListener(PadQzoneWindowManager windowManager) {
		this.windowManager = windowManager;
	}

	public void onAnimationEnd(Animation animation) {
		// Windows are looked up by key on each pass, and the cast assumes every value in windowMap
		// is a PadQzoneWindow.
		for (Object key : windowManager.windowMap.keySet()) {
			PadQzoneWindow w = (PadQzoneWindow) windowManager.windowMap.get(key);
			w.setVisibility(View.GONE);
		}
		windowManager.mainView.setVisibility(View.VISIBLE);
		windowManager.windowLayer.setVisibility(View.GONE);
		// Code 406 is posted before the animation view is removed and 422 after it. Both are
		// queued, so they are handled after this method returns, in that order.
		Message msg2 = PadQzoneWindowManager.handler.obtainMessage();
		msg2.what = 406;
		PadQzoneWindowManager.handler.sendMessage(msg2);
		windowManager.rootLayout.removeView(windowManager.animationView);

		Message msg = PadQzoneWindowManager.handler.obtainMessage();
		msg.what = 422;
		PadQzoneWindowManager.handler.sendMessage(msg);

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
