/*
 * Base for XML replies: a subclass registers its paths on the reader in its constructor, parse
 * then fills the results, and the subclass getters read them.
 */
package com.tencent.miniqqmusic.basic.protocol;

import com.tencent.miniqqmusic.basic.util.Base64;
import com.tencent.miniqqmusic.basic.util.MusicLog;

/**
 * Xml返回的处理类
 * 
 */
public abstract class XmlResponse {
    public final XmlReader reader = new XmlReader();

    public void parse(byte[] data) {
        reader.setDataAndParse(data);
    }

    public void clearResult() {
        reader.clearResult();
    }

    protected String decodeBase64(String re) {
        // Null, empty or undecodable input is returned unchanged; a decode failure is logged.
        if (re != null && re.length() > 0) {
            try {
                return new String(Base64.decode(re), "UTF-8");
            } catch (Exception e) {
                MusicLog.e("xml response decode error", e);
            }
        }
        return re;
    }
}
