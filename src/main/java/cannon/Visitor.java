/*
 * Holds one visitor of a space (user number, nickname and portrait address) and moves it to and
 * from the JCE tag stream over tags 1 to 3. display, equals and clone work over the same fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a visitor of a space ("visitorlist").
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class Visitor extends JceStruct {

    public long      uin      = 0L;
    public String    nickname = "";
    public String    portrait = "";

    public void setUin(long uin) {
        this.uin = uin;
    }

    /**
     * This is the class's only getter; the other fields are reached directly as public fields.
     */
    public long getUin() {
        return uin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Read order matches writeTo; nickname and portrait become null when their tags are
        // absent.
        setUin(jceinputstream.read(uin, 1, true));
        setNickname(jceinputstream.readString(2, false));
        setPortrait(jceinputstream.readString(3, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
        // uin is always written; null strings are skipped, but empty ones are sent.
        if (nickname != null) {
            jceoutputstream.write(nickname, 2);
        }
        if (portrait != null) {
            jceoutputstream.write(portrait, 3);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        // i is the indent level passed to JceDisplayer.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nickname, "nickname");
        jcedisplayer.display(portrait, "portrait");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Visitor)) {
            return false;
        }
        Visitor visitor = (Visitor) obj;
        // Null or a non-Visitor argument gives false; otherwise all three fields must match.
        return JceUtil.equals(uin, visitor.uin) && JceUtil.equals(nickname, visitor.nickname) &&
            JceUtil.equals(portrait, visitor.portrait);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // The fields are a primitive and immutable Strings, so the field copy shares nothing
            // that can change.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public Visitor() {
        setUin(uin);
        setNickname(nickname);
        setPortrait(portrait);
    }
}
