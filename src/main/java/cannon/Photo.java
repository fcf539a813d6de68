/*
 * Describes one photo (album and photo ids, owner number, name, description, image and thumbnail
 * addresses, upload time and comment count) and moves it to and from the JCE tag stream. readFrom
 * and writeTo walk tags 1 to 9 in the same ascending order, so written values read back unchanged.
 * display, equals and clone cover the same nine fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a photo in the photo list ("photolist", "photo"). photoId "More" marks the paging
 * placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class Photo extends JceStruct {

    /**
     * Strings start as empty strings rather than null, so a fresh Photo still writes tags 1, 2 and
     * 4 to 7. Only a null keeps one off the wire, whether a caller set it or readFrom left it for
     * an absent tag.
     */
    public String    albumId      = "";
    public String    photoId      = "";
    public long      ownerUin     = 0L;
    public String    name         = "";
    public String    desc         = "";
    public String    imageUrl     = "";
    public String    thumbUrl     = "";
    /**
     * These are Java ints, so upload time and comment count are limited to that range; both are
     * written even when zero.
     */
    public int       uploadTime   = 0;
    public int       commentCount = 0;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUploadTime(int uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Tags are read in ascending order, matching writeTo. Each optional string becomes null
        // when its tag is absent, replacing the empty-string default.
        setAlbumId(jceinputstream.readString(1, false));
        setPhotoId(jceinputstream.readString(2, false));
        // The current value only selects the long overload. With the required flag true, a missing
        // tag 3 is a decode error rather than a fallback to that value.
        setOwnerUin(jceinputstream.read(ownerUin, 3, true));
        setName(jceinputstream.readString(4, false));
        setDesc(jceinputstream.readString(5, false));
        setImageUrl(jceinputstream.readString(6, false));
        setThumbUrl(jceinputstream.readString(7, false));
        setUploadTime(jceinputstream.read(uploadTime, 8, true));
        setCommentCount(jceinputstream.read(commentCount, 9, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // An empty string is still written while null is skipped, so the two stay distinct after a
        // round trip.
        if (albumId != null) {
            jceoutputstream.write(albumId, 1);
        }
        if (photoId != null) {
            jceoutputstream.write(photoId, 2);
        }
        jceoutputstream.write(ownerUin, 3);
        if (name != null) {
            jceoutputstream.write(name, 4);
        }
        if (desc != null) {
            jceoutputstream.write(desc, 5);
        }
        if (imageUrl != null) {
            jceoutputstream.write(imageUrl, 6);
        }
        if (thumbUrl != null) {
            jceoutputstream.write(thumbUrl, 7);
        }
        jceoutputstream.write(uploadTime, 8);
        jceoutputstream.write(commentCount, 9);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        // i is the indent level handed to JceDisplayer; labels are the lowercase field names in
        // tag order.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(albumId, "albumid");
        jcedisplayer.display(photoId, "photoid");
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(name, "name");
        jcedisplayer.display(desc, "desc");
        jcedisplayer.display(imageUrl, "imageurl");
        jcedisplayer.display(thumbUrl, "thumburl");
        jcedisplayer.display(uploadTime, "uploadtime");
        jcedisplayer.display(commentCount, "commentcount");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Photo)) {
            return false;
        }
        Photo photo = (Photo) obj;
        // Any argument that is not a Photo, null included, fails the instanceof test and gives
        // false; otherwise all nine fields must match.
        return JceUtil.equals(albumId, photo.albumId) && JceUtil.equals(photoId, photo.photoId) &&
            JceUtil.equals(ownerUin, photo.ownerUin) && JceUtil.equals(name, photo.name) &&
            JceUtil.equals(desc, photo.desc) && JceUtil.equals(imageUrl, photo.imageUrl) &&
            JceUtil.equals(thumbUrl, photo.thumbUrl) && JceUtil.equals(uploadTime, photo.uploadTime) &&
            JceUtil.equals(commentCount, photo.commentCount);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // super.clone copies each field into a new Photo. If it throws, the assert fires only
            // when assertions are enabled, and the method returns null.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public Photo() {
        // Each setter only assigns, so a new Photo holds empty strings and zeros.
        setAlbumId(albumId);
        setPhotoId(photoId);
        setOwnerUin(ownerUin);
        setName(name);
        setDesc(desc);
        setImageUrl(imageUrl);
        setThumbUrl(thumbUrl);
        setUploadTime(uploadTime);
        setCommentCount(commentCount);
    }
}
