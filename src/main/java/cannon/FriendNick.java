/*
 * Moves a friend's uin, nickname and remark through a JCE stream under tags 1 to 3, with only uin
 * required. readFrom and writeTo use the same tag order, and display prints the fields in it.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a friend's nickname and remark ("qqAnick").
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class FriendNick extends JceStruct {

    public long      uin    = 0L;
    public String    nick   = "";
    public String    remark = "";

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // The passed uin only selects the long overload; a stream without tag 1 fails to decode.
        setUin(jceinputstream.read(uin, 1, true));
        setNick(jceinputstream.readString(2, false));
        // remark, tag 3, is optional, so an entry with no remark on the wire still decodes.
        setRemark(jceinputstream.readString(3, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
        // Each string is written only when non-null; a newly constructed instance writes all three
        // tags, since both strings default to "".
        if (nick != null) {
            jceoutputstream.write(nick, 2);
        }
        if (remark != null) {
            jceoutputstream.write(remark, 3);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nick, "nick");
        jcedisplayer.display(remark, "remark");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FriendNick)) {
            return false;
        }
        FriendNick friendnick = (FriendNick) obj;
        // All three fields must match, so the same uin with a changed remark compares unequal.
        return JceUtil.equals(uin, friendnick.uin) && JceUtil.equals(nick, friendnick.nick) &&
            JceUtil.equals(remark, friendnick.remark);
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
    public FriendNick() {
        setUin(uin);
        setNick(nick);
        setRemark(remark);
    }
}
