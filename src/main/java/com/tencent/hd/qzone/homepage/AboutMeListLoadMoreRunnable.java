/*
 * Runs on the footer's message queue once the about-me list has no further page. It shows the
 * footer image and sets the footer text to list_no_more.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;
import com.tencent.hd.qzone.R;

class AboutMeListLoadMoreRunnable implements Runnable{
	final HomePageAboutMeListScrollListener scrollListener;
	
	AboutMeListLoadMoreRunnable(final HomePageAboutMeListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	public void run() {
		this.scrollListener.aboutMeList.footerImage.setVisibility(View.VISIBLE);
		this.scrollListener.aboutMeList.footerText.setText(R.string.list_no_more);
	}
}
