/*
 * Its handleRequest has an empty body, so handling this response sends no message and changes no
 * state.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;

public class activeQzone {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		
	}
}
