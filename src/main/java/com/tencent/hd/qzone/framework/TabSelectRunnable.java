/*
 * Posted by TabAnimationListener after a tab animation ends to report the selected tab. It calls
 * the widget's listener without a null check, relying on the poster's check.
 */
package com.tencent.hd.qzone.framework;

class TabSelectRunnable implements Runnable {

	final PadQzoneTabWidget tabWidget;

	TabSelectRunnable(PadQzoneTabWidget tabWidget) {
		this.tabWidget = tabWidget;
	}

	public void run() {
		tabWidget.tabSelectedListener.onTabItemSelected(tabWidget.selectedTab);
	}

}
