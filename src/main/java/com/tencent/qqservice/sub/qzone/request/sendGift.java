/*
 * Handles a send-gift reply by rebuilding the gift from the request Bundle, saving it for the
 * sending user through GiftManager and posting message 926.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneGift;
import com.tencent.qqservice.sub.qzone.localCache.GiftManager;

public class sendGift {

    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
    	// Only receiver, item id, content and isback are filled in; the reply attribute is not
    	// read.
    	QZoneGift _gift = new QZoneGift();
    	    	_gift.receiver=data.getLong("receiver");
    	    	_gift.itemId=data.getLong("itemid");
    	    	_gift.content=data.getString("content");
    	    	_gift.isBack=data.getBoolean("isback");
    	    	    	
    	GiftManager.getInstance().saveGift(""+data.getLong("uin"), _gift);
    	if (handler != null){
    		handler.sendEmptyMessage(926);
    	}
    }

}
