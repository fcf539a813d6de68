/*
 * Holds one reply's sender number, nickname and text, and moves them to and from the JCE tagged
 * binary format. readFrom fills the fields through the setters and writeTo emits them under the
 * same tag numbers, so any change to one side needs the matching change on the other.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a reply to a guestbook message.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class MessageReply extends JceStruct {

    public long      uin      = 0L;
    public String    nickname = "";
    public String    content  = "";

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

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // The current uin is passed only to pick the long overload and as a default. Because the
        // required flag is set, input without tag 1 is rejected instead of falling back.
        setUin(jceinputstream.read(uin, 1, true));
        // No fallback is given for optional strings, so when a tag is absent the field takes
        // whatever readString yields for a missing tag, not the empty-string initializer.
        setNickname(jceinputstream.readString(2, false));
        setContent(jceinputstream.readString(3, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
        // A null string is skipped, for example one left by decoding input without tag 2, so the
        // tag stays absent rather than carrying a null.
        if (nickname != null) {
            jceoutputstream.write(nickname, 2);
        }
        if (content != null) {
            jceoutputstream.write(content, 3);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nickname, "nickname");
        jcedisplayer.display(content, "content");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MessageReply)) {
            return false;
        }
        MessageReply messagereply = (MessageReply) obj;
        return JceUtil.equals(uin, messagereply.uin) && JceUtil.equals(nickname, messagereply.nickname) &&
            JceUtil.equals(content, messagereply.content);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // If cloning is refused, this assert fails only when assertions are enabled; otherwise
            // the method returns null.
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public MessageReply() {
        // The field initializers have already run, so each call stores the value the field already
        // holds.
        setUin(uin);
        setNickname(nickname);
        setContent(content);
    }
}
