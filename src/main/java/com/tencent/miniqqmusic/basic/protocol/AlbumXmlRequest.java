/*
 * Builds an album lookup request: the constructor writes cid 112 first, the song id goes out as
 * plain text, and the song, singer and album names are Base64-encoded by the base class.
 */
package com.tencent.miniqqmusic.basic.protocol;

/**
 * 查询的关键内容：music:歌曲，可选singer:歌手, album:专辑
 */
public class AlbumXmlRequest extends XmlRequest {
    public AlbumXmlRequest() {
        addRequestXml(CID, 112);
    }

    public void setMusicId(long gl) {
        addRequestXml(GL, gl);
    }

    public void setMusicName(String music) {
        addRequestXml(MUSIC, music, true);
    }

    public void setSingerName(String singer) {
        addRequestXml(SINGER, singer, true);
    }

    public void setAlbumName(String album) {
        addRequestXml(ALBUM, album, true);
    }

}
