package com.tencent.hd.qzone.friendtrend;

class ShowFooterRunnable implements Runnable {

	ShowFooterRunnable(ScrollListener mScrollListener) {
		this.listener = mScrollListener;
	}

	final ScrollListener listener;

	@Override
	public void run() {
		// Shows the image that resetFooter hid, along with the end text.
		this.listener.window.footerImage.setVisibility(0);
		this.listener.window.footerText.setText(2131427504);
	}
}
