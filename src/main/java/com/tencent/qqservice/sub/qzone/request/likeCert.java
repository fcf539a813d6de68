/*
 * After a like-cert reply, enables the cert link between the user and bUin in StatusManager and
 * posts message 32228 to the handler.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

public class likeCert {

    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
        String uin=""+data.getLong("uin");
        String baoyouid= data.getLong("bUin")+"";
        
        StatusManager.getInstance().enableCert(uin, baoyouid);
        
        if (handler != null){
	    	handler.sendEmptyMessage(32228);
        }
    }

}
