/*
 * Runs on the footer's message queue once the mood list has no further page. It shows the footer
 * image and sets the footer text to list_no_more.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;
import com.tencent.hd.qzone.R;

class MoodListLoadMoreRunnable implements Runnable{
	final HomePageMoodListScrollListener scrollListener;
	
	MoodListLoadMoreRunnable(final HomePageMoodListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	public void run() {
		this.scrollListener.moodList.footerImage.setVisibility(View.VISIBLE);
		this.scrollListener.moodList.footerText.setText(R.string.list_no_more);
	}
}
