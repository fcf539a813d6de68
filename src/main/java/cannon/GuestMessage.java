/*
 * Moves one guestbook message through a JCE stream under tags 1 to 7: four required numbers, two
 * optional strings and an optional reply list. The reply list is decoded against a class-wide
 * prototype, built on the first readFrom, whose single MessageReply gives the element type.
 * replyCount travels as its own tag and is never derived from replyList here, so the two can
 * differ.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: a guestbook message ("messagelist", "message"). id -1 marks the paging placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class GuestMessage extends JceStruct {

    /**
     * Shared by all instances; only the type of its one element shapes how tag 7 is decoded.
     */
    static ArrayList defaultReplyList;
    public int       id         = 0;
    public long      uin        = 0L;
    public String    nickname   = "";
    public String    content    = "";
    public int       time       = 0;
    /**
     * Kept apart from replyList: a message may carry replyCount 3 together with a null replyList.
     */
    public int       replyCount = 0;
    public ArrayList replyList  = null;

    public void setId(int id) {
        this.id = id;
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

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyList(ArrayList replyList) {
        this.replyList = replyList;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in later writeTo and
     * equals calls.
     */
    public ArrayList getReplyList() {
        return replyList;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // id is decoded as an int because the int field picks that overload; tag 1 must be
        // present.
        setId(jceinputstream.read(id, 1, true));
        setUin(jceinputstream.read(uin, 2, true));
        setNickname(jceinputstream.readString(3, false));
        setContent(jceinputstream.readString(4, false));
        setTime(jceinputstream.read(time, 5, true));
        setReplyCount(jceinputstream.read(replyCount, 6, true));
        // Only the first read builds the prototype; later reads reuse it.
        if (defaultReplyList == null) {
            defaultReplyList = new ArrayList();
            MessageReply messageReply = new MessageReply();
            defaultReplyList.add(messageReply);
        }
        // Decodes tag 7 as a list of MessageReply structs; the tag is optional, so its absence
        // does not fail the read.
        setReplyList((ArrayList) jceinputstream.read(defaultReplyList, 7, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(id, 1);
        jceoutputstream.write(uin, 2);
        if (nickname != null) {
            jceoutputstream.write(nickname, 3);
        }
        if (content != null) {
            jceoutputstream.write(content, 4);
        }
        // time and replyCount are always written, 0 included, because tags 5 and 6 are required on
        // read.
        jceoutputstream.write(time, 5);
        jceoutputstream.write(replyCount, 6);
        // replyList defaults to null, so a new message leaves tag 7 out.
        if (replyList != null) {
            jceoutputstream.write(replyList, 7);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(id, "id");
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(nickname, "nickname");
        jcedisplayer.display(content, "content");
        jcedisplayer.display(time, "time");
        jcedisplayer.display(replyCount, "replycount");
        jcedisplayer.display(replyList, "replylist");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GuestMessage)) {
            return false;
        }
        GuestMessage guestmessage = (GuestMessage) obj;
        // All seven fields must match, so equal replyCount values do not make two messages with
        // different reply lists equal.
        return JceUtil.equals(id, guestmessage.id) && JceUtil.equals(uin, guestmessage.uin) &&
            JceUtil.equals(nickname, guestmessage.nickname) &&
            JceUtil.equals(content, guestmessage.content) && JceUtil.equals(time, guestmessage.time) &&
            JceUtil.equals(replyCount, guestmessage.replyCount) &&
            JceUtil.equals(replyList, guestmessage.replyList);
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
    public GuestMessage() {
        setId(id);
        setUin(uin);
        setNickname(nickname);
        setContent(content);
        setTime(time);
        setReplyCount(replyCount);
        setReplyList(replyList);
    }
}
