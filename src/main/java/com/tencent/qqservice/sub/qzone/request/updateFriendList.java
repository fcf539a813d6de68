/*
 * Requests nicknames for a comma-separated list of uins and stores the nicknames that come back.
 * buildFriendListRequest sends the list as Longs under "touin", next to the requester's "uin".
 * applyFriendListResponse saves "qqAnick" under the uin and ownerUin taken from the request
 * Bundle, then sends 66013 to the handler.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.FriendManager;

import java.util.ArrayList;

public class updateFriendList {

    public static byte[] buildFriendListRequest(long myUin, long requestUin, String requestNames) {
        UniPacket packet = QZRequest.createPacket(String.valueOf(myUin));
        UniAttribute attr = new UniAttribute();
        packet.setServantName("QzoneServer");
        packet.setFuncName("getFriendList");

        // create uni attribute
        String[] names = requestNames.split(",");
        ArrayList<Long> names_long = new ArrayList<Long>();
        for (int i = 0; i < names.length; i++) {
            names_long.add(Long.valueOf(names[i]));
        }

        attr.setEncodeName("utf8");
        attr.put("uin", requestUin);
        attr.put("touin", names_long);

        // encode attribute
        packet.put("cannon", attr.encode());

        return QZRequest.wrapWithLength(packet.encode());
    }

    public static void applyFriendListResponse(Handler callbackHandler, Bundle requestData,
            UniAttribute respData) {
        long uin = requestData.getLong("uin");
        long ownerUin = requestData.getLong("ownerUin");
        final int total = ((Integer) respData.get("total")).intValue();

        // Nicknames are saved only when total is positive; the handler is notified either way.
        if (total > 0) {
            final ArrayList<String> aNick = (ArrayList<String>) respData.get("qqAnick");
            FriendManager.getInstance().saveFriendNicks(aNick,
                    String.valueOf(uin),
                    String.valueOf(ownerUin));
        }
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(66013);
        }
    }
}
