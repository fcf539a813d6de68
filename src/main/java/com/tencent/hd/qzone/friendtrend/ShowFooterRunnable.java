/*
 * ScrollListener posts this after resetting the footer, to show the footer image and the
 * list_no_more text. ScrollListener compares the footer text with that string to skip repeats.
 */
package com.tencent.hd.qzone.friendtrend;

import android.view.View;
import com.tencent.hd.qzone.R;

class ShowFooterRunnable implements Runnable {

	ShowFooterRunnable(ScrollListener mScrollListener) {
		this.listener = mScrollListener;
	}

	final ScrollListener listener;

	@Override
	public void run() {
		this.listener.window.footerImage.setVisibility(View.VISIBLE);
		this.listener.window.footerText.setText(R.string.list_no_more);
	}
}
