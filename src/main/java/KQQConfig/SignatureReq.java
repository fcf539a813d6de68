/*
 * Carries two lists and two ints that the JCE library encodes to and decodes from a tagged binary
 * stream. readFrom fills each field through its setter in ascending tag order, and writeTo emits
 * the fields in that same order, so one instance can be written and read back into another.
 * display renders the fields as labelled debug text, and equals compares them field by field. The
 * two static lists are shared by every instance and serve only as element-type prototypes while
 * decoding.
 */
package KQQConfig;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: asks whether the caller's signatures (MD5 of each, in lower case) are trusted
 * ("req").
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class SignatureReq extends JceStruct {

    /**
     * Built lazily on the first readFrom and reused afterwards. Its single String element tells
     * the stream to decode tag 1 as a list of strings, and it is never returned as data.
     */
    static ArrayList defaultSignatures;
    static ArrayList defaultUins;
    public ArrayList signatures = null;
    public ArrayList uins       = null;
    public int       base       = 0;
    public int       lcid       = 0;

    public void setSignatures(ArrayList signatures) {
        this.signatures = signatures;
    }

    public void setUins(ArrayList uins) {
        this.uins = uins;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public void setLcid(int lcid) {
        this.lcid = lcid;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // The null check means the prototype is created only once, by whichever decode runs first.
        if (defaultSignatures == null) {
            defaultSignatures = new ArrayList();
            String s = "";
            defaultSignatures.add(s);
        }
        // An absent tag 1 leaves signatures null rather than an empty list, and writeTo then omits
        // it again.
        setSignatures((ArrayList) jceinputstream.read(defaultSignatures, 1, false));
        if (defaultUins == null) {
            defaultUins = new ArrayList();
            String s = "";
            defaultUins.add(s);
        }
        setUins((ArrayList) jceinputstream.read(defaultUins, 2, false));
        // Tags 3 and 4 are required, so a stream missing either makes the library throw, with
        // signatures and uins already overwritten.
        setBase(jceinputstream.read(base, 3, true));
        setLcid(jceinputstream.read(lcid, 4, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (signatures != null) {
            jceoutputstream.write(signatures, 1);
        }
        if (uins != null) {
            jceoutputstream.write(uins, 2);
        }
        jceoutputstream.write(base, 3);
        jceoutputstream.write(lcid, 4);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(signatures, "signatures");
        jcedisplayer.display(uins, "uins");
        jcedisplayer.display(base, "base");
        jcedisplayer.display(lcid, "lcid");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignatureReq)) {
            return false;
        }
        SignatureReq signaturereq = (SignatureReq) obj;
        return JceUtil.equals(signatures, signaturereq.signatures) &&
            JceUtil.equals(uins, signaturereq.uins) && JceUtil.equals(base, signaturereq.base) &&
            JceUtil.equals(lcid, signaturereq.lcid);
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
    public SignatureReq() {
        setSignatures(signatures);
        setUins(uins);
        setBase(base);
        setLcid(lcid);
    }
}
