/*
 * Builds the MoodServer addReplyNew packet, which names a comment by cmtid and cmtuin under the
 * mood given by tid and buid; handleRequest just sends 910 to the caller when one is given.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

public class addMoodCommentReply {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		if (myHandler!=null)
		{
				myHandler.sendEmptyMessage(910);
		}
	}

public static byte[] buildRequest(long uin, String tid,long buid,String cmtid, long cmtuin,String con) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("MoodServer");
	packet.setFuncName("addReplyNew");

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("tid", tid);
	uniAttribute.put("buid", buid);
	uniAttribute.put("cmtid", cmtid);
	uniAttribute.put("cmtuin", cmtuin);
	uniAttribute.put("con", con);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
