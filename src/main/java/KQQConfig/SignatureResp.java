package KQQConfig;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: the answer to SignatureReq ("res"); status 1 means trusted.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class SignatureResp extends JceStruct {

    public int       status = 0;

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setStatus(jceinputstream.read(status, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(status, 1);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(status, "status");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignatureResp)) {
            return false;
        }
        SignatureResp signatureresp = (SignatureResp) obj;
        return JceUtil.equals(status, signatureresp.status);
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
    public SignatureResp() {
        setStatus(status);
    }
}
