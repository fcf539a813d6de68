/*
 * Builds the AlbumServer addReply packet for a reply to comment cmtid on a photo and, on the
 * reply, re-requests the same photo as addPhotoComment does before sending 912 to the caller.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class addPhotoCommentReply {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		QZServiceImpl.getInstance().requestPhoto(myHandler, data.getLong("uin"),data.getLong("muin"),data.getString("albumid"),data.getString("photoid"));
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(912); // addphotocommentreply
		}
	}

/**
 * The reply text is passed as replyContent and sent under that key rather than content, and cmtid
 * is an int here.
 */
public static byte[] buildRequest(long uin, long muin, String albumid,int cmtid ,String replyContent,String photoid) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("AlbumServer");
	packet.setFuncName("addReply");

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("muin", muin);
	uniAttribute.put("albumid", albumid);
	uniAttribute.put("cmtid", cmtid);
	uniAttribute.put("replyContent", replyContent);
	uniAttribute.put("photoid", photoid);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
