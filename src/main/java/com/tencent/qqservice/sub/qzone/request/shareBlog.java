/*
 * Shares a blog through ShareSvr.ShareBlog: buildRequest sends the owner id as a string with the
 * blog id and a reason, and handleResponse sets flag bit 2 for that blog in StatusManager and
 * posts message 920.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

public class shareBlog {
	public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
    	String uin=""+data.getLong("uin");
    	// Unlike uin, ownerUin and blogId are read with getString, so they come back null unless
    	// the Bundle stores them as strings.
    	String ownerUin = data.getString("ownerUin");
    	String id = data.getString("blogId");
    	StatusManager.getInstance().addFlagBit2(uin, ownerUin, id);
    	if (handler != null){
    		handler.sendEmptyMessage(920);        	
        }
    }
    public static byte[] buildRequest(long uin, long ouin, String ownerid, String reason) {
    	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute uniAttribute = new UniAttribute();
		packet.setServantName("ShareSvr");
		packet.setFuncName("ShareBlog");
		uniAttribute.setEncodeName("utf8");
		uniAttribute.put("owneruin", ouin+"");
		uniAttribute.put("ownerid", ownerid);
		uniAttribute.put("reason", reason);
		packet.put("cannon", uniAttribute.encode());
	    	
        return QZRequest.wrapWithLength(packet.encode());
    }

}
