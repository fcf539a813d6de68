package com.tencent.hd.qzone.homepage;

class PersonFeedListLoadMoreRunnable implements Runnable{
	final PersonFeedListScrollListener scrollListener;
	
	PersonFeedListLoadMoreRunnable(final PersonFeedListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	/**
	 * This runs on the UI thread, 500 ms after being posted through the footer text view.
	 */
	public void run() {
		this.scrollListener.feedList.footerLoadingImage.setVisibility(0);
		this.scrollListener.feedList.footerTextView.setText(2131427504);
	}
}
