package pushsvc;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * JCE struct: the answer to a query (SvcRespGet): reRegister 1 asks for a new registration,
 * queryInterval is the next polling interval in seconds, pushMsgs maps each push id to its message.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class QueryPushResp extends JceStruct {

    static Map defaultPushMsgs;
    public int       reRegister    = 0;
    public int       queryInterval = 0;
    public Map       pushMsgs      = null;

    public void setReRegister(int reRegister) {
        this.reRegister = reRegister;
    }

    public int getReRegister() {
        return reRegister;
    }

    public void setQueryInterval(int queryInterval) {
        this.queryInterval = queryInterval;
    }

    public int getQueryInterval() {
        return queryInterval;
    }

    public void setPushMsgs(Map pushMsgs) {
        this.pushMsgs = pushMsgs;
    }

    public Map getPushMsgs() {
        return pushMsgs;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        setReRegister(jceinputstream.read(reRegister, 1, true));
        setQueryInterval(jceinputstream.read(queryInterval, 2, true));
        if (defaultPushMsgs == null) {
            defaultPushMsgs = new HashMap();
            defaultPushMsgs.put(0L, new PushMsgItem());
        }
        setPushMsgs((Map) jceinputstream.read(defaultPushMsgs, 3, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(reRegister, 1);
        jceoutputstream.write(queryInterval, 2);
        if (pushMsgs != null) {
            jceoutputstream.write(pushMsgs, 3);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(reRegister, "reregister");
        jcedisplayer.display(queryInterval, "queryinterval");
        jcedisplayer.display(pushMsgs, "pushmsgs");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QueryPushResp)) {
            return false;
        }
        QueryPushResp querypushresp = (QueryPushResp) obj;
        return JceUtil.equals(reRegister, querypushresp.reRegister) &&
            JceUtil.equals(queryInterval, querypushresp.queryInterval) &&
            JceUtil.equals(pushMsgs, querypushresp.pushMsgs);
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
    public QueryPushResp() {
        setReRegister(reRegister);
        setQueryInterval(queryInterval);
        setPushMsgs(pushMsgs);
    }
}
