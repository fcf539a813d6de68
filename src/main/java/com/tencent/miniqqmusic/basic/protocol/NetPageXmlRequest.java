/*
 * Builds a paged list request: cid is taken as a plain string, the keyword is Base64-encoded under
 * the music element, and group type, group id, start and end indices, favor and rand go out as
 * plain values, one element per call in call order.
 */
package com.tencent.miniqqmusic.basic.protocol;

public class NetPageXmlRequest extends XmlRequest {
    public NetPageXmlRequest(String cid) {
        addRequestXml(CID, cid, false);
    }

    public void setKeyWord(String word) {
        addRequestXml(MUSIC, word, true);
    }

    public void setGroupListType(int gt) {
        addRequestXml(GT, gt);
    }

    public void setGroupListId(String gl) {
        addRequestXml(GL, gl, false);
    }
    
    public void setStart(int index) {
        addRequestXml(SIN, index);
    }

    public void setEnd(int index) {
        addRequestXml(EIN, index);
    }
    
    public void setFavor(String albumId){
        addRequestXml(FAVOR, albumId, false);       
    }
    
    public void setRandom(int r){
        addRequestXml(RAND, r);       
    }
}
