/*
 * Handles the add-message reply by requesting the owner's default message list with 0 and false as
 * passed, then sending 906 to the caller if one is given.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class addMessage {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		QZServiceImpl.getInstance().requestMessageListDefault(myHandler, data.getLong("uin"), data.getLong("ownerid"), 0, false);
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(906);
		}
		
	}

}
