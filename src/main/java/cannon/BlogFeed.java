/*
 * Holds the nineteen fields of a blog feed item, among them a list of BlogComment structs, and
 * converts them to and from the JCE tagged binary form. readFrom walks tags 1 to 19 in ascending
 * order, assigning each through its setter. writeTo emits the same tags in the same order, so an
 * encoded feed decodes back field for field. Required numeric tags are interleaved with optional
 * strings, so each field's position in both methods must stay in step with its tag number.
 * display, equals and clone cover all nineteen fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: the body of a blog feed. commentList holds the latest comments.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class BlogFeed extends JceStruct {

    /**
     * Filled lazily with one BlogComment on the first readFrom and shared by all BlogFeed
     * instances. The element only tells the decoder that tag 9 holds BlogComment structs.
     */
    static ArrayList defaultCommentList;
    /**
     * The field is a byte, so it holds only -128 to 127, whereas BlogTitle declares a field of the
     * same name as an int.
     */
    public byte      blogType       = 0;
    public int       category       = 0;
    public String    title          = "";
    public String    summary        = "";
    public String    content        = "";
    public long      ownerUin       = 0L;
    /**
     * tid, like the other strings here, starts empty rather than null, so a freshly built feed
     * writes every optional string tag; only nulls are skipped.
     */
    public String    tid            = "";
    public int       commentCount   = 0;
    /**
     * commentList starts null, unlike the strings, so a new feed omits tag 9 until a list is set.
     */
    public ArrayList commentList    = null;
    public int       readCount      = 0;
    public String    picUrl         = "";
    public String    sourceName     = "";
    public int       blogId         = 0;
    public int       replyCount     = 0;
    public String    imageUrl1      = "";
    public String    imageUrl2      = "";
    public String    imageUrl3      = "";
    public String    commentContent = "";
    /**
     * feedType holds the highest tag, 19; any field added later needs a new tag and matching
     * entries in readFrom, writeTo, display, equals and the constructor.
     */
    public int       feedType       = 0;

    public void setBlogType(byte blogType) {
        this.blogType = blogType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(ArrayList commentList) {
        this.commentList = commentList;
    }

    public ArrayList getCommentList() {
        return commentList;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    public int getBlogId() {
        return blogId;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Reads must stay in ascending tag order like writeTo, because the stream is scanned
        // forward to each tag. If a required tag such as 1, 2, 6, 8, 10, 13, 14 or 19 is missing,
        // the library throws, and the fields read so far stay overwritten.
        setBlogType(jceinputstream.read(blogType, 1, true));
        setCategory(jceinputstream.read(category, 2, true));
        // readString with false gives null for an absent tag, so a feed decoded without tag 3 has
        // a null title, and getTitle returns null.
        setTitle(jceinputstream.readString(3, false));
        setSummary(jceinputstream.readString(4, false));
        setContent(jceinputstream.readString(5, false));
        setOwnerUin(jceinputstream.read(ownerUin, 6, true));
        setTid(jceinputstream.readString(7, false));
        setCommentCount(jceinputstream.read(commentCount, 8, true));
        // The prototype is created here, between tags 8 and 10, so decoding must reach tag 9
        // before it exists; after the first decode the null check skips this block.
        if (defaultCommentList == null) {
            defaultCommentList = new ArrayList();
            BlogComment blogComment = new BlogComment();
            defaultCommentList.add(blogComment);
        }
        // If tag 9 is absent, commentList becomes null, so callers of getCommentList must handle
        // null.
        setCommentList((ArrayList) jceinputstream.read(defaultCommentList, 9, false));
        setReadCount(jceinputstream.read(readCount, 10, true));
        setPicUrl(jceinputstream.readString(11, false));
        setSourceName(jceinputstream.readString(12, false));
        setBlogId(jceinputstream.read(blogId, 13, true));
        setReplyCount(jceinputstream.read(replyCount, 14, true));
        setImageUrl1(jceinputstream.readString(15, false));
        setImageUrl2(jceinputstream.readString(16, false));
        setImageUrl3(jceinputstream.readString(17, false));
        setCommentContent(jceinputstream.readString(18, false));
        setFeedType(jceinputstream.read(feedType, 19, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // The written order matches readFrom: for a feed whose picUrl and imageUrl3 are null, the
        // emitted tags are 1 to 10, 12 to 16, 18 and 19.
        jceoutputstream.write(blogType, 1);
        jceoutputstream.write(category, 2);
        if (title != null) {
            jceoutputstream.write(title, 3);
        }
        if (summary != null) {
            jceoutputstream.write(summary, 4);
        }
        if (content != null) {
            jceoutputstream.write(content, 5);
        }
        jceoutputstream.write(ownerUin, 6);
        if (tid != null) {
            jceoutputstream.write(tid, 7);
        }
        jceoutputstream.write(commentCount, 8);
        if (commentList != null) {
            jceoutputstream.write(commentList, 9);
        }
        jceoutputstream.write(readCount, 10);
        if (picUrl != null) {
            jceoutputstream.write(picUrl, 11);
        }
        if (sourceName != null) {
            jceoutputstream.write(sourceName, 12);
        }
        jceoutputstream.write(blogId, 13);
        jceoutputstream.write(replyCount, 14);
        if (imageUrl1 != null) {
            jceoutputstream.write(imageUrl1, 15);
        }
        if (imageUrl2 != null) {
            jceoutputstream.write(imageUrl2, 16);
        }
        if (imageUrl3 != null) {
            jceoutputstream.write(imageUrl3, 17);
        }
        if (commentContent != null) {
            jceoutputstream.write(commentContent, 18);
        }
        jceoutputstream.write(feedType, 19);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(blogType, "blogtype");
        jcedisplayer.display(category, "category");
        jcedisplayer.display(title, "title");
        jcedisplayer.display(summary, "summary");
        jcedisplayer.display(content, "content");
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(tid, "tid");
        jcedisplayer.display(commentCount, "commentcount");
        jcedisplayer.display(commentList, "commentlist");
        jcedisplayer.display(readCount, "readcount");
        jcedisplayer.display(picUrl, "picurl");
        jcedisplayer.display(sourceName, "sourcename");
        jcedisplayer.display(blogId, "blogid");
        jcedisplayer.display(replyCount, "replycount");
        jcedisplayer.display(imageUrl1, "imageurl1");
        jcedisplayer.display(imageUrl2, "imageurl2");
        jcedisplayer.display(imageUrl3, "imageurl3");
        jcedisplayer.display(commentContent, "commentcontent");
        jcedisplayer.display(feedType, "feedtype");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BlogFeed)) {
            return false;
        }
        BlogFeed blogfeed = (BlogFeed) obj;
        // The fields are compared in declaration order, and the && chain returns false at the
        // first mismatch, so two feeds that differ only in feedType still compare all eighteen
        // earlier fields first.
        return JceUtil.equals(blogType, blogfeed.blogType) && JceUtil.equals(category, blogfeed.category) &&
            JceUtil.equals(title, blogfeed.title) && JceUtil.equals(summary, blogfeed.summary) &&
            JceUtil.equals(content, blogfeed.content) && JceUtil.equals(ownerUin, blogfeed.ownerUin) &&
            JceUtil.equals(tid, blogfeed.tid) && JceUtil.equals(commentCount, blogfeed.commentCount) &&
            JceUtil.equals(commentList, blogfeed.commentList) &&
            JceUtil.equals(readCount, blogfeed.readCount) && JceUtil.equals(picUrl, blogfeed.picUrl) &&
            JceUtil.equals(sourceName, blogfeed.sourceName) && JceUtil.equals(blogId, blogfeed.blogId) &&
            JceUtil.equals(replyCount, blogfeed.replyCount) &&
            JceUtil.equals(imageUrl1, blogfeed.imageUrl1) && JceUtil.equals(imageUrl2, blogfeed.imageUrl2) &&
            JceUtil.equals(imageUrl3, blogfeed.imageUrl3) &&
            JceUtil.equals(commentContent, blogfeed.commentContent) &&
            JceUtil.equals(feedType, blogfeed.feedType);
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
    public BlogFeed() {
        // The initializers have already run here, so each setter re-stores the same default,
        // leaving commentList null and every string empty.
        setBlogType(blogType);
        setCategory(category);
        setTitle(title);
        setSummary(summary);
        setContent(content);
        setOwnerUin(ownerUin);
        setTid(tid);
        setCommentCount(commentCount);
        setCommentList(commentList);
        setReadCount(readCount);
        setPicUrl(picUrl);
        setSourceName(sourceName);
        setBlogId(blogId);
        setReplyCount(replyCount);
        setImageUrl1(imageUrl1);
        setImageUrl2(imageUrl2);
        setImageUrl3(imageUrl3);
        setCommentContent(commentContent);
        setFeedType(feedType);
    }
}
