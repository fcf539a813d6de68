/*
 * After an unlike-cert reply, deletes the stored cert for the user and bUin through CertManager,
 * disables the cert link in StatusManager and posts message 32229.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.CertManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

public class unlikeCert {

    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
        String uin=""+data.getLong("uin");
        String baoyouid= data.getLong("bUin")+"";

        // The user's uin is passed as both of the first two arguments.
        CertManager.getInstance().deleteCert(data.getLong("uin")+"", data.getLong("uin")+"", ""+data.getLong("bUin"));
        StatusManager.getInstance().disableCert(uin, baoyouid);
        if (handler != null){
        	handler.sendEmptyMessage(32229);
        }
    }

}
