/*
 * Builds the packet that posts a new blog entry and handles the reply. buildRequest targets
 * BlogServer addBlogInfo with the shared mask and, besides uin, title and content, always sends a
 * fixed category string, isShowSignature false and isverified true. handleRequest sends 903 to the
 * caller and then to every other handler registered under the addBlogInfo key.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

public class addBlogInfo {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(903);
		}
		QZRequest.notifyHandlersEmpty(myHandler,903,"QzoneService.FSaddBlogInfo");
	}

public static byte[] buildRequest(long uin, String title, String content) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("BlogServer");
	packet.setFuncName("addBlogInfo");
	packet.put("mask", 0x2C2);

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("uin", uin);
	uniAttribute.put("title", title);
	uniAttribute.put("content", content);
	uniAttribute.put("category", "个人日记");
	uniAttribute.put("isShowSignature", false);
	uniAttribute.put("isverified", true);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
