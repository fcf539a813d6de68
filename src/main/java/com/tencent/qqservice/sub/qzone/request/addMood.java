/*
 * Builds the MoodServer addMoodNew packet and handles its reply. handleRequest sends 1001 and 908
 * to the caller, then 1001 to the other handlers under the addMoodNew key.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.GPSPoint;
import cannon.GSMCell;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

public class addMood {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(1001);
			myHandler.sendEmptyMessage(908);
		}
		QZRequest.notifyHandlersEmpty(myHandler,1001,"QzoneService.FSaddMoodNew");
	}

public static byte[] buildRequest(long uin, int emotion, String con,boolean tweet,int richtype,String richval,String mburl,boolean failDel,String addr, GPSPoint obj, GSMCell obj1) {

	UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
	UniAttribute uniAttribute = new UniAttribute();    

	packet.setServantName("MoodServer");
	packet.setFuncName("addMoodNew");

	uniAttribute.setEncodeName("utf-8");
	uniAttribute.put("emotion", emotion);
	uniAttribute.put("con", con);
	// The boolean tweet is sent as an int, 1 for true and 0 for false.
	uniAttribute.put("tweet", (tweet?1:0));
	uniAttribute.put("isverified", false);
	// The four rich fields are sent only when richtype is exactly 1; for any other value, richval,
	// mburl and failDel are ignored.
	if (richtype==1) {
		uniAttribute.put("richtype", richtype);
		uniAttribute.put("richval", richval);
		uniAttribute.put("mburl", mburl);
		uniAttribute.put("faildelpic", failDel);
	}
	
	// Location fields go in only with a non-empty addr; with null or an empty addr, the gps and
	// gsm objects are not sent either.
	if (addr != null && addr.length() > 0) {
		uniAttribute.put("addr", addr);
		uniAttribute.put("gps", obj);
		uniAttribute.put("gsm", obj1);
	}

	packet.put("cannon", uniAttribute.encode());

	return QZRequest.wrapWithLength(packet.encode());
}
}
