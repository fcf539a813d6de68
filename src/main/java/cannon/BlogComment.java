/*
 * Holds one comment's fields, including a list of nested reply structs, and converts them to and
 * from the JCE tagged form. readFrom decodes tags 1 to 6 through the setters, using a shared
 * one-element prototype list to learn that tag 6 holds CommentReply structs. writeTo emits the
 * same tags in the same order. display prints each field under a lower-case label, equals compares
 * all six fields, and clone delegates to the superclass.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: a comment on a blog. replyList holds the replies as CommentReply entries.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class BlogComment extends JceStruct {

    /**
     * Created on the first readFrom and shared by every BlogComment afterwards. Its one
     * CommentReply element acts only as the template for decoding tag 6, not as data.
     */
    static ArrayList defaultReplyList;
    public int       commentId = 0;
    public long      uin       = 0L;
    /**
     * nickname and content start empty, not null, so a new comment writes tags 3 and 4 even if
     * they were never set.
     */
    public String    nickname  = "";
    public String    content   = "";
    public long      time      = 0L;
    public ArrayList replyList = null;

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public long getUin() {
        return uin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setReplyList(ArrayList replyList) {
        this.replyList = replyList;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setCommentId(jceinputstream.read(commentId, 1, true));
        setUin(jceinputstream.read(uin, 2, true));
        // An absent optional string comes back null and replaces the empty default, so a
        // re-encoded comment then omits that tag.
        setNickname(jceinputstream.readString(3, false));
        setContent(jceinputstream.readString(4, false));
        setTime(jceinputstream.read(time, 5, true));
        // The template is built here, after tags 1 to 5 have been read, so a decode that throws on
        // a missing required tag never creates it.
        if (defaultReplyList == null) {
            defaultReplyList = new ArrayList();
            CommentReply commentReply = new CommentReply();
            defaultReplyList.add(commentReply);
        }
        // With tag 6 absent, replyList becomes null and writeTo then skips tag 6.
        setReplyList((ArrayList) jceinputstream.read(defaultReplyList, 6, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(commentId, 1);
        jceoutputstream.write(uin, 2);
        if (nickname != null) {
            jceoutputstream.write(nickname, 3);
        }
        if (content != null) {
            jceoutputstream.write(content, 4);
        }
        // time is written as tag 5, between the optional strings and the optional list, so the
        // written tags run 1 to 6 with gaps only where a string or the list is null; for example,
        // a null nickname and a null replyList give tags 1, 2, 4, 5.
        jceoutputstream.write(time, 5);
        if (replyList != null) {
            jceoutputstream.write(replyList, 6);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(commentId, "commentid");
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nickname, "nickname");
        jcedisplayer.display(content, "content");
        jcedisplayer.display(time, "time");
        jcedisplayer.display(replyList, "replylist");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BlogComment)) {
            return false;
        }
        BlogComment blogcomment = (BlogComment) obj;
        return JceUtil.equals(commentId, blogcomment.commentId) && JceUtil.equals(uin, blogcomment.uin) &&
            JceUtil.equals(nickname, blogcomment.nickname) && JceUtil.equals(content, blogcomment.content) &&
            JceUtil.equals(time, blogcomment.time) && JceUtil.equals(replyList, blogcomment.replyList);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public BlogComment() {
        setCommentId(commentId);
        setUin(uin);
        setNickname(nickname);
        setContent(content);
        setTime(time);
        setReplyList(replyList);
    }
}
