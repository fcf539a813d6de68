/*
 * Builds and handles a forward-mood call: buildRequest packs the source mood's owner, id and
 * source plus the new text into a UTF-8 attribute for MoodServer.forwardMood and wraps the packet
 * with QZRequest.wrapWithLength, while handleResponse marks the forwarded item in StatusManager
 * and posts message 922.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.Mood;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

public class forwardMood {
    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
    	String uin = "" + data.getLong("uin");
    	String id = data.getString("tid");
        // Status type 1 is saved with value 1, keyed by the user, the mood owner (ouin) and the
        // mood id (tid).
        StatusManager.getInstance().saveStatusType1(uin, "" + data.getLong("ouin"), id, 1);
        if (handler != null){
    		handler.sendEmptyMessage(922);        	
        }
    }
	
	
    public static byte[] buildRequest(long _uin, Mood _mood, String _text) {
    	UniPacket packet = QZRequest.createPacket(String.valueOf(_uin));
		UniAttribute uniAttribute = new UniAttribute();
		packet.setServantName("MoodServer");
		packet.setFuncName("forwardMood");
		uniAttribute.setEncodeName("utf8");
	
		uniAttribute.put("ouin", _mood.uin);	
		uniAttribute.put("tid", _mood.moodId);
		uniAttribute.put("con",  _text);
		uniAttribute.put("osource", _mood.source);	
	
		// The encoded attribute is nested inside the packet under the key "cannon".
		packet.put("cannon", uniAttribute.encode());
	    	
        return QZRequest.wrapWithLength(packet.encode());
    }
    
    
}
