/*
 * Turns a tap into message 400 on the shared handler, carrying under "uin" the long stored as the
 * tag of the message view's reply avatar.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.framework.PadBase;

class HomePageMessageClickListener implements View.OnClickListener {
	final HomePageMessageView messageView;
	
	HomePageMessageClickListener(HomePageMessageView messageView)
	{
	    this.messageView = messageView;
	}
	
	@Override
	public void onClick(View view)
	{
		final long uin = (Long) messageView.replyAvatar.getTag();
		// A uin of zero sends nothing.
		if (0!=uin) {
		    Bundle paramBundle = new Bundle();
		    paramBundle.putLong("uin", uin);
		    // The message is obtained from the same handler it is sent to.
		    Message localMessage = PadBase.getInstance().getHandler().obtainMessage();
		    localMessage.what = 400;
		    localMessage.setData(paramBundle);
		    PadBase.getInstance().getHandler().sendMessage(localMessage);
		}
	}
}
