package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: a check-in entry ("list"); time is in milliseconds. id -1 marks the paging
 * placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class ClientCheckInInfo extends JceStruct {

    public long      id        = 0L;
    public String    checkInId = "";
    public long      time      = 0L;

    public void setId(long id) {
        this.id = id;
    }

    public void setCheckInId(String checkInId) {
        this.checkInId = checkInId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setId(jceinputstream.read(id, 1, true));
        setCheckInId(jceinputstream.readString(2, false));
        setTime(jceinputstream.read(time, 3, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(id, 1);
        if (checkInId != null) {
            jceoutputstream.write(checkInId, 2);
        }
        jceoutputstream.write(time, 3);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(id, "id");
        jcedisplayer.display(checkInId, "checkinid");
        jcedisplayer.display(time, "time");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClientCheckInInfo)) {
            return false;
        }
        ClientCheckInInfo clientcheckininfo = (ClientCheckInInfo) obj;
        return JceUtil.equals(id, clientcheckininfo.id) &&
            JceUtil.equals(checkInId, clientcheckininfo.checkInId) &&
            JceUtil.equals(time, clientcheckininfo.time);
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
    public ClientCheckInInfo() {
        setId(id);
        setCheckInId(checkInId);
        setTime(time);
    }
}
