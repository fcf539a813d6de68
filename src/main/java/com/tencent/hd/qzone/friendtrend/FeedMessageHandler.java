/*
 * Receives service replies for one feed row on its own Handler and relays most of them to the
 * app-wide message handler. Code 913 is handled here by calling sendForward. Code 500 shows the
 * bundle's errorString as a toast. The listed success codes are resent without their data, and any
 * other code is resent with its data bundle.
 */
package com.tencent.hd.qzone.friendtrend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;

class FeedMessageHandler extends Handler {

	FeedMessageHandler(FriendTrendFeedView mFriendTrendFeedView) {
		this.feedView = mFriendTrendFeedView;
	}

	final FriendTrendFeedView feedView;

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		Message localMessage = com.tencent.hd.qzone.framework.PadBase.getInstance()
				.getMsgHandler().obtainMessage();
		switch (paramMessage.what) {
		default:
			Log.e("", "msg.what = " + paramMessage.what);
			localMessage.what = paramMessage.what;
			localMessage.setData(paramMessage.getData());
			PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
			break;
		case 913:
			feedView.sendForward();
			break;
		// These cases copy only the what code into the new message; unlike the default branch, the
		// original data bundle is not passed on.
		case 924:
			localMessage.what = 924;
			PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
			break;
		case 904:
			localMessage.what = 904;
			PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
			break;
		case 909:
			localMessage.what = 909;
			PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
			break;
		case 922:
			localMessage.what = 922;
			PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
			break;
		case 920:
			localMessage.what = 920;
			PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
			break;
		case 500:
			Bundle localBundle = paramMessage.getData();
			String str = null;
			if (localBundle != null)
				str = localBundle.getString("errorString");
			// An empty string is treated like a missing one, so only a non-empty errorString
			// reaches the user.
			if ((str != null) && (!str.equalsIgnoreCase("")))
				UIManager.getInstance().showToast(feedView.context, str);
			else
				Log.e("", "get data error?");
		}
	}
}
