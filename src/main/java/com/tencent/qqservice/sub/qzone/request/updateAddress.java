/*
 * Keeps the address from the latest reply in a static field and posts message 2008; a missing
 * address sets it to null.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;

public class updateAddress {
	static private String address = "";
	
	public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
		address = (String)attr.get("address");
		if (handler != null){
			handler.sendEmptyMessage(2008);
		}		
	}

}
