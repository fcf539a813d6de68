package cannon;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * JCE struct: the GPS position sent with a mood ("gps"); no field of it is read.
 */
public final class GPSPoint extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceinputstream) {
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GPSPoint;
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
}
