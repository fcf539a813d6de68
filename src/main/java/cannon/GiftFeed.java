/*
 * Moves a gift-feed body through a JCE stream: giftId and giftType are required tags 1 and 2,
 * giftName and message optional tags 3 and 4, all read and written in that order. Only message has
 * a getter; the other fields are accessed directly.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE struct: the body of a gift feed.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class GiftFeed extends JceStruct {

    public long      giftId   = 0L;
    public int       giftType = 0;
    public String    giftName = "";
    public String    message  = "";

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // giftId is a long and giftType an int; the passed fields only choose those read
        // overloads, and both tags must be present.
        setGiftId(jceinputstream.read(giftId, 1, true));
        setGiftType(jceinputstream.read(giftType, 2, true));
        setGiftName(jceinputstream.readString(3, false));
        // message is optional on the wire; getMessage returns whatever this read stored.
        setMessage(jceinputstream.readString(4, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(giftId, 1);
        // giftType is written even when 0, because tag 2 is required on read.
        jceoutputstream.write(giftType, 2);
        if (giftName != null) {
            jceoutputstream.write(giftName, 3);
        }
        // A null message is skipped; a new instance, whose message is "", still writes tag 4.
        if (message != null) {
            jceoutputstream.write(message, 4);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(giftId, "giftid");
        jcedisplayer.display(giftType, "gifttype");
        jcedisplayer.display(giftName, "giftname");
        jcedisplayer.display(message, "message");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GiftFeed)) {
            return false;
        }
        GiftFeed giftfeed = (GiftFeed) obj;
        // Equality needs all four fields to match, so the same giftId with a different message
        // compares unequal.
        return JceUtil.equals(giftId, giftfeed.giftId) && JceUtil.equals(giftType, giftfeed.giftType) &&
            JceUtil.equals(giftName, giftfeed.giftName) && JceUtil.equals(message, giftfeed.message);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // With assertions off, a refused clone leaves obj null and null is returned.
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public GiftFeed() {
        setGiftId(giftId);
        setGiftType(giftType);
        setGiftName(giftName);
        setMessage(message);
    }
}
