package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a friend group ("grouplist").
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class Group extends JceStruct {

    public int       groupId   = 0;
    public String    groupName = "";

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setGroupId(jceinputstream.read(groupId, 1, true));
        setGroupName(jceinputstream.readString(2, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(groupId, 1);
        if (groupName != null) {
            jceoutputstream.write(groupName, 2);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(groupId, "groupid");
        jcedisplayer.display(groupName, "groupname");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Group)) {
            return false;
        }
        Group group = (Group) obj;
        return JceUtil.equals(groupId, group.groupId) && JceUtil.equals(groupName, group.groupName);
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
    public Group() {
        setGroupId(groupId);
        setGroupName(groupName);
    }
}
