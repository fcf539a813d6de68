package pushsvc;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: asks for the pending pushes of the ids in the pushIds mask (SvcReqGet).
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class QueryPushReq extends JceStruct {

    public long      uin      = 0L;
    public long      pushIds  = 0L;
    public int       pushType = 0;

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setPushIds(long pushIds) {
        this.pushIds = pushIds;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setUin(jceinputstream.read(uin, 1, true));
        setPushIds(jceinputstream.read(pushIds, 2, true));
        setPushType(jceinputstream.read(pushType, 3, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
        jceoutputstream.write(pushIds, 2);
        jceoutputstream.write(pushType, 3);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(pushIds, "pushids");
        jcedisplayer.display(pushType, "pushtype");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QueryPushReq)) {
            return false;
        }
        QueryPushReq querypushreq = (QueryPushReq) obj;
        return JceUtil.equals(uin, querypushreq.uin) && JceUtil.equals(pushIds, querypushreq.pushIds) &&
            JceUtil.equals(pushType, querypushreq.pushType);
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
    public QueryPushReq() {
        setUin(uin);
        setPushIds(pushIds);
        setPushType(pushType);
    }
}
