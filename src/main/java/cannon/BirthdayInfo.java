package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a friend with a birthday ("list").
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class BirthdayInfo extends JceStruct {

    public long      uin = 0L;

    public void setUin(long uin) {
        this.uin = uin;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setUin(jceinputstream.read(uin, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BirthdayInfo)) {
            return false;
        }
        BirthdayInfo birthdayinfo = (BirthdayInfo) obj;
        return JceUtil.equals(uin, birthdayinfo.uin);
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
    public BirthdayInfo() {
        setUin(uin);
    }
}
