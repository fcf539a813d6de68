/*
 * Builds the blog add-comment packet and handles its reply. buildRequest takes the header from
 * QZRequest.createPacket, targets BlogServer addComment with a mask, and encodes uin, ownerid,
 * blogid and content as a UniAttribute stored under cannon before length-framing the result.
 * handleRequest refreshes the blog and then signals the caller.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class addBlogComment {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		// Values come from the request Bundle, where absent numeric keys read as 0; the refresh is
		// started before 904 is sent.
		QZServiceImpl.getInstance().requestBlogInfo(myHandler,data.getLong("uin"),data.getLong("ownerid"),data.getInt("blogid"),false);

		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(904);
		}
		
	}

public static byte[] buildRequest(long uin, long ownerid,int blogid, String content) {
	
	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("BlogServer");
	packet.setFuncName("addComment");
	packet.put("mask", 0x2C2);

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("uin", uin);
	uniAttribute.put("ownerid", ownerid);
	uniAttribute.put("blogid", blogid);
	uniAttribute.put("content", content);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
