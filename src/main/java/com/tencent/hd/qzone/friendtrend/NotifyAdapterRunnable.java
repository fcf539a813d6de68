/*
 * ScrollListener posts this when scrolling goes idle, so the list rows are redrawn through the
 * window's adapter.
 */
package com.tencent.hd.qzone.friendtrend;

class NotifyAdapterRunnable implements Runnable {
	NotifyAdapterRunnable(ScrollListener mScrollListener) {
		this.listener = mScrollListener;
	}

	final ScrollListener listener;

	@Override
	public void run() {
		this.listener.window.adapter.notifyDataSetChanged();
	}
}
