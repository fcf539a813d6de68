/*
 * Holds ten fields of one blog list entry and converts them to and from the JCE tagged form.
 * readFrom assigns tags 1 to 10 through the setters in ascending order, and writeTo emits them in
 * the same order. Title and summary, at tags 3 and 4, are the only fields that may be omitted.
 * display, equals and clone cover all ten fields, and getters exist for pubTime, blogType,
 * commentCount and replyCount.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a blog in the blog list ("titlelist"). blogId -1 marks the paging placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class BlogTitle extends JceStruct {

    /**
     * blogId is always written and required on read, so even a placeholder entry carries a full
     * tag 1.
     */
    public int       blogId       = 0;
    public long      ownerUin     = 0L;
    /**
     * title and summary default to empty, so a new BlogTitle writes tags 3 and 4; only null values
     * are skipped.
     */
    public String    title        = "";
    public String    summary      = "";
    public int       pubTime      = 0;
    public int       flag         = 0;
    public int       effect       = 0;
    /**
     * blogType here is an int, while BlogFeed declares a byte under the same name.
     */
    public int       blogType     = 0;
    public int       commentCount = 0;
    public int       replyCount   = 0;

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setBlogType(int blogType) {
        this.blogType = blogType;
    }

    public int getBlogType() {
        return blogType;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Keep these reads in ascending tag order to match writeTo, since the stream is scanned
        // forward. Every tag except 3 and 4 is required, and a missing one throws.
        setBlogId(jceinputstream.read(blogId, 1, true));
        setOwnerUin(jceinputstream.read(ownerUin, 2, true));
        // An absent tag 3 or 4 yields null, replacing the empty default, so the re-encoded entry
        // omits it; for example, without a summary the written tags are 1, 2, 3 and 5 to 10.
        setTitle(jceinputstream.readString(3, false));
        setSummary(jceinputstream.readString(4, false));
        setPubTime(jceinputstream.read(pubTime, 5, true));
        setFlag(jceinputstream.read(flag, 6, true));
        setEffect(jceinputstream.read(effect, 7, true));
        setBlogType(jceinputstream.read(blogType, 8, true));
        setCommentCount(jceinputstream.read(commentCount, 9, true));
        setReplyCount(jceinputstream.read(replyCount, 10, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Seven ints and one long are written unconditionally, so even an all-default entry emits
        // tags 1, 2 and 5 to 10, besides the two empty strings.
        jceoutputstream.write(blogId, 1);
        jceoutputstream.write(ownerUin, 2);
        if (title != null) {
            jceoutputstream.write(title, 3);
        }
        if (summary != null) {
            jceoutputstream.write(summary, 4);
        }
        jceoutputstream.write(pubTime, 5);
        jceoutputstream.write(flag, 6);
        jceoutputstream.write(effect, 7);
        jceoutputstream.write(blogType, 8);
        jceoutputstream.write(commentCount, 9);
        jceoutputstream.write(replyCount, 10);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(blogId, "blogid");
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(title, "title");
        jcedisplayer.display(summary, "summary");
        jcedisplayer.display(pubTime, "pubtime");
        jcedisplayer.display(flag, "flag");
        jcedisplayer.display(effect, "effect");
        jcedisplayer.display(blogType, "blogtype");
        jcedisplayer.display(commentCount, "commentcount");
        jcedisplayer.display(replyCount, "replycount");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BlogTitle)) {
            return false;
        }
        BlogTitle blogtitle = (BlogTitle) obj;
        // Every field takes part, so two entries with the same blogId but different counts are
        // unequal.
        return JceUtil.equals(blogId, blogtitle.blogId) && JceUtil.equals(ownerUin, blogtitle.ownerUin) &&
            JceUtil.equals(title, blogtitle.title) && JceUtil.equals(summary, blogtitle.summary) &&
            JceUtil.equals(pubTime, blogtitle.pubTime) && JceUtil.equals(flag, blogtitle.flag) &&
            JceUtil.equals(effect, blogtitle.effect) && JceUtil.equals(blogType, blogtitle.blogType) &&
            JceUtil.equals(commentCount, blogtitle.commentCount) &&
            JceUtil.equals(replyCount, blogtitle.replyCount);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // If the superclass refuses cloning, the assert fails only with assertions enabled;
            // otherwise clone returns null.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public BlogTitle() {
        // Initializers have run before this body, so each setter re-stores its own default: zeros
        // for the numbers and empty strings for title and summary.
        setBlogId(blogId);
        setOwnerUin(ownerUin);
        setTitle(title);
        setSummary(summary);
        setPubTime(pubTime);
        setFlag(flag);
        setEffect(effect);
        setBlogType(blogType);
        setCommentCount(commentCount);
        setReplyCount(replyCount);
    }
}
