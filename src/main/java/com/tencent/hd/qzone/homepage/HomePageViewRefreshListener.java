/*
 * Refreshes the home page's feed view whenever the attached view is clicked.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;

class HomePageViewRefreshListener implements View.OnClickListener{
	final HomePageView homeView;
	
	HomePageViewRefreshListener(final HomePageView homeView) {
		this.homeView = homeView;
	}
	
	public void onClick(View view) {
		this.homeView.feedView.refresh();
	}
}
