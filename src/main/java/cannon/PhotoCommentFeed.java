/*
 * Holds the body of a feed entry about a photo comment: the photo's owner, album, photo id and
 * image address, the comment's id, author and text, a feed type and the replies. It moves these to
 * and from the JCE tag stream. readFrom fills tags 1 to 9 in order and decodes the replies against
 * a template list shared by all instances. writeTo emits the same tags, skipping nulls, and
 * display, equals and clone cover the same nine fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: the body of a photo comment feed.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class PhotoCommentFeed extends JceStruct {

    /**
     * Template shared by all instances and built on the first readFrom. Unlike PhotoCmt's, it
     * holds a CommentReply, so replies here decode as CommentReply entries, not PhotoReply.
     */
    static ArrayList defaultReplies;
    public long      ownerUin       = 0L;
    public String    albumId        = "";
    public String    photoId        = "";
    public String    imageUrl       = "";
    /**
     * The comment id is an int, while the owner and commenter numbers (tags 1 and 6) are longs.
     */
    public int       commentId      = 0;
    public long      commenterUin   = 0L;
    public String    commentContent = "";
    public int       feedType       = 0;
    /**
     * Null until set or read, so a fresh feed writes no tag 9.
     */
    public ArrayList replies        = null;

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommenterUin(long commenterUin) {
        this.commenterUin = commenterUin;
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
        // Required numeric tags 1, 5, 6 and 8 are interleaved with the optional strings. Each
        // optional string becomes null when its tag is absent.
        setOwnerUin(jceinputstream.read(ownerUin, 1, true));
        setAlbumId(jceinputstream.readString(2, false));
        setPhotoId(jceinputstream.readString(3, false));
        setImageUrl(jceinputstream.readString(4, false));
        setCommentId(jceinputstream.read(commentId, 5, true));
        setCommenterUin(jceinputstream.read(commenterUin, 6, true));
        setCommentContent(jceinputstream.readString(7, false));
        setFeedType(jceinputstream.read(feedType, 8, true));
        // One-time lazy setup of the element template. The list passed to read serves only as a
        // pattern; the replies themselves come from the stream.
        if (defaultReplies == null) {
            defaultReplies = new ArrayList();
            CommentReply commentReply = new CommentReply();
            defaultReplies.add(commentReply);
        }
        setReplies((ArrayList) jceinputstream.read(defaultReplies, 9, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Tags are written in the same ascending order readFrom expects. ownerUin, commentId,
        // commenterUin and feedType go out even when zero.
        jceoutputstream.write(ownerUin, 1);
        if (albumId != null) {
            jceoutputstream.write(albumId, 2);
        }
        if (photoId != null) {
            jceoutputstream.write(photoId, 3);
        }
        if (imageUrl != null) {
            jceoutputstream.write(imageUrl, 4);
        }
        jceoutputstream.write(commentId, 5);
        jceoutputstream.write(commenterUin, 6);
        if (commentContent != null) {
            jceoutputstream.write(commentContent, 7);
        }
        jceoutputstream.write(feedType, 8);
        // A null list is skipped but an empty one is still written. Elements must be types the
        // stream can encode, such as CommentReply.
        if (replies != null) {
            jceoutputstream.write(replies, 9);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        // i is the indent level passed to JceDisplayer; labels are the lowercase field names in
        // tag order.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(albumId, "albumid");
        jcedisplayer.display(photoId, "photoid");
        jcedisplayer.display(imageUrl, "imageurl");
        jcedisplayer.display(commentId, "commentid");
        jcedisplayer.display(commenterUin, "commenteruin");
        jcedisplayer.display(commentContent, "commentcontent");
        jcedisplayer.display(feedType, "feedtype");
        jcedisplayer.display(replies, "replies");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PhotoCommentFeed)) {
            return false;
        }
        PhotoCommentFeed photocommentfeed = (PhotoCommentFeed) obj;
        // Null or a non-PhotoCommentFeed argument gives false; otherwise every field, replies
        // included, must match through JceUtil.equals.
        return JceUtil.equals(ownerUin, photocommentfeed.ownerUin) &&
            JceUtil.equals(albumId, photocommentfeed.albumId) &&
            JceUtil.equals(photoId, photocommentfeed.photoId) &&
            JceUtil.equals(imageUrl, photocommentfeed.imageUrl) &&
            JceUtil.equals(commentId, photocommentfeed.commentId) &&
            JceUtil.equals(commenterUin, photocommentfeed.commenterUin) &&
            JceUtil.equals(commentContent, photocommentfeed.commentContent) &&
            JceUtil.equals(feedType, photocommentfeed.feedType) &&
            JceUtil.equals(replies, photocommentfeed.replies);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Only super.clone runs; the replies list is not copied here.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public PhotoCommentFeed() {
        // Setters only assign, so a new feed holds zeros, empty strings and a null replies list.
        setOwnerUin(ownerUin);
        setAlbumId(albumId);
        setPhotoId(photoId);
        setImageUrl(imageUrl);
        setCommentId(commentId);
        setCommenterUin(commenterUin);
        setCommentContent(commentContent);
        setFeedType(feedType);
        setReplies(replies);
    }
}
