/*
 * Holds one album entry's seven fields and converts them to and from the JCE tagged binary form.
 * readFrom assigns each field through its setter in ascending tag order, which matches the order
 * writeTo uses. display, equals and clone cover the same seven fields. Only updateTime has a
 * getter; the rest are read through the public fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: an album in the album list ("albumlist"). albumId "More" marks the paging
 * placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class Album extends JceStruct {

    /**
     * The three strings start empty rather than null, so a freshly built Album writes all seven
     * tags; only a decoded or explicitly nulled string is skipped by writeTo.
     */
    public String    albumId    = "";
    public long      ownerUin   = 0L;
    public String    name       = "";
    public String    coverUrl   = "";
    public int       photoCount = 0;
    public int       total      = 0;
    public int       updateTime = 0;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // readString with false returns null for an absent tag, so decoding a stream without tag 4
        // sets coverUrl to null, and writing that object back emits tags 1, 2, 3, 5, 6 and 7 only.
        // Keep these reads in ascending tag order, since the stream is scanned forward to each
        // tag.
        setAlbumId(jceinputstream.readString(1, false));
        // ownerUin is required: if tag 2 is missing the library throws, after albumId has already
        // been replaced.
        setOwnerUin(jceinputstream.read(ownerUin, 2, true));
        setName(jceinputstream.readString(3, false));
        setCoverUrl(jceinputstream.readString(4, false));
        setPhotoCount(jceinputstream.read(photoCount, 5, true));
        setTotal(jceinputstream.read(total, 6, true));
        setUpdateTime(jceinputstream.read(updateTime, 7, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (albumId != null) {
            jceoutputstream.write(albumId, 1);
        }
        jceoutputstream.write(ownerUin, 2);
        if (name != null) {
            jceoutputstream.write(name, 3);
        }
        if (coverUrl != null) {
            jceoutputstream.write(coverUrl, 4);
        }
        jceoutputstream.write(photoCount, 5);
        jceoutputstream.write(total, 6);
        jceoutputstream.write(updateTime, 7);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(albumId, "albumid");
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(name, "name");
        jcedisplayer.display(coverUrl, "coverurl");
        jcedisplayer.display(photoCount, "photocount");
        jcedisplayer.display(total, "total");
        jcedisplayer.display(updateTime, "updatetime");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Album)) {
            return false;
        }
        Album album = (Album) obj;
        // Every field must match, and the && chain stops at the first one that differs.
        return JceUtil.equals(albumId, album.albumId) && JceUtil.equals(ownerUin, album.ownerUin) &&
            JceUtil.equals(name, album.name) && JceUtil.equals(coverUrl, album.coverUrl) &&
            JceUtil.equals(photoCount, album.photoCount) && JceUtil.equals(total, album.total) &&
            JceUtil.equals(updateTime, album.updateTime);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // If the superclass refuses cloning, the assert fails only when assertions are
            // enabled; otherwise clone returns null.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public Album() {
        // Field initializers have already run when this body starts, so each setter receives the
        // declared default and leaves it unchanged.
        setAlbumId(albumId);
        setOwnerUin(ownerUin);
        setName(name);
        setCoverUrl(coverUrl);
        setPhotoCount(photoCount);
        setTotal(total);
        setUpdateTime(updateTime);
    }
}
