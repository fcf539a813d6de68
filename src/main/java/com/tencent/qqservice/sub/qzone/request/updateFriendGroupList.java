/*
 * Fetches which group each friend of a uin belongs to and applies the reply to the local friend
 * cache. buildFriendGroupListRequest puts the requested uin into a UniAttribute and encodes it
 * under the "cannon" key of a packet made by QZRequest.createPacket. It returns the packet bytes
 * after QZRequest.wrapWithLength. applyFriendGroupResponse takes "uin" and "ownerUin" from the
 * original request Bundle, saves the returned GroupFriend entries, asks for portraits of those
 * friends and then notifies the handler.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.GroupFriend;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.localCache.FriendManager;

import java.util.ArrayList;

public class updateFriendGroupList {

    public static byte[] buildFriendGroupListRequest(long myUin, long requestUin) {
        UniPacket packet = QZRequest.createPacket(String.valueOf(myUin));
        UniAttribute attr = new UniAttribute();
        packet.setServantName("QzoneServer");
        packet.setFuncName("getFriendGroupList");

        // create uni attribute
        attr.setEncodeName("utf8");
        attr.put("uin", requestUin);

        // encode attribute
        packet.put("cannon", attr.encode());

        return QZRequest.wrapWithLength(packet.encode());
    }

    public static void applyFriendGroupResponse(Handler callbackHandler,
            Bundle requestData, UniAttribute anget) {

        long uin = requestData.getLong("uin");
        long ownerUin = requestData.getLong("ownerUin");
        ArrayList<GroupFriend> vgfl = null;
        // total is cast straight to Integer, so the reply must carry it. qqAgroupid is read only
        // when total is positive, and a missing list becomes an empty one, so the size check below
        // needs no null test.
        final int tolal = ((Integer) anget.get("total")).intValue();
        if (tolal > 0) {
            vgfl = (ArrayList<GroupFriend>) anget.get("qqAgroupid");
        }
        if (vgfl == null) {
            vgfl = new ArrayList<GroupFriend>();
        }
        if (vgfl.size() > 0) {
            // Joins the friends' uins with commas and no trailing comma: uins 10, 20 and 30 give
            // "10,20,30", which requestUpdatePortrait receives.
            String ids = "";
            for (int i = 0; i < vgfl.size(); i++) {
                final GroupFriend gf = vgfl.get(i);
                ids += gf.uin;
                if (i != vgfl.size() - 1) {
                    ids += ",";
                }
            }
            FriendManager.getInstance().saveGroupFriends(vgfl, String.valueOf(uin),
                    String.valueOf(ownerUin));
            QZServiceImpl.getInstance().requestUpdatePortrait(callbackHandler, uin, ids);
        }
        // The handler gets 66012 whether or not any friends came back.
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(66012);
        }
    }
}
