/*
 * Handles the reply to a like request: it stores a like status for the feed item, raises the
 * cached like count when a feed key is present, and notifies both the caller's handler and the
 * handlers reached through QZRequest with message 30527.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

public class doLike {

    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
        String ownerUin = data.getLong("ownerUin")+"";
        String uin = "" + data.getLong("uin");
        
        String cur_key=data.getString("curkey");
        String uni_key=data.getString("unikey");
        byte feed_type=data.getByte("feed_type");
        String mkey = data.getString("mKey");
        int likeCnt = data.getInt("likecnt");
        
        // The id joins both keys and the feed type with fixed runs of spaces; e.g. "a", "b" and 3
        // give "a   b      3".
        String type11Id=cur_key+"   "+uni_key+"      "+feed_type;
        StatusManager.getInstance().saveStatusType11(uin, ownerUin, type11Id, 1);

        if( mkey!=null && mkey.length()>0 ) {
	        	// Stored as likeCnt + 1, so the Bundle holds the count from before this like.
	        	QZServiceImpl.getInstance().setFeedLikeCount(Long.valueOf(uin), Long.valueOf(uin), mkey, likeCnt+1);
        }
                
        // deliver the response to caller.
        if (handler != null) {
        	handler.sendEmptyMessage(30527);
        }
        
        QZRequest.notifyHandlersEmpty(handler, 30527, "QzoneService.FSdoLike");
    }
}
