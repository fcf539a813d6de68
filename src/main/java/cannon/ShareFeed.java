/*
 * Holds one shared-item feed entry and encodes it to and decodes it from the JCE tagged binary
 * format. Tags 1 to 14 map one-to-one onto fields in both readFrom and writeTo. On read, tags 1 to
 * 9, 13 and 14 are required while 10 to 12 are optional, so required tags sit on both sides of the
 * optional block. display, equals and clone serve printing, comparison and copying, and the
 * constructor keeps each field's declared default.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ShareFeed extends JceStruct {

  /**
   * Sample list for decoding tag 11; its single empty-string element tells the JCE reader that the
   * items are strings. It is created on the first readFrom call and shared by all instances
   * afterwards.
   */
  static ArrayList  defaultImagesList;
  public int        type           = 0;
  public String     title          = "";
  public String     reason         = "";
  public long       resUin         = 0L;
  public String     reaNickname    = "";
  public String     resId          = "";
  public long       shareUin       = 0L;
  public String     shareNickname  = "";
  public int        shareCount     = 0;
  public String     albumId        = "";
  public ArrayList  imagesList     = null;
  public int        imageListSize  = 0;
  public String     summary        = "";
  /**
   * Starts true, the only field here whose default is not zero, empty or null. It is carried on
   * required tag 14.
   */
  public boolean    isPassive      = true;

  public void setType(int type) {
    this.type = type;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setResUin(long resUin) {
    this.resUin = resUin;
  }

  public void setReaNickname(String reaNickname) {
    this.reaNickname = reaNickname;
  }

  public void setResId(String resId) {
    this.resId = resId;
  }

  public void setShareUin(long shareUin) {
    this.shareUin = shareUin;
  }

  public void setShareNickname(String shareNickname) {
    this.shareNickname = shareNickname;
  }

  public void setShareCount(int shareCount) {
    this.shareCount = shareCount;
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

  public void setImagesList(ArrayList imagesList) {
    this.imagesList = imagesList;
  }

  public void setImageListSize(int imageListSize) {
    this.imageListSize = imageListSize;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setPassive(boolean isPassive) {
    this.isPassive = isPassive;
  }

  @Override
  public void readFrom(JceInputStream jceinputstream) {
    // Tags 1 to 9 are required, so a missing one makes the stream fail.
    setType(jceinputstream.read(type, 1, true));
    setTitle(jceinputstream.readString(2, true));
    setReason(jceinputstream.readString(3, true));
    setResUin(jceinputstream.read(resUin, 4, true));
    setReaNickname(jceinputstream.readString(5, true));
    setResId(jceinputstream.readString(6, true));
    setShareUin(jceinputstream.read(shareUin, 7, true));
    setShareNickname(jceinputstream.readString(8, true));
    setShareCount(jceinputstream.read(shareCount, 9, true));
    // Tags 10 to 12 are optional and may be absent from the input.
    setAlbumId(jceinputstream.readString(10, false));
    // The template must exist before tag 11 is read, since the list read takes its element type
    // from it.
    if (defaultImagesList == null) {
      defaultImagesList = new ArrayList();
      String s = "";
      defaultImagesList.add(s);
    }
    setImagesList((ArrayList) jceinputstream.read(defaultImagesList, 11, false));
    // imageListSize is read on its own tag, and nothing ties it to the length of imagesList.
    setImageListSize(jceinputstream.read(imageListSize, 12, false));
    // Tags 13 and 14 are required again after the optional block. An encoding that lacks summary
    // or isPassive is therefore rejected even when tags 10 to 12 are fine.
    setSummary(jceinputstream.readString(13, true));
    setPassive(jceinputstream.read(isPassive, 14, true));
  }

  @Override
  public void writeTo(JceOutputStream jceoutputstream) {
    jceoutputstream.write(type, 1);
    jceoutputstream.write(title, 2);
    jceoutputstream.write(reason, 3);
    jceoutputstream.write(resUin, 4);
    jceoutputstream.write(reaNickname, 5);
    jceoutputstream.write(resId, 6);
    jceoutputstream.write(shareUin, 7);
    jceoutputstream.write(shareNickname, 8);
    jceoutputstream.write(shareCount, 9);
    // Only the optional album id and image list are null-guarded; summary on tag 13 is written
    // unconditionally as a required tag.
    if (albumId != null) {
      jceoutputstream.write(albumId, 10);
    }
    if (imagesList != null) {
      jceoutputstream.write(imagesList, 11);
    }
    jceoutputstream.write(imageListSize, 12);
    jceoutputstream.write(summary, 13);
    jceoutputstream.write(isPassive, 14);
  }

  @Override
  public void display(StringBuilder stringbuilder, int i) {
    JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
    jcedisplayer.display(type, "type");
    jcedisplayer.display(title, "title");
    jcedisplayer.display(reason, "reason");
    jcedisplayer.display(resUin, "resuin");
    jcedisplayer.display(reaNickname, "reanickname");
    jcedisplayer.display(resId, "resid");
    jcedisplayer.display(shareUin, "shareuin");
    jcedisplayer.display(shareNickname, "sharenickname");
    jcedisplayer.display(shareCount, "sharecount");
    jcedisplayer.display(albumId, "albumId");
    jcedisplayer.display(imagesList, "imageslist");
    jcedisplayer.display(imageListSize, "imalistsize");
    jcedisplayer.display(summary, "summary");
    jcedisplayer.display(isPassive, "isPassive");
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ShareFeed)) {
        return false;
    }
    ShareFeed sharefeed = (ShareFeed) obj;
    // Compares all fourteen fields in tag order and returns false at the first mismatch.
    return JceUtil.equals(type, sharefeed.type) && JceUtil.equals(title, sharefeed.title) &&
        JceUtil.equals(reason, sharefeed.reason) && JceUtil.equals(resUin, sharefeed.resUin) &&
        JceUtil.equals(reaNickname, sharefeed.reaNickname) && JceUtil.equals(resId, sharefeed.resId) &&
        JceUtil.equals(shareUin, sharefeed.shareUin) && JceUtil.equals(shareNickname, sharefeed.shareNickname) &&
        JceUtil.equals(shareCount, sharefeed.shareCount) && JceUtil.equals(albumId, sharefeed.albumId) &&
        JceUtil.equals(imagesList, sharefeed.imagesList) && JceUtil.equals(imageListSize, sharefeed.imageListSize) &&
        JceUtil.equals(summary, sharefeed.summary) && JceUtil.equals(isPassive, sharefeed.isPassive);
  }

  @Override
  public Object clone() {
    Object obj = null;
    try {
      // Delegates to the inherited clone. The catch returns null when assertions are disabled.
      obj = super.clone();
    } catch (CloneNotSupportedException clonenotsupportedexception) {
      assert false;
    }
    return obj;
  }

  /**
   * After construction, isPassive stays true and imagesList stays null, as declared on the fields.
   */
  public ShareFeed() {
    setType(type);
    setTitle(title);
    setReason(reason);
    setResUin(resUin);
    setReaNickname(reaNickname);
    setResId(resId);
    setShareUin(shareUin);
    setShareNickname(shareNickname);
    setShareCount(shareCount);
    setAlbumId(albumId);
    setImagesList(imagesList);
    setImageListSize(imageListSize);
    setSummary(summary);
    setPassive(isPassive);
  }
}
