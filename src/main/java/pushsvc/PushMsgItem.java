/*
 * Stands for one message inside the push maps: it declares no fields, so reading, writing and
 * display do nothing and any two instances are equal.
 */
package pushsvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * JCE struct: one pushed message; it is handed on whole as its encoded bytes.
 */
public final class PushMsgItem extends JceStruct {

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
        // With no fields, the type alone decides equality.
        return obj instanceof PushMsgItem;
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
