/*
 * Caches a received check-in list and signals handler 30524. When the reply's ismore flag is set
 * (false if absent), a placeholder with id -1 and a time one below the last entry's time is
 * appended before saving. An empty or missing list skips saving, but the notifications are still
 * sent.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.ClientCheckInInfo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.CheckInManager;

import java.util.List;

public class updateMyCheckInList 
{
	public static void onCheckInListReceived(Handler handler, Bundle data, UniAttribute uniAttr)
	{
		boolean isMore = (Boolean)uniAttr.get("ismore", false);

		List checkInList = (List)uniAttr.get("list");
		if( checkInList != null && checkInList.size() > 0 )
		{
			if( isMore )
			{
				//自己构造 more item
				cannon.ClientCheckInInfo ciIO = new cannon.ClientCheckInInfo();
				ciIO.id = -1l;
				ciIO.time = ((cannon.ClientCheckInInfo)checkInList.get(checkInList.size()-1)).time - 1;
				checkInList.add(ciIO);
			}
			CheckInManager.getInstance().saveCheckIns(checkInList, String.valueOf(data.getLong("uin")), String.valueOf(data.getLong("ownerUin")) , 0);
		}
		if (handler != null)
			handler.sendEmptyMessage(30524);

		QZRequest.notifyHandlersEmpty(handler, 30524, "QzoneService.FSupdateMycheckInList");
	}
}
