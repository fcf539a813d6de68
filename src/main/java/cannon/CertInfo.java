package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a certification entry ("list"). id -1 marks the paging placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class CertInfo extends JceStruct {

    public long      id   = 0L;
    public int       time = 0;

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setId(jceinputstream.read(id, 1, true));
        setTime(jceinputstream.read(time, 2, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(id, 1);
        jceoutputstream.write(time, 2);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(id, "id");
        jcedisplayer.display(time, "time");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CertInfo)) {
            return false;
        }
        CertInfo certinfo = (CertInfo) obj;
        return JceUtil.equals(id, certinfo.id) && JceUtil.equals(time, certinfo.time);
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
    public CertInfo() {
        setId(id);
        setTime(time);
    }
}
