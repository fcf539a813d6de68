/*
 * Carries a verification session id, an image as raw bytes and a tip string, encoded on JCE tags 1
 * to 3. All three tags are required when reading and written unconditionally. readFrom decodes the
 * bytes using a shared one-byte template, while display, equals and clone support output,
 * comparison and copying.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class VerifyCode extends JceStruct {

    /**
     * Template for decoding tag 2 as a byte array; only its type matters to the read, not its
     * contents. It is built lazily on the first readFrom call and shared by every instance.
     */
    static byte[] defaultVerifyPic;
    public String verifySid  = "";
    /**
     * Unlike the two strings, this starts null. writeTo writes it without a null check.
     */
    public byte[] verifyPic  = null;
    public String verifyTips = "";

    public void setVerifySid(String verifySid) {
        this.verifySid = verifySid;
    }

    public void setVerifyPic(byte[] verifyPic) {
        this.verifyPic = verifyPic;
    }

    public void setVerifyTips(String verifyTips) {
        this.verifyTips = verifyTips;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setVerifySid(jceinputstream.readString(1, true));
        // The template must be in place before tag 2 is read, because the read takes its result
        // type from it.
        if (defaultVerifyPic == null) {
            defaultVerifyPic = new byte[1];
            byte byte0 = 0;
            defaultVerifyPic[0] = byte0;
        }
        // The read result is cast back to byte[] and replaces the field. Tag 2 is required, so
        // missing image data fails the decode.
        setVerifyPic((byte[]) jceinputstream.read(defaultVerifyPic, 2, true));
        setVerifyTips(jceinputstream.readString(3, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(verifySid, 1);
        jceoutputstream.write(verifyPic, 2);
        jceoutputstream.write(verifyTips, 3);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(verifySid, "verifysid");
        jcedisplayer.display(verifyPic, "verifypic");
        jcedisplayer.display(verifyTips, "verifytips");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VerifyCode)) {
            return false;
        }
        VerifyCode verifycode = (VerifyCode) obj;
        // Compares the three fields in tag order and stops at the first mismatch.
        return JceUtil.equals(verifySid, verifycode.verifySid) &&
            JceUtil.equals(verifyPic, verifycode.verifyPic) &&
            JceUtil.equals(verifyTips, verifycode.verifyTips);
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

    public VerifyCode() {
        setVerifySid(verifySid);
        setVerifyPic(verifyPic);
        setVerifyTips(verifyTips);
    }
}
