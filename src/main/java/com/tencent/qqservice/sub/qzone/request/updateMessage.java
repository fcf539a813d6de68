/*
 * Fetches one guest message by id and stores it. buildMessageRequest sets the packet's "mask" to
 * 0x02 and sends the uin with "msgid". applyMessageResponse saves the returned GuestMessage under
 * the request's uin and ownerUin, then sends 916 to the handler.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.GuestMessage;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.MessageManager;

public class updateMessage {

    public static byte[] buildMessageRequest(long myUin, long requestUin, int mid) {
        UniPacket packet = QZRequest.createPacket(String.valueOf(myUin));
        UniAttribute attr = new UniAttribute();

        packet.setServantName("MessageServer");
        packet.setFuncName("getMessage");
        packet.put("mask", 0x02);
        // The attribute made above is replaced here. This one uses the encoding name "utf-8",
        // where the other builders use "utf8".
        attr = new UniAttribute();
        attr.setEncodeName("utf-8");
        attr.put("uin", requestUin);
        attr.put("msgid", mid);

        packet.put("cannon", attr.encode());
        return QZRequest.wrapWithLength(packet.encode());
    }

    public static void applyMessageResponse(Handler callbackHandler, Bundle requestData,
            UniAttribute respData) {

        final GuestMessage message = (GuestMessage) respData.get("message");

        MessageManager.getInstance().saveMessage(
                String.valueOf(requestData.getLong("uin")),
                String.valueOf(requestData.getLong("ownerUin")),
                message);
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(916);
        }
    }
}
