/*
 * Builds the MoodServer addCommentNew packet from tid, buid and con; handleRequest only sends 909
 * to the caller, if one is given, and notifies no other handlers.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

public class addMoodComment {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		if (myHandler!=null)
		{
			
			myHandler.sendEmptyMessage(909);
		}
	}

public static byte[] buildRequest(long uin, String tid, long buid, String con) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("MoodServer");
	packet.setFuncName("addCommentNew");

	uniAttribute.setEncodeName("utf-8");
	// uin is not an attribute here; it is carried only in the header set by createPacket.
	uniAttribute.put("tid", tid);
	uniAttribute.put("buid", buid);
	uniAttribute.put("con", con);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
