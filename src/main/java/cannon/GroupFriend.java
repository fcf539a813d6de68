package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a friend with the group it is in ("qqAgroupid").
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class GroupFriend extends JceStruct {

    public long      uin     = 0L;
    public int       groupId = 0;

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setUin(jceinputstream.read(uin, 1, true));
        setGroupId(jceinputstream.read(groupId, 2, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
        jceoutputstream.write(groupId, 2);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(groupId, "groupid");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GroupFriend)) {
            return false;
        }
        GroupFriend groupfriend = (GroupFriend) obj;
        return JceUtil.equals(uin, groupfriend.uin) && JceUtil.equals(groupId, groupfriend.groupId);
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
    public GroupFriend() {
        setUin(uin);
        setGroupId(groupId);
    }
}
