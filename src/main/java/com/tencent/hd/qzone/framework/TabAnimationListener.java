/*
 * Tracks the tab widget's selection animation. isAnimating is true while the animation runs, and
 * the tab click listeners ignore selection changes during that time. At the end the new tab is
 * marked selected. If a tab listener is set, it is told 100 ms later through selectTabRunnable.
 */
package com.tencent.hd.qzone.framework;

import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {
	final PadQzoneTabWidget tabWidget;

	TabAnimationListener(PadQzoneTabWidget tabWidget) {
		this.tabWidget = tabWidget;
	}

	public void onAnimationEnd(Animation animation) {
		tabWidget.selectedTab.setSelected(true);
		if (tabWidget.tabSelectedListener != null) {
			tabWidget.postDelayed(tabWidget.selectTabRunnable, 100);
		}
		// This is cleared only after the callback is posted, so clicks are blocked until the end
		// of this method.
		tabWidget.isAnimating = false;
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {
		tabWidget.isAnimating = true;
	}
}
