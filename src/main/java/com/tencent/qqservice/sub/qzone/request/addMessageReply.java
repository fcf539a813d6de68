/*
 * Builds the MessageServer addMessageReply packet carrying ownerid, messageid, archive and
 * content, and on the reply re-requests that single message before sending 907 to the caller.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class addMessageReply {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		// The message to reload is identified by uin, ownerid and messageid from the request
		// Bundle; a missing messageid reads as 0.
		QZServiceImpl.getInstance().requestMessage(myHandler,data.getLong("uin"),data.getLong("ownerid"),data.getInt("messageid"));
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(907);
		}
		
	}

public static byte[] buildRequest(long uin,long ownerid,int messageid,int archive,String content) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("MessageServer");
	packet.setFuncName("addMessageReply"); 

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("ownerid", ownerid);
	uniAttribute.put("messageid", messageid);
	uniAttribute.put("archive", archive);
	uniAttribute.put("content", content);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
