/*
 * Handles the cancel-like reply by recording a 0 status for the feed item and lowering the cached
 * like count when a feed key is present. It then sends 30528 to the caller and to the other
 * handlers under the cancelLike key.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

public class cancelLike {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {

		String status_key = String.valueOf(data.getLong("uin"));
		String statusHost_key = String.valueOf(data.getLong("ownerUin"));
		String curkey = data.getString("curkey");
		String unikey = data.getString("unikey");
		byte feed_type = data.getByte("feed_type");
		String mKey = data.getString("mKey");
		int likecnt = data.getInt("likecnt");

		// Key format is curkey, three spaces, unikey, six spaces, then feed_type as an int: curkey
		// "a", unikey "b" and type 2 give "a   b      2", and a null string becomes "null".
		String key =  curkey+"   "+unikey+"      "+(int)feed_type;

		StatusManager.getInstance().saveStatusType11(status_key,statusHost_key,key, 0);

		// The count update runs only for a non-empty mKey and writes likecnt - 1, so 5 becomes 4.
		if (mKey != null && mKey.length() > 0) {
			QZServiceImpl.getInstance().setFeedLikeCount(  Long.valueOf(status_key).longValue(),
					Long.valueOf(status_key).longValue(),mKey,likecnt -1);
		}

		if(myHandler != null) {
			myHandler.sendEmptyMessage(30528);
		}
		
		QZRequest.notifyHandlersEmpty(myHandler,30528,"QzoneService.FScancelLike");

	}
	
}
