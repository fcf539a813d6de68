/*
 * Handles a tap on a tab. It changes the selection unless an animation is running or the tab is
 * already selected, then forwards the click to any extra listener registered in clickListenerMap
 * for the view's id.
 */
package com.tencent.hd.qzone.framework;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final PadQzoneTabWidget tabWidget;

	TabClickListener(PadQzoneTabWidget tabWidget) {
		this.tabWidget = tabWidget;
	}

	public void onClick(View v) {
		if (!tabWidget.isAnimating && v != tabWidget.selectedTab) {
			tabWidget.selectTab(v, true);
		}
		// The forward runs even when selection was skipped, so tapping the current tab still
		// reaches its listener.
		View.OnClickListener listener = (View.OnClickListener) tabWidget.clickListenerMap.get(v.getId());
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
