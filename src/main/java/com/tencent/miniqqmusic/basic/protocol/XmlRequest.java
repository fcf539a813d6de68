/*
 * Accumulates a request body as a flat run of <name>value</name> elements, one per addRequestXml
 * call and in call order, with no enclosing root element. Subclass constructors add their cid
 * element first and setters append more, so calling a setter twice adds a second element instead
 * of replacing the first. getRequestXml returns null until something is added, and clearRequest
 * starts over.
 */
package com.tencent.miniqqmusic.basic.protocol;

import com.tencent.miniqqmusic.basic.util.Base64;

public class XmlRequest {
    final static protected String CID = "cid";
    final static protected String ENO = "eno"; // 设备信息
    final static protected String OS = "os";
    final static protected String MT = "mt"; // 厂商型号
    final static protected String CHANNEL = "channel"; // 渠道号
    final static protected String MUSIC = "music";
    final static protected String SINGER = "singer";
    final static protected String ALBUM = "album";
    final static protected String GT = "gt"; // group list type
    final static protected String GL = "gl"; // group list
    final static protected String SIN = "sin"; // index start
    final static protected String EIN = "ein"; // index end
    final static protected String FAVOR = "favor";
    final static protected String RAND = "rand";
    protected StringBuffer requestXml;

    public void setCID(String cid) {
        addRequestXml(CID, cid, false);
    }

    public void setCID(int cid) {
        addRequestXml(CID, cid);
    }

    public final void addRequestXml(String name, int value) {
        // Numbers are written as decimal text and never Base64-encoded.
        addRequestXml(name, value + "", false);
    }

    public final void addRequestXml(String name, long value) {
        addRequestXml(name, value + "", false);
    }

    protected static void addXml(StringBuffer buf, String name, String value,
            boolean encodeBase64) {
        if (buf == null)
            return;
        buf.append("<").append(name).append(">");
        // A null value writes an empty element "<name></name>"; an empty value is written as is
        // even when encoding is requested.
        if (value != null) {
            if (value.length() > 0 && encodeBase64) {
                String tmp = null;

                try {
                    // Encodes the UTF-8 bytes; if that throws, the platform default charset is
                    // used instead.
                    byte[] data = value.getBytes("UTF-8");
                    tmp = new String(Base64.encode(data), "UTF-8");
                } catch (Exception e) {
                    byte[] data = value.getBytes();
                    tmp = new String(Base64.encode(data));
                }
                buf.append(tmp);
            } else {
                buf.append(value);
            }
        }
        buf.append("</").append(name).append(">");
    }

    public final void addRequestXml(String name, String value,
            boolean encodeBase64) {
        // A null or empty name adds nothing; the buffer is created on first use.
        if (name == null || name.length() == 0) {
            return;
        }
        if (requestXml == null) {
            requestXml = new StringBuffer();
        }
        XmlRequest.addXml(requestXml, name, value, encodeBase64);
    }

    public void clearRequest() {
        requestXml = null;
    }

    public String getRequestXml() {
        return (requestXml == null) ? (null)
                : (requestXml.toString());
    }

}
