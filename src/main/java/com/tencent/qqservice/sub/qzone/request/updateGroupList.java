/*
 * Fetches the friend groups of a uin and hands them to the local cache. The builder encodes only
 * the requested uin. The response handler reads "grouplist" when total is positive and passes it
 * to FriendManager.saveGroups, keyed by the request's uin and ownerUin, then sends 66011.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.FriendManager;

import java.util.ArrayList;

public class updateGroupList {

    public static byte[] buildGroupListRequest(long myUin, long requestUin) {
        UniPacket packet = QZRequest.createPacket(String.valueOf(myUin));
        UniAttribute attr = new UniAttribute();
        packet.setServantName("QzoneServer");
        packet.setFuncName("getGroupList");

        // create uni attribute
        attr.setEncodeName("utf8");
        attr.put("uin", requestUin);

        // encode attribute
        packet.put("cannon", attr.encode());

        return QZRequest.wrapWithLength(packet.encode());
    }

    public static void applyGroupListResponse(Handler callbackHandler,
            Bundle requestData, UniAttribute repData) {

        long uin = requestData.getLong("uin");
        long ownerUin = requestData.getLong("ownerUin");
        // Starting with an empty list means saveGroups is still called with an empty list when
        // total is zero or negative.
        ArrayList vgl = new ArrayList();
        final int total = ((Integer) repData.get("total")).intValue();
        if (total > 0) {
            vgl = (ArrayList) repData.get("grouplist");
        }
        FriendManager.getInstance().saveGroups(vgl, String.valueOf(uin),
                String.valueOf(ownerUin));
        // The handler is notified after the save, whatever the total was.
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(66011);
        }
    }
}
