package pushsvc;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * JCE struct: a push from the server (SvcReqPush): pushMsgs maps each push id to its message.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class PushMsgResp extends JceStruct {

    static Map defaultPushMsgs;
    public Map       pushMsgs = null;

    public void setPushMsgs(Map pushMsgs) {
        this.pushMsgs = pushMsgs;
    }

    public Map getPushMsgs() {
        return pushMsgs;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        if (defaultPushMsgs == null) {
            defaultPushMsgs = new HashMap();
            defaultPushMsgs.put(0L, new PushMsgItem());
        }
        setPushMsgs((Map) jceinputstream.read(defaultPushMsgs, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (pushMsgs != null) {
            jceoutputstream.write(pushMsgs, 1);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(pushMsgs, "pushmsgs");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PushMsgResp)) {
            return false;
        }
        PushMsgResp pushmsgresp = (PushMsgResp) obj;
        return JceUtil.equals(pushMsgs, pushmsgresp.pushMsgs);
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
    public PushMsgResp() {
        setPushMsgs(pushMsgs);
    }
}
