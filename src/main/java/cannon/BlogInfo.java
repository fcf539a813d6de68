/*
 * Holds eight fields of one blog entry and converts them to and from the JCE tagged form. readFrom
 * fills tags 1 to 8 through the setters in ascending order, and writeTo emits the same tags in
 * that order; only the two strings, tags 3 and 4, may be left out. display, equals and clone work
 * over the same eight fields, and pubTime is the one field with a getter.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a blog with its text ("blog").
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class BlogInfo extends JceStruct {

    public int       blogId     = 0;
    public long      uin        = 0L;
    /**
     * nickname and content start empty rather than null, so a new BlogInfo writes all eight tags.
     */
    public String    nickname   = "";
    public String    content    = "";
    public int       pubTime    = 0;
    public int       flag       = 0;
    public int       likeCount  = 0;
    public int       replyCount = 0;

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPubTime(int pubTime) {
        this.pubTime = pubTime;
    }

    public int getPubTime() {
        return pubTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // blogId and uin are required, so a stream missing tag 1 or 2 makes the library throw
        // before any string is read.
        setBlogId(jceinputstream.read(blogId, 1, true));
        setUin(jceinputstream.read(uin, 2, true));
        // Absent optional strings come back null and replace the empty defaults; when both are
        // absent, re-encoding the object writes only tags 1, 2 and 5 to 8.
        setNickname(jceinputstream.readString(3, false));
        setContent(jceinputstream.readString(4, false));
        // Tags 5 to 8 are all required ints; a stream that ends after tag 4 throws here, with
        // blogId, uin and the strings already replaced.
        setPubTime(jceinputstream.read(pubTime, 5, true));
        setFlag(jceinputstream.read(flag, 6, true));
        setLikeCount(jceinputstream.read(likeCount, 7, true));
        setReplyCount(jceinputstream.read(replyCount, 8, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(blogId, 1);
        jceoutputstream.write(uin, 2);
        if (nickname != null) {
            jceoutputstream.write(nickname, 3);
        }
        if (content != null) {
            jceoutputstream.write(content, 4);
        }
        jceoutputstream.write(pubTime, 5);
        jceoutputstream.write(flag, 6);
        jceoutputstream.write(likeCount, 7);
        jceoutputstream.write(replyCount, 8);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(blogId, "blogid");
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nickname, "nickname");
        jcedisplayer.display(content, "content");
        jcedisplayer.display(pubTime, "pubtime");
        jcedisplayer.display(flag, "flag");
        jcedisplayer.display(likeCount, "likecount");
        jcedisplayer.display(replyCount, "replycount");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BlogInfo)) {
            return false;
        }
        BlogInfo bloginfo = (BlogInfo) obj;
        // All eight fields must match, and the && chain stops at the first one that differs.
        return JceUtil.equals(blogId, bloginfo.blogId) && JceUtil.equals(uin, bloginfo.uin) &&
            JceUtil.equals(nickname, bloginfo.nickname) && JceUtil.equals(content, bloginfo.content) &&
            JceUtil.equals(pubTime, bloginfo.pubTime) && JceUtil.equals(flag, bloginfo.flag) &&
            JceUtil.equals(likeCount, bloginfo.likeCount) && JceUtil.equals(replyCount, bloginfo.replyCount);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // If the superclass refuses cloning, the assert fails only with assertions enabled,
            // and otherwise null is returned.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public BlogInfo() {
        setBlogId(blogId);
        setUin(uin);
        setNickname(nickname);
        setContent(content);
        setPubTime(pubTime);
        setFlag(flag);
        setLikeCount(likeCount);
        setReplyCount(replyCount);
    }
}
