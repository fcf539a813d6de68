/*
 * Describes one entry of a feed list and moves it to and from the JCE tag stream over tags 1 to 7.
 * An entry holds a colour, the author's number and nickname, a publish time, the feed's name with
 * its encoded body bytes, and a sub-type. readFrom and writeTo walk the tags in the same order,
 * and display, equals and clone cover all seven fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: one feed entry of a feed list ("feedlist"). feedData holds a UniAttribute that
 * carries the body under the name in feedName ("MoodFeed", "BlogFeed", ...); feedName "MoreFeed"
 * marks the paging placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class QzoneFeed extends JceStruct {

    /**
     * Shared by all instances and built on the first readFrom. It is passed to the stream only so
     * the generic read takes its byte-array path.
     */
    static byte[] defaultFeedData;
    public int       color    = 0;
    public long      uin      = 0L;
    public String    nickName = "";
    public int       pubTime  = 0;
    public String    feedName = "";
    /**
     * Null until set or read; writeTo leaves a null array out but still writes an empty one.
     */
    public byte[]    feedData = null;
    /**
     * A byte, read and written last, after the optional byte array at tag 6.
     */
    public byte      subType  = 0;

    public void setColor(int color) {
        this.color = color;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPubTime(int pubTime) {
        this.pubTime = pubTime;
    }

    public void setFeedName(String feedName) {
        this.feedName = feedName;
    }

    public void setFeedData(byte[] feedData) {
        this.feedData = feedData;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Tags are read in ascending order to match writeTo; optional strings become null when
        // their tags are absent.
        setColor(jceinputstream.read(color, 1, true));
        setUin(jceinputstream.read(uin, 2, true));
        setNickName(jceinputstream.readString(3, false));
        setPubTime(jceinputstream.read(pubTime, 4, true));
        setFeedName(jceinputstream.readString(5, false));
        // One-time lazy setup; the one-element array serves as a type pattern for tag 6.
        if (defaultFeedData == null) {
            defaultFeedData = new byte[1];
            byte byte0 = 0;
            defaultFeedData[0] = byte0;
        }
        setFeedData((byte[]) jceinputstream.read(defaultFeedData, 6, false));
        setSubType(jceinputstream.read(subType, 7, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(color, 1);
        jceoutputstream.write(uin, 2);
        if (nickName != null) {
            jceoutputstream.write(nickName, 3);
        }
        jceoutputstream.write(pubTime, 4);
        if (feedName != null) {
            jceoutputstream.write(feedName, 5);
        }
        // feedData goes out as it is; nothing here checks it against feedName.
        if (feedData != null) {
            jceoutputstream.write(feedData, 6);
        }
        jceoutputstream.write(subType, 7);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(color, "color");
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nickName, "nickname");
        jcedisplayer.display(pubTime, "pubtime");
        jcedisplayer.display(feedName, "feedname");
        // i is the indent level passed to JceDisplayer; feedData is rendered by JceDisplayer's
        // byte-array display.
        jcedisplayer.display(feedData, "feeddata");
        jcedisplayer.display(subType, "subtype");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QzoneFeed)) {
            return false;
        }
        QzoneFeed qzonefeed = (QzoneFeed) obj;
        // Null or a non-QzoneFeed argument gives false; otherwise all seven fields are compared
        // through JceUtil.equals.
        return JceUtil.equals(color, qzonefeed.color) && JceUtil.equals(uin, qzonefeed.uin) &&
            JceUtil.equals(nickName, qzonefeed.nickName) && JceUtil.equals(pubTime, qzonefeed.pubTime) &&
            JceUtil.equals(feedName, qzonefeed.feedName) && JceUtil.equals(feedData, qzonefeed.feedData) &&
            JceUtil.equals(subType, qzonefeed.subType);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Only super.clone runs; the feedData array is not copied here.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public QzoneFeed() {
        // Setters only assign, so a new feed has zeros, empty strings and a null feedData.
        setColor(color);
        setUin(uin);
        setNickName(nickName);
        setPubTime(pubTime);
        setFeedName(feedName);
        setFeedData(feedData);
        setSubType(subType);
    }
}
