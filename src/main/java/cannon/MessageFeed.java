/*
 * Moves a guestbook feed body through a JCE stream: ownerUin, messageId and feedType are required
 * tags 1, 2 and 4, content is optional tag 3, and replies is optional tag 5. Replies are decoded
 * as MessageReply elements using a prototype list built on the first readFrom and shared by every
 * instance. getReplies returns the stored list itself, not a copy.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: the body of a guestbook feed.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class MessageFeed extends JceStruct {

    /**
     * A prototype of its own, apart from the one GuestMessage keeps, though both hold a
     * MessageReply.
     */
    static ArrayList defaultReplies;
    public long      ownerUin  = 0L;
    public int       messageId = 0;
    public String    content   = "";
    public int       feedType  = 0;
    /**
     * null by default, so a new feed writes tags 1 to 4 but not tag 5.
     */
    public ArrayList replies   = null;

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setReplies(ArrayList replies) {
        this.replies = replies;
    }

    public ArrayList getReplies() {
        return replies;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // The passed fields only choose the long and int overloads; tags 1, 2 and 4 must be
        // present.
        setOwnerUin(jceinputstream.read(ownerUin, 1, true));
        setMessageId(jceinputstream.read(messageId, 2, true));
        setContent(jceinputstream.readString(3, false));
        setFeedType(jceinputstream.read(feedType, 4, true));
        // Built on the first read only; later reads find it set and skip this block.
        if (defaultReplies == null) {
            defaultReplies = new ArrayList();
            MessageReply messageReply = new MessageReply();
            defaultReplies.add(messageReply);
        }
        // The prototype makes tag 5 decode as a list of MessageReply; being optional, a missing
        // tag does not fail the read.
        setReplies((ArrayList) jceinputstream.read(defaultReplies, 5, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(ownerUin, 1);
        jceoutputstream.write(messageId, 2);
        if (content != null) {
            jceoutputstream.write(content, 3);
        }
        // feedType is written after the optional content so tags stay ascending from 1 to 5,
        // matching readFrom.
        jceoutputstream.write(feedType, 4);
        if (replies != null) {
            jceoutputstream.write(replies, 5);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(messageId, "messageid");
        jcedisplayer.display(content, "content");
        jcedisplayer.display(feedType, "feedtype");
        jcedisplayer.display(replies, "replies");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MessageFeed)) {
            return false;
        }
        MessageFeed messagefeed = (MessageFeed) obj;
        // All five fields take part, replies included, so feeds differing only in their reply
        // lists are unequal.
        return JceUtil.equals(ownerUin, messagefeed.ownerUin) &&
            JceUtil.equals(messageId, messagefeed.messageId) &&
            JceUtil.equals(content, messagefeed.content) && JceUtil.equals(feedType, messagefeed.feedType) &&
            JceUtil.equals(replies, messagefeed.replies);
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
    public MessageFeed() {
        setOwnerUin(ownerUin);
        setMessageId(messageId);
        setContent(content);
        setFeedType(feedType);
        setReplies(replies);
    }
}
