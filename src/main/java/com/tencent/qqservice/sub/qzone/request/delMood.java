/*
 * Handles the delete-mood reply by removing the mood named by batchmoodid from the local check-in,
 * mood and feed caches, then sending 921 to the caller if one is given.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.CheckInManager;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;
import com.tencent.qqservice.sub.qzone.localCache.MoodManager;

public class delMood {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		String moodID = data.getString("batchmoodid");
		long ownerUin = data.getLong("ownerUin");

		// The check-in and mood caches take string keys, while the feed cache takes the raw long
		// values; a missing batchmoodid is passed on as null.
		CheckInManager.getInstance().deleteCheckIn(String.valueOf(data.getLong("uin")),String.valueOf(ownerUin), moodID);

		MoodManager.getInstance().deleteMood(String.valueOf(data.getLong("uin")), String.valueOf(ownerUin), moodID);
		FeedManager.getInstance().deleteMoodFeed(data.getLong("uin"),ownerUin,moodID);
		if (myHandler!=null)
		{
				myHandler.sendEmptyMessage(921);
		}
	}
}
