/*
 * Sends the uin stored in the reply avatar's tag to the app-wide message handler, as code 400
 * under the key "uin". The tag must be a Long, and a zero uin sends nothing.
 */
package com.tencent.hd.qzone.friendtrend;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.framework.PadBase;

class UinClickListener implements View.OnClickListener {

	UinClickListener(FriendTrendFeedView friendTrendFeedView) {
		this.feedView = friendTrendFeedView;
	}

	final FriendTrendFeedView feedView;

	@Override
	public void onClick(View paramView) {
		long l = ((Long) this.feedView.replyAvatar.getTag()).longValue();
		if (l != 0L) {
			Bundle localBundle = new Bundle();
			localBundle.putLong("uin", l);
			Message localMessage = PadBase.getInstance().getMsgHandler().obtainMessage();
			localMessage.what = 400;
			localMessage.setData(localBundle);
			PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
		}
	}
}
