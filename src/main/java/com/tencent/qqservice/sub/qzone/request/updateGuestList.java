/*
 * Requests the visitor list for a uin and caches the whole encoded reply. buildGuestListRequest
 * sends the uin with "ot" and "nt" both set to 0. applyGuestListResponse hands the full response
 * bytes to VisitorManager.saveVisitorList, not the parsed list, then sends 90324 to the handler.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.Visitor;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.VisitorManager;

import java.util.ArrayList;
import java.util.List;

public class updateGuestList {

    public static byte[] buildGuestListRequest(long myUin, long requestUin) {
        UniPacket packet = QZRequest.createPacket(String.valueOf(myUin));
        UniAttribute attr = new UniAttribute();
        packet.setServantName("VisitorServer");
        packet.setFuncName("getVisitorListNew");

        attr.setEncodeName("utf8");
        attr.put("uin", requestUin);
        attr.put("ot", 0);
        attr.put("nt", 0);

        packet.put("cannon", attr.encode());
        return QZRequest.wrapWithLength(packet.encode());
    }

    public static void applyGuestListResponse(Handler callbackHandler, Bundle requestData,
            UniAttribute respData) {

        String uin = String.valueOf(requestData.getLong("uin"));
        String ownerUin = String.valueOf(requestData.getLong("ownerUin"));
        List<Visitor> vlist = null;
        int total = ((Integer) respData.get("total")).intValue();
        // Unlike the other list handlers here, a total of zero still reads "visitorlist". A
        // missing list becomes an empty one.
        if (total >= 0) {
            vlist = (List<Visitor>) respData.get("visitorlist");
        }
        if (vlist == null) {
            vlist = new ArrayList<Visitor>();
        }
        VisitorManager.getInstance().saveVisitorList(uin, ownerUin, respData.encode(), 0);
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(90324);
        }
        if (vlist != null) {
            // Builds an array one longer than the visitor list, holding the visitors' uins
            // followed by the owner uin: visitors 5 and 7 with owner 9 give [5, 7, 9].
            long[] arrayOfLong = new long[vlist.size() + 1];
            int i;
            for (i = 0; i < vlist.size(); i++) {
                arrayOfLong[i] = vlist.get(i).uin;
            }
            arrayOfLong[i] = requestData.getLong("ownerUin");
        }
    }
}
