/*
 * Quotes another user's blog entry: buildRequest sends BlogServer.quoteBlogById with the user, the
 * blog owner and the blog id plus fixed category and flag values, and handleResponse sets flag bit
 * 1 for that blog in StatusManager and posts message 924.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

public class quoteBlogById {
	public static void handleResponse(Handler _handler, Bundle _data, UniAttribute _attr) {
		final String uin = String.valueOf(_data.getLong("uin"));
		final String ownerUin = String.valueOf(_data.getLong("fromUin"));
		// blogid is read as an int and turned into a decimal string for the status key, e.g. 42
		// becomes "42".
		final String id = String.valueOf(_data.getInt("blogid"));
		
		StatusManager.getInstance().addFlagBit1(uin, ownerUin, id);
		
		if (_handler != null) {
			_handler.sendEmptyMessage(924);
		}
	}
	
	public static byte[] buildRequest(long _uin, long _ownerUin, int _blogid) {
		UniPacket packet = QZRequest.createPacket(String.valueOf(_uin));
		
		UniAttribute uniAttribute = new UniAttribute();
		packet.setServantName("BlogServer");
		packet.setFuncName("quoteBlogById");
		
		uniAttribute = new UniAttribute();
		uniAttribute.setEncodeName("utf8");
		
		uniAttribute.put("uin", _uin);
		uniAttribute.put("fromUin", _ownerUin);
		uniAttribute.put("blogid", _blogid);
		// The category, signature and verified values are constants, not taken from the caller.
		uniAttribute.put("category", "个人日记");
		uniAttribute.put("isShowSignature", false);
		uniAttribute.put("isverified", true);
		
		packet.put("cannon", uniAttribute.encode());
		
		return QZRequest.wrapWithLength(packet.encode());
	}
}
