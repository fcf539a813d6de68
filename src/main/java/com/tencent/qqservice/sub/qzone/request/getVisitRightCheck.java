/*
 * Asks QzoneServer.getVisitRightCheckBatch for the user's visit rights on a batch of other users:
 * buildRequest turns a comma-separated id string into a list of longs, and handleResponse copies
 * the returned userright string into the request Bundle and sends it as message 30529 to the
 * caller and to the handlers reached through QZRequest.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class getVisitRightCheck {
	
    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
    	// The reply goes into the same Bundle, so receivers get the request parameters together
    	// with userright.
    	data.putString("userright",((String)attr.get("userright")));
    	
		if (handler != null){
			Message msg = handler.obtainMessage(30529);
	    	msg.setData(data);
	  
			handler.sendMessage(msg);
		}
		
		QZRequest.notifyHandlersWithBundle(handler, 30529, data, "QzoneService.FSgetVisitRightCheckBatch");
    }

   public static byte[] buildRequest(long own_uin, String touhuin) {
    	
		// touhuin must hold only decimal ids separated by commas, e.g. "10,20" gives [10, 20]; any
		// other piece makes Long.valueOf throw NumberFormatException.
		String[] ss = touhuin.split(",");
    	ArrayList uinlist= new  ArrayList();
	    	
	    	for( int i=0;i<ss.length;i++){
	    		uinlist.add(Long.valueOf(ss[i]));
	    	}
	    
		UniPacket packet = QZRequest.createPacket(String.valueOf(own_uin));
		
		UniAttribute uniAttribute = new UniAttribute();
		packet.setServantName("QzoneServer");
		packet.setFuncName("getVisitRightCheckBatch");
		uniAttribute.setEncodeName("utf8");
		uniAttribute.put("uin", own_uin);
		uniAttribute.put("touin", uinlist);
		packet.put("cannon", uniAttribute.encode());
    	
        return QZRequest.wrapWithLength(packet.encode());    	        
	}
    
}
