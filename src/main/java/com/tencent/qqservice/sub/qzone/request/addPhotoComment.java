/*
 * Builds the AlbumServer addPhotoComment packet and, on the reply, re-requests the photo before
 * sending 911 to the caller.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class addPhotoComment {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		// The photo is identified by uin, muin, albumid and photoid from the request Bundle;
		// missing string keys arrive as null.
		QZServiceImpl.getInstance().requestPhoto(myHandler, data.getLong("uin"),data.getLong("muin"),data.getString("albumid"),data.getString("photoid"));
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(911); // addphotocomment
		}
	}

/**
 * Parameter order is albumid, content, photoid, with the text between the two ids, so callers must
 * not swap content and photoid.
 */
public static byte[] buildRequest(long uin,long muin,String albumid, String content, String photoid) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("AlbumServer");
	packet.setFuncName("addPhotoComment");

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("muin", muin);
	uniAttribute.put("albumid", albumid);
	uniAttribute.put("content", content);
	uniAttribute.put("photoid", photoid);
	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
