/*
 * Maps a comment-feed body to and from a JCE stream by tag number: readFrom and writeTo walk the
 * same nine tags in the same ascending order, and display prints the fields in that order too. The
 * replies list is decoded against a class-wide prototype list, built on the first readFrom, whose
 * single CommentReply tells the reader what type each element is. Every setter only assigns, so
 * readFrom and the constructor leave each field exactly as passed in.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: the body of a comment feed: a comment on an item of ownerUin and its replies.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class CommentFeed extends JceStruct {

    /**
     * Shared by every instance and filled once; only the type of its one element guides how tag 9
     * is decoded.
     */
    static ArrayList defaultReplies;
    public long      ownerUin          = 0L;
    public int       targetId          = 0;
    public String    targetTitle       = "";
    public int       commentId         = 0;
    public long      commenterUin      = 0L;
    public String    commenterNickname = "";
    public String    commentContent    = "";
    public int       feedType          = 0;
    /**
     * Starts null, so a newly built feed writes no tag 9 until setReplies gives it a list.
     */
    public ArrayList replies           = null;

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommenterUin(long commenterUin) {
        this.commenterUin = commenterUin;
    }

    public void setCommenterNickname(String commenterNickname) {
        this.commenterNickname = commenterNickname;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setReplies(ArrayList replies) {
        this.replies = replies;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // The current field value serves only to pick the long overload, so tag 1 is decoded as a
        // long; as a required tag it must be present.
        setOwnerUin(jceinputstream.read(ownerUin, 1, true));
        setTargetId(jceinputstream.read(targetId, 2, true));
        // String tags are read as optional, so a stream that omits tag 3, 6 or 7 still decodes.
        setTargetTitle(jceinputstream.readString(3, false));
        setCommentId(jceinputstream.read(commentId, 4, true));
        setCommenterUin(jceinputstream.read(commenterUin, 5, true));
        setCommenterNickname(jceinputstream.readString(6, false));
        setCommentContent(jceinputstream.readString(7, false));
        // Tags are requested in the same ascending order writeTo emits them; a new field must be
        // added in step on both sides.
        setFeedType(jceinputstream.read(feedType, 8, true));
        // Only the first read builds the prototype; later reads find it set and go straight to tag
        // 9.
        if (defaultReplies == null) {
            defaultReplies = new ArrayList();
            CommentReply commentReply = new CommentReply();
            defaultReplies.add(commentReply);
        }
        // The prototype tells the reader to decode tag 9 as a list of CommentReply structs; the
        // result is cast back to ArrayList for the field.
        setReplies((ArrayList) jceinputstream.read(defaultReplies, 9, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(ownerUin, 1);
        jceoutputstream.write(targetId, 2);
        // A null string drops its tag; with the "" defaults a new feed still writes tags 3, 6 and
        // 7, leaving replies as the only tag it omits.
        if (targetTitle != null) {
            jceoutputstream.write(targetTitle, 3);
        }
        jceoutputstream.write(commentId, 4);
        jceoutputstream.write(commenterUin, 5);
        if (commenterNickname != null) {
            jceoutputstream.write(commenterNickname, 6);
        }
        if (commentContent != null) {
            jceoutputstream.write(commentContent, 7);
        }
        // feedType is written even when 0, because tag 8 is required on read.
        jceoutputstream.write(feedType, 8);
        if (replies != null) {
            jceoutputstream.write(replies, 9);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(targetId, "targetid");
        jcedisplayer.display(targetTitle, "targettitle");
        jcedisplayer.display(commentId, "commentid");
        jcedisplayer.display(commenterUin, "commenteruin");
        jcedisplayer.display(commenterNickname, "commenternickname");
        jcedisplayer.display(commentContent, "commentcontent");
        jcedisplayer.display(feedType, "feedtype");
        // Labels are the lower-cased field names in tag order; i is the indent level handed to
        // JceDisplayer.
        jcedisplayer.display(replies, "replies");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CommentFeed)) {
            return false;
        }
        CommentFeed commentfeed = (CommentFeed) obj;
        // All nine fields take part, replies included, so two feeds that differ only in their
        // reply lists are not equal.
        return JceUtil.equals(ownerUin, commentfeed.ownerUin) &&
            JceUtil.equals(targetId, commentfeed.targetId) &&
            JceUtil.equals(targetTitle, commentfeed.targetTitle) &&
            JceUtil.equals(commentId, commentfeed.commentId) &&
            JceUtil.equals(commenterUin, commentfeed.commenterUin) &&
            JceUtil.equals(commenterNickname, commentfeed.commenterNickname) &&
            JceUtil.equals(commentContent, commentfeed.commentContent) &&
            JceUtil.equals(feedType, commentfeed.feedType) && JceUtil.equals(replies, commentfeed.replies);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // If cloning is refused while assertions are off, obj stays null and null is returned.
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public CommentFeed() {
        setOwnerUin(ownerUin);
        setTargetId(targetId);
        setTargetTitle(targetTitle);
        setCommentId(commentId);
        setCommenterUin(commenterUin);
        setCommenterNickname(commenterNickname);
        setCommentContent(commentContent);
        setFeedType(feedType);
        setReplies(replies);
    }
}
