/*
 * Holds one photo-upload feed entry and converts it to and from the JCE tagged binary format.
 * readFrom and writeTo use the same tag numbers, 1 to 12, in the same order, so a value written
 * under a tag is read back into the same field. Tags 1 to 5 are required on read and the rest are
 * optional. display renders the fields as labelled text, equals compares them field by field
 * through JceUtil, and the no-argument constructor leaves every field at its declared default.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PhotoUploadFeed extends JceStruct {

    /**
     * Shared template for decoding tag 10. The JCE reader decodes a list by the type of the sample
     * element it is given, so this list holds one CommentReply. It is built lazily on the first
     * readFrom call and then reused by every instance.
     */
    static ArrayList defaultReplyList;
    public String     albumId    = "";
    public String     albumName  = "";
    public String     photoId    = "";
    public String     photoUrl   = "";
    public byte       privacy    = 0;
    public String     photoId2   = "";
    public String     photoUrl2  = "";
    public String     photoId3   = "";
    public String     photoUrl3  = "";
    /**
     * Null by default, unlike the string fields, so a fresh instance writes no tag 10.
     */
    public ArrayList  replyList  = null;
    public int        replySize  = 0;
    public int        replyCount = 0;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPrivacy(byte privacy) {
        this.privacy = privacy;
    }

    public void setPhotoId2(String photoId2) {
        this.photoId2 = photoId2;
    }

    public void setPhotoUrl2(String photoUrl2) {
        this.photoUrl2 = photoUrl2;
    }

    public void setPhotoId3(String photoId3) {
        this.photoId3 = photoId3;
    }

    public void setPhotoUrl3(String photoUrl3) {
        this.photoUrl3 = photoUrl3;
    }

    public void setReplyList(ArrayList replyList) {
        this.replyList = replyList;
    }

    public ArrayList getReplyList() {
        return replyList;
    }

    public void setReplySize(int replySize) {
        this.replySize = replySize;
    }

    public int getReplySize() {
        return replySize;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Tags 1 to 4 are required: if one is missing from the input, the JCE stream fails the
        // read rather than keeping the current value.
        setAlbumId(jceinputstream.readString(1, true));
        setAlbumName(jceinputstream.readString(2, true));
        setPhotoId(jceinputstream.readString(3, true));
        setPhotoUrl(jceinputstream.readString(4, true));
        // Passing privacy selects the byte overload of read and supplies the value kept if the tag
        // were absent.
        setPrivacy(jceinputstream.read(privacy, 5, true));
        // Tags 6 to 12 are optional, so an encoding that stops after tag 5 still decodes.
        setPhotoId2(jceinputstream.readString(6, false));
        setPhotoUrl2(jceinputstream.readString(7, false));
        setPhotoId3(jceinputstream.readString(8, false));
        setPhotoUrl3(jceinputstream.readString(9, false));
        // Built before the tag 10 read, because the list read needs its sample element to know how
        // to decode each item.
        if (defaultReplyList == null) {
            defaultReplyList = new ArrayList();
            CommentReply commentreply = new CommentReply();
            defaultReplyList.add(commentreply);
        }
        // read returns an Object, so the result is cast back, and the decoded list replaces the
        // field outright.
        setReplyList((ArrayList) jceinputstream.read(defaultReplyList, 10, false));
        // replySize and replyCount are decoded on their own tags. Nothing here ties either one to
        // the length of replyList.
        setReplySize(jceinputstream.read(replySize, 11, false));
        setReplyCount(jceinputstream.read(replyCount, 12, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Required tags 1 to 5 are written unconditionally, matching the required flags in
        // readFrom.
        jceoutputstream.write(albumId, 1);
        jceoutputstream.write(albumName, 2);
        jceoutputstream.write(photoId, 3);
        jceoutputstream.write(photoUrl, 4);
        jceoutputstream.write(privacy, 5);
        // Optional string tags are written only when non-null, so a null field is simply absent
        // from the output.
        if (photoId2 != null) {
            jceoutputstream.write(photoId2, 6);
        }
        if (photoUrl2 != null) {
            jceoutputstream.write(photoUrl2, 7);
        }
        if (photoId3 != null) {
            jceoutputstream.write(photoId3, 8);
        }
        if (photoUrl3 != null) {
            jceoutputstream.write(photoUrl3, 9);
        }
        if (replyList != null) {
            jceoutputstream.write(replyList, 10);
        }
        // The int tags are written even when zero, so tags 11 and 12 are always present in the
        // output.
        jceoutputstream.write(replySize, 11);
        jceoutputstream.write(replyCount, 12);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        // Labels are the text shown in the dump and are given separately from the field names, so
        // renaming a field does not change the printed output.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(albumId, "albumid");
        jcedisplayer.display(albumName, "albumname");
        jcedisplayer.display(photoId, "photoid");
        jcedisplayer.display(photoUrl, "photourl");
        jcedisplayer.display(privacy, "privacy");
        jcedisplayer.display(photoId2, "photoid2");
        jcedisplayer.display(photoUrl2, "photourl2");
        jcedisplayer.display(photoId3, "photoid3");
        jcedisplayer.display(photoUrl3, "photourl3");
        jcedisplayer.display(replyList, "replylist");
        jcedisplayer.display(replySize, "replistsize");
        jcedisplayer.display(replyCount, "replycount");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PhotoUploadFeed)) {
            return false;
        }
        PhotoUploadFeed photouploadfeed = (PhotoUploadFeed) obj;
        // Compares all twelve fields in tag order and stops at the first mismatch; JceUtil
        // overloads cover primitives and objects alike.
        return JceUtil.equals(albumId, photouploadfeed.albumId) &&
            JceUtil.equals(albumName, photouploadfeed.albumName) && JceUtil.equals(photoId, photouploadfeed.photoId) &&
            JceUtil.equals(photoUrl, photouploadfeed.photoUrl) && JceUtil.equals(privacy, photouploadfeed.privacy) &&
            JceUtil.equals(photoId2, photouploadfeed.photoId2) && JceUtil.equals(photoUrl2, photouploadfeed.photoUrl2) &&
            JceUtil.equals(photoId3, photouploadfeed.photoId3) && JceUtil.equals(photoUrl3, photouploadfeed.photoUrl3) &&
            JceUtil.equals(replyList, photouploadfeed.replyList) && JceUtil.equals(replySize, photouploadfeed.replySize) &&
            JceUtil.equals(replyCount, photouploadfeed.replyCount);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Delegates to the inherited clone. The catch only runs if cloning is unsupported, and
            // then null is returned when assertions are disabled.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Each setter reassigns the value the field initializer already set. A new instance therefore
     * has empty strings, zero numbers and a null reply list.
     */
    public PhotoUploadFeed() {
        setAlbumId(albumId);
        setAlbumName(albumName);
        setPhotoId(photoId);
        setPhotoUrl(photoUrl);
        setPrivacy(privacy);
        setPhotoId2(photoId2);
        setPhotoUrl2(photoUrl2);
        setPhotoId3(photoId3);
        setPhotoUrl3(photoUrl3);
        setReplyList(replyList);
        setReplySize(replySize);
        setReplyCount(replyCount);
    }
}
