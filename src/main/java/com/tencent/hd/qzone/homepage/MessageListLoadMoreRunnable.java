package com.tencent.hd.qzone.homepage;

class MessageListLoadMoreRunnable implements Runnable{
	final MessageListScrollListener scrollListener;
	
	MessageListLoadMoreRunnable(final MessageListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	/**
	 * This is posted through the footer text view, so it runs on the UI thread.
	 */
	public void run() {
		this.scrollListener.messageList.footerImage.setVisibility(0);
		this.scrollListener.messageList.footerText.setText(2131427504);
	}
}
