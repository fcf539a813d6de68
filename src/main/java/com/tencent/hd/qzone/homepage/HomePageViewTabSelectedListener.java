/*
 * Reacts to a nav bar tab change by asking for a refresh, remembering the tab and switching the
 * feed view.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;

import com.tencent.hd.qzone.R;

class HomePageViewTabSelectedListener implements HomePageNavBar.OnTabItemSelectedListener{
	final HomePageView homeView;
	
	HomePageViewTabSelectedListener(final HomePageView homeView) {
		this.homeView = homeView;
	}
	
	@Override
	public void onTabItemSelected(View view) {
		int id = view.getId();
		
		// Every tab except about-me triggers sendRefreshMessage, including ids not listed below.
		switch(id){
		case R.id.about_meTab_id:
			break;
		default:
			this.homeView.sendRefreshMessage();
		}
		
		// Stored in a static field, so it is shared by every HomePageView.
		HomePageView.defaultTabId = id;
		
		// Tab ids map to switchTab indexes 0 to 4, in the same order as the nav bar's
		// selectedIndex. Any other id is stored but switches nothing.
		switch (id) {
        case R.id.mood_tab_id:
			this.homeView.feedView.switchTab(0);
			break;
        case R.id.feed_tab_id:
        	this.homeView.feedView.switchTab(1);
			break;
        case R.id.msg_tab_id:
        	this.homeView.feedView.switchTab(2);
			break;
        case R.id.about_meTab_id:
        	this.homeView.feedView.switchTab(3);
			break;
        case R.id.mood_friend_id:
        	this.homeView.feedView.switchTab(4);
			break;
		default:
			break;
		}
	}
}
