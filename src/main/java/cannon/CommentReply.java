/*
 * Carries one comment reply through a JCE stream: readFrom and writeTo both walk tags 1 to 4 in
 * order, with uin and time required and the two strings optional. CommentFeed decodes its replies
 * list as elements of this type. Only uin and nickname have getters; content and time are reached
 * through the public fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a reply to a comment.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class CommentReply extends JceStruct {

    public long      uin      = 0L;
    public String    nickname = "";
    public String    content  = "";
    public int       time     = 0;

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

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // The current uin only selects the long overload; tag 1 must be present on the wire.
        setUin(jceinputstream.read(uin, 1, true));
        // nickname and content may be missing from the stream without failing the read.
        setNickname(jceinputstream.readString(2, false));
        setContent(jceinputstream.readString(3, false));
        setTime(jceinputstream.read(time, 4, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
        // A null nickname or content drops its tag, while the "" defaults are still written as
        // tags 2 and 3.
        if (nickname != null) {
            jceoutputstream.write(nickname, 2);
        }
        if (content != null) {
            jceoutputstream.write(content, 3);
        }
        // time is always written, 0 included, to satisfy the required tag 4 on read.
        jceoutputstream.write(time, 4);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nickname, "nickname");
        jcedisplayer.display(content, "content");
        jcedisplayer.display(time, "time");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CommentReply)) {
            return false;
        }
        CommentReply commentreply = (CommentReply) obj;
        // All four fields must match, so two replies from the same uin with different times are
        // unequal.
        return JceUtil.equals(uin, commentreply.uin) && JceUtil.equals(nickname, commentreply.nickname) &&
            JceUtil.equals(content, commentreply.content) && JceUtil.equals(time, commentreply.time);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // With assertions off, a refused clone leaves obj null and null is returned.
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public CommentReply() {
        setUin(uin);
        setNickname(nickname);
        setContent(content);
        setTime(time);
    }
}
