/*
 * Relays each message this handler receives to the feed data's current handler as a fresh copy of
 * its what, obj and data, dropping it when no handler is set.
 */
package com.tencent.hd.qzone.datamodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FeedMessageForwarder extends Handler {
	final QZoneFeedData feedData;

	FeedMessageForwarder(QZoneFeedData feedData) {
		this.feedData = feedData;
	}

	@Override
	public void handleMessage(Message message) {
		if (this.feedData.handler != null) {
			// The received message is still in use during dispatch and is recycled afterwards, so
			// a new one is built rather than resent.
			Message msg = new Message();
			msg.what = message.what;
			msg.obj = message.obj;

			Bundle data = message.getData();
			if (data != null) {

				msg.setData(data);
			}
			this.feedData.handler.sendMessage(msg);
		}
	}
}
