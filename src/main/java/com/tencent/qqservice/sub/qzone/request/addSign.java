/*
 * Handles the add-sign reply: it stores a null sign entry for the user, asks the service for fresh
 * sign info, then sends 30834 to the caller and to the other handlers under the addSign key.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.localCache.SignManager;

public class addSign {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {

		// The same uin string is passed for both key arguments.
		SignManager.getInstance().saveSignInfo(String.valueOf(data.getLong("uin")),String.valueOf(data.getLong("uin")), null);
		
		QZServiceImpl.getInstance().requestSignInfo(myHandler,data.getLong("uin"));
		if (myHandler!=null)
		{
				myHandler.sendEmptyMessage(30834);
		}
		QZRequest.notifyHandlersEmpty(myHandler,30834,"QzoneService.FSaddSign");
	}

}
