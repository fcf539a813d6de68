/*
 * Builds the session request, writing cid 100 first; device info goes out as plain text, while
 * model and channel are Base64-encoded.
 */
package com.tencent.miniqqmusic.basic.protocol;

/**
 * 获得session的请求
 * 
 */
public class SessionRequest extends XmlRequest {
    public SessionRequest() {
        addRequestXml(CID, 100);
    }

    /**
     * 设备信息
     */
    public void setMobileInfo(String mInfo) {
        addRequestXml(ENO, mInfo, false);
    }

    /**
     * 手机型号，厂商信息之类的
     */
    public void setMobileType(String mt) {
        addRequestXml(MT, mt, true);
    }

    /**
     * 渠道号
     */
    public void setChannel(String channel) {
        addRequestXml(CHANNEL, channel, true);
    }
}
