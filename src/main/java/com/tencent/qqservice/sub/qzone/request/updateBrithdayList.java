/*
 * Handles a birthday-list reply: when its date falls today, gifts for each listed uin are removed
 * and the whole encoded reply is saved as the user's feed blob before message 928 is sent; on any
 * other date nothing is stored or sent.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.BirthdayInfo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.QZServiceUtil;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;
import com.tencent.qqservice.sub.qzone.localCache.GiftManager;

import java.util.Date;
import java.util.List;

public class updateBrithdayList
{
    public static void handleBirthdayList(Handler aim, Bundle requestBundle,
    		UniAttribute uniAttribute) {
        int brithday = ((Integer) uniAttribute.get("date")).intValue();
        // date is in seconds; multiplying by 1000L as a long avoids int overflow when converting
        // to milliseconds.
        Date brithdayDate = new Date(brithday * 1000L);
        if (QZServiceUtil.isToday(brithdayDate)){
        	List list =(List) uniAttribute.get("list");
        	if (list.size()>0){
        		String [] ids = new String[list.size()];
        		for (int i=0;i<list.size();i++){
                    ids[i] = String.valueOf(((BirthdayInfo)list.get(i)).uin);
                }
        		GiftManager.getInstance().removeGifts(String.valueOf(requestBundle.getLong("uin")), ids);
        	}
        	
            FeedManager.getInstance().saveFeedBlob(String.valueOf(requestBundle.getLong("uin")),
                    uniAttribute.encode());
            if (aim != null)
                aim.sendEmptyMessage(928);
        }
    }
}
