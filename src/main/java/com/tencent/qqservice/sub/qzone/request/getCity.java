/*
 * Caches the city list returned for a province, then posts message 30835 to the handler.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.CityManager;

public class getCity {
	public static void handleResponse(Handler target, Bundle data, UniAttribute attr) {
		final String province = data.getString("pro");
		// With no province in the request the reply is not cached, but the handler is still
		// notified.
		if(province!=null)
    		CityManager.getInstance().saveCities(province, attr.encode());
    		
	    	if (target != null){
	    		target.sendEmptyMessage(30835);
	    	}
	}
}
