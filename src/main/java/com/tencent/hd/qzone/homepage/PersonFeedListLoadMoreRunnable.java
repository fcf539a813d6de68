/*
 * Runs half a second after the person feed list reports no further page. It shows the footer
 * loading image and sets the footer text to list_no_more.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;
import com.tencent.hd.qzone.R;

class PersonFeedListLoadMoreRunnable implements Runnable{
	final PersonFeedListScrollListener scrollListener;
	
	PersonFeedListLoadMoreRunnable(final PersonFeedListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	public void run() {
		this.scrollListener.feedList.footerLoadingImage.setVisibility(View.VISIBLE);
		this.scrollListener.feedList.footerTextView.setText(R.string.list_no_more);
	}
}
