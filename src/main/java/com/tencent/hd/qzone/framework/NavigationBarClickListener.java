/*
 * Click listener for the navigation bar that tells its home and theme buttons apart by comparing
 * view references.
 */
package com.tencent.hd.qzone.framework;

import android.view.View;

class NavigationBarClickListener implements View.OnClickListener {

	final PadQzoneNavigationBar navBar;

	NavigationBarClickListener(PadQzoneNavigationBar bar) {
		navBar = bar;
	}

	public void onClick(View v) {
		if (v == navBar.homeButton) {

		} else if (v == navBar.themeButton) {
		}
	}
}
