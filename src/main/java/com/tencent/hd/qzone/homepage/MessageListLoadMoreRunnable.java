/*
 * Runs on the footer's message queue once the message list has no further page. It shows the
 * footer image and sets the footer text to list_no_more.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;
import com.tencent.hd.qzone.R;

class MessageListLoadMoreRunnable implements Runnable{
	final MessageListScrollListener scrollListener;
	
	MessageListLoadMoreRunnable(final MessageListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	public void run() {
		this.scrollListener.messageList.footerImage.setVisibility(View.VISIBLE);
		this.scrollListener.messageList.footerText.setText(R.string.list_no_more);
	}
}
