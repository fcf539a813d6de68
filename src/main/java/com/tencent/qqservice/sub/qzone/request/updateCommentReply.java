/*
 * Stores the encoded reply to a comment under the uin, buid, cmtuin, tid and cmtid from the
 * request bundle, then sends message 914.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.MoodCmtManager;

import java.util.List;

public class updateCommentReply {
	@SuppressWarnings("unchecked")
	public static void handleCommentReply(Handler aim, Bundle requestBundle,
			UniAttribute uniAttribute) {

		// The holder only carries the five request values into saveMoodComment; its field names do
		// not match what they hold.
		SearchResultHolder holder = new SearchResultHolder();
		holder.title = String.valueOf(requestBundle.getLong("uin"));
		holder.url = String.valueOf(requestBundle.getLong("buid"));
		holder.message = String.valueOf(requestBundle.getLong("cmtuin"));
		holder.type = requestBundle.getString("tid");
		holder.summary = requestBundle.getString("cmtid");
		holder.items = (List<Object>) uniAttribute.get("replylist");

		byte[] replyData = uniAttribute.encode();
		MoodCmtManager.getInstance().saveMoodComment(holder.title, holder.url,
				holder.message, holder.type, holder.summary, replyData);

		if (aim != null) {
			aim.sendEmptyMessage(914);
		}

	}
}
