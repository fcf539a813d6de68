/*
 * Saves a reply's check-in list for the uin and owner, adding a placeholder row with id -1 one
 * below the last entry's time when the server reports more, then notifies handlers with 30525.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.ClientCheckInInfo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.CheckInManager;

import java.util.List;

public class updateFriendCheckInList {
	@SuppressWarnings("unchecked")
	public static void handleCheckInList(Handler aim, Bundle requestBundle,
			UniAttribute uniAttribute) {
		// A missing ismore is read as false; an empty or null list saves nothing, but handlers are
		// still notified.
		boolean ismore = ((Boolean) uniAttribute.get("ismore", Boolean.valueOf(
				false))).booleanValue();
		List<ClientCheckInInfo> list = (List<ClientCheckInInfo>) uniAttribute
				.get("list");
		if (list != null && list.size() > 0) {
			if (ismore) {
				ClientCheckInInfo morInfo = new ClientCheckInInfo();
				morInfo.id = -1L;
				morInfo.time = list.get(list.size() - 1).time - 1L;
				list.add(morInfo);
			}
			CheckInManager.getInstance().saveCheckIns(
					list,
					String.valueOf(requestBundle.getLong("uin")),
					String.valueOf(requestBundle.getLong("ownerUin")), 1);
		}
		if (aim != null) {
			aim.sendEmptyMessage(30525);
		}
		QZRequest.notifyHandlersEmpty(aim,
				30525,
				"QzoneService.FSupdateFriendCheckInList");
	}
}
