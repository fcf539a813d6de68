/*
 * Reads album lookup replies. The first constructor fills a static table of four element paths
 * under root.body.item, and each response registers them on its own fresh reader, so their indices
 * 0 to 3 match the pr constants. Each getter returns the first matching element's text, or null if
 * none matched, with info1 Base64-decoded.
 */
package com.tencent.miniqqmusic.basic.protocol;

/**
 * 专辑封面的获取
 * 
 */
public class AlbumXmlResponse extends XmlResponse {
    private static final int prGl = 0;
    private static final int prH1 = 1;
    private static final int prH2 = 2;
    private static final int prI1 = 3;
    private static String[] parseKeys = null;

    public AlbumXmlResponse() {
        if (parseKeys == null) {
            parseKeys = new String[4];
            parseKeys[prGl] = "root.body.item.gl";
            parseKeys[prH1] = "root.body.item.href1";
            parseKeys[prH2] = "root.body.item.href2";
            parseKeys[prI1] = "root.body.item.info1";
        }
        reader.setParsePath(parseKeys);
    }

    public String getGl() {
        return reader.getResult(prGl);
    }

    public String getAlbumUrl() {
        return reader.getResult(prH1);
    }

    public String getSongerUrl() {
        return reader.getResult(prH2);
    }

    public String getInfo1() {
        return decodeBase64(reader.getResult(prI1));
    }
}
