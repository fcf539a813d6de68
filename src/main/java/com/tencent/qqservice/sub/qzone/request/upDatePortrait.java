/*
 * Fetches portrait URLs for a batch of users and stores them: buildRequest sends the uin list
 * string to QzoneServer.getUserPortraitBatch, and handleResponse parses each "uin|url" entry of
 * purllist into a ProtraitUrlData saved through ProtraitUrlDAO, then posts message 66303.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.ProtraitUrlDAO;
import com.tencent.qqservice.sub.qzone.database.ProtraitUrlData;

import java.util.ArrayList;

public class upDatePortrait {

    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {

		ArrayList list  =  (ArrayList) attr.get("purllist");
		if(list==null||list.size()==0)
		{
			//nothing for update;
		}else{
			for(int i=0;i<list.size();i++){
				String temp = ((String)list.get(i));
				if(temp==null||temp.length()<=0)
					continue;
				int index = temp.indexOf("|");
				// Entries that are empty, lack a '|' or start with it are skipped; a non-numeric
				// uin part makes Long.valueOf throw.
				if(index<=0||index>=temp.length())
					continue;
				 
				ProtraitUrlData data1 = new ProtraitUrlData();
				data1.uin= Long.valueOf(temp.substring(0, index));
				
				String purl = temp.substring(index+1);
				// The last path segment is replaced by 100, e.g. "a/b/40" becomes "a/b/100"; a URL
				// with no '/' is stored unchanged.
				int index2 = purl.lastIndexOf("/"); 
				if(index2!=-1){
					data1.url = purl.substring(0,index2);
					data1.url+="/100";
				}else
					data1.url = purl;
				ProtraitUrlDAO.getInstance().save(data1);
			}
		}

    	if (handler != null){
    		handler.sendEmptyMessage(66303);
    	}
        
    }

	public static byte[] buildRequest(long uin, String uin_list_string) {
		UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute uniAttribute = new UniAttribute();
		packet.setServantName("QzoneServer");
		packet.setFuncName("getUserPortraitBatch");
		uniAttribute.setEncodeName("utf8");
		
		uniAttribute.put("uinlist", uin_list_string);
		
		packet.put("cannon", uniAttribute.encode());

        return QZRequest.wrapWithLength(packet.encode());
    }


}
