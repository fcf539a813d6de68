/*
 * Builds the BlogServer addCommentReply packet and, on the reply, re-requests the blog's comments
 * before sending 905 to the caller.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class addCommentReply {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		QZServiceImpl.getInstance().requestBlogComments(myHandler, data.getLong("uin"), data.getLong("ownerid"), data.getInt("blogid"));
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(905);
		}
	}

public static byte[] buildRequest(long uin,long ownerid,int commentid,int replyContentID,String content) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("BlogServer");
	packet.setFuncName("addCommentReply");

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("ownerid", ownerid);
	uniAttribute.put("commentid", commentid);
	// replyContentID is sent under the key blogid; no mask is put on this packet, and uin travels
	// only in the header from createPacket.
	uniAttribute.put("blogid", replyContentID);
	uniAttribute.put("content", content);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}


}
