/*
 * Stores the encoded app-list reply for the login uin in AppListManager, then sends empty message
 * 927 to the handler if there is one.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.AppListManager;

public class updateAppListAP {
	public static void onAppListReceived(Handler handler, Bundle msg, UniAttribute uniAttribute)
	{
		//保存数据
		AppListManager.getInstance().saveAppList(String.valueOf(msg.getLong("uin")), uniAttribute.encode());
		
		//notify
		if(handler != null)
		{
			handler.sendEmptyMessage(927);
		}
	}
}
