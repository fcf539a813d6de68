package pushsvc;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: acknowledges a push (SvcRespPush).
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class AckPushReq extends JceStruct {

    public long      uin  = 0L;
    public byte      kind = 0;

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setUin(jceinputstream.read(uin, 1, true));
        setKind(jceinputstream.read(kind, 2, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uin, 1);
        jceoutputstream.write(kind, 2);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        jcedisplayer.display(kind, "kind");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AckPushReq)) {
            return false;
        }
        AckPushReq ackpushreq = (AckPushReq) obj;
        return JceUtil.equals(uin, ackpushreq.uin) && JceUtil.equals(kind, ackpushreq.kind);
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
    public AckPushReq() {
        setUin(uin);
        setKind(kind);
    }
}
