/*
 * Holds a photo id with a has-comment flag and maps them to JCE tags 1 and 2. Both tags are
 * required on read and always written, while display, equals and clone cover printing, comparison
 * and copying.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SmallPhoto extends JceStruct {

    public String  photoId = "";
    /**
     * Starts true rather than false, and the constructor keeps that default.
     */
    public boolean hasCmt  = true;

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setHasCmt(boolean hasCmt) {
        this.hasCmt = hasCmt;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setPhotoId(jceinputstream.readString(1, true));
        // Passing the current flag selects the boolean overload of read. Because the tag is
        // required, a missing tag fails the read.
        setHasCmt(jceinputstream.read(hasCmt, 2, true));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(photoId, 1);
        jceoutputstream.write(hasCmt, 2);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(photoId, "photoid");
        jcedisplayer.display(hasCmt, "hascmt");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SmallPhoto)) {
            return false;
        }
        SmallPhoto smallphoto = (SmallPhoto) obj;
        return JceUtil.equals(photoId, smallphoto.photoId) && JceUtil.equals(hasCmt, smallphoto.hasCmt);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Delegates to the inherited clone, returning null when cloning is unsupported and
            // assertions are disabled.
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    public SmallPhoto() {
        setPhotoId(photoId);
        setHasCmt(hasCmt);
    }
}
