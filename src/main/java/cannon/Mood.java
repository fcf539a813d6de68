/*
 * Carries one mood or comment and converts it to and from JCE tags 1 through 16. The fields hold
 * the author's number and nickname, the text, an int time, source markers, forward details,
 * pictures, counts, a comment id and a nested reply list. readFrom decodes into this object
 * through the setters, lazily building two shared static list templates that tell the stream which
 * element type each list holds. writeTo encodes the same tags in ascending order, and display,
 * equals and clone each cover all sixteen fields. Keep all four in step when a field is added or
 * renumbered.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JCE struct: a mood, or a comment on one (moodlist, mood, commentlist, replyList of MoodFeed).
 * replyList holds the replies as CommentReply entries; moodId "More" marks the paging placeholder.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class Mood extends JceStruct {

    /**
     * Template for tag 12, built on the first readFrom of any instance and reused by every later
     * decode. Its single empty-string element types the list as strings.
     */
    static ArrayList defaultPictures;
    /**
     * Template for tag 16, built the same way with one default CommentReply, so the entries decode
     * as that struct type.
     */
    static ArrayList defaultReplyList;
    public long      uin            = 0L;
    public String    moodId         = "";
    public String    nickname       = "";
    public String    content        = "";
    public int       time           = 0;
    public int       source         = 0;
    public boolean   sourceFlag     = false;
    public boolean   isForward      = false;
    public String    sourceNickname = "";
    public String    sourceContent  = "";
    public String    picUrl         = "";
    /**
     * Both lists start null, not empty, so a fresh instance writes neither tag 12 nor tag 16 until
     * a list is set.
     */
    public ArrayList pictures       = null;
    public int       commentCount   = 0;
    public int       replyCount     = 0;
    public String    commentId      = "";
    public ArrayList replyList      = null;

    public void setUin(long uin) {
        this.uin = uin;
    }

    public long getUin() {
        return uin;
    }

    public void setMoodId(String moodId) {
        this.moodId = moodId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSourceFlag(boolean sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public void setForward(boolean isForward) {
        this.isForward = isForward;
    }

    public void setSourceNickname(String sourceNickname) {
        this.sourceNickname = sourceNickname;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPictures(ArrayList pictures) {
        this.pictures = pictures;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setReplyList(ArrayList replyList) {
        this.replyList = replyList;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Tags 1, 5 to 8, 13 and 14 are read as required: input lacking any of them fails to
        // decode instead of keeping the value passed in.
        setUin(jceinputstream.read(uin, 1, true));
        setMoodId(jceinputstream.readString(2, false));
        setNickname(jceinputstream.readString(3, false));
        setContent(jceinputstream.readString(4, false));
        setTime(jceinputstream.read(time, 5, true));
        setSource(jceinputstream.read(source, 6, true));
        setSourceFlag(jceinputstream.read(sourceFlag, 7, true));
        setForward(jceinputstream.read(isForward, 8, true));
        setSourceNickname(jceinputstream.readString(9, false));
        setSourceContent(jceinputstream.readString(10, false));
        setPicUrl(jceinputstream.readString(11, false));
        // The template is filled here rather than in a static initializer, so the first decode
        // builds it. The element added serves only as a type sample.
        if (defaultPictures == null) {
            defaultPictures = new ArrayList();
            String s = "";
            defaultPictures.add(s);
        }
        // The cast is needed because the list read returns Object, and the decoded list replaces
        // any list held before rather than being merged into it.
        setPictures((ArrayList) jceinputstream.read(defaultPictures, 12, false));
        setCommentCount(jceinputstream.read(commentCount, 13, true));
        setReplyCount(jceinputstream.read(replyCount, 14, true));
        setCommentId(jceinputstream.readString(15, false));
        if (defaultReplyList == null) {
            defaultReplyList = new ArrayList();
            CommentReply commentReply = new CommentReply();
            defaultReplyList.add(commentReply);
        }
        setReplyList((ArrayList) jceinputstream.read(defaultReplyList, 16, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Required scalars are written even when zero or false, so a reader expecting tags 1, 5 to
        // 8, 13 and 14 finds them.
        jceoutputstream.write(uin, 1);
        if (moodId != null) {
            jceoutputstream.write(moodId, 2);
        }
        if (nickname != null) {
            jceoutputstream.write(nickname, 3);
        }
        if (content != null) {
            jceoutputstream.write(content, 4);
        }
        jceoutputstream.write(time, 5);
        jceoutputstream.write(source, 6);
        jceoutputstream.write(sourceFlag, 7);
        jceoutputstream.write(isForward, 8);
        if (sourceNickname != null) {
            jceoutputstream.write(sourceNickname, 9);
        }
        if (sourceContent != null) {
            jceoutputstream.write(sourceContent, 10);
        }
        if (picUrl != null) {
            jceoutputstream.write(picUrl, 11);
        }
        // Skipping a null list leaves tag 12 absent. readFrom treats that tag as optional, so the
        // round trip still decodes.
        if (pictures != null) {
            jceoutputstream.write(pictures, 12);
        }
        jceoutputstream.write(commentCount, 13);
        jceoutputstream.write(replyCount, 14);
        if (commentId != null) {
            jceoutputstream.write(commentId, 15);
        }
        if (replyList != null) {
            jceoutputstream.write(replyList, 16);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(uin, "uin");
        // Labels are lowercase forms of the field names, so renaming a field changes this output
        // only if the label string is edited too.
        jcedisplayer.display(moodId, "moodid");
        jcedisplayer.display(nickname, "nickname");
        jcedisplayer.display(content, "content");
        jcedisplayer.display(time, "time");
        jcedisplayer.display(source, "source");
        jcedisplayer.display(sourceFlag, "sourceflag");
        jcedisplayer.display(isForward, "isforward");
        jcedisplayer.display(sourceNickname, "sourcenickname");
        jcedisplayer.display(sourceContent, "sourcecontent");
        jcedisplayer.display(picUrl, "picurl");
        jcedisplayer.display(pictures, "pictures");
        jcedisplayer.display(commentCount, "commentcount");
        jcedisplayer.display(replyCount, "replycount");
        jcedisplayer.display(commentId, "commentid");
        jcedisplayer.display(replyList, "replylist");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Mood)) {
            return false;
        }
        Mood mood = (Mood) obj;
        // Every one of the sixteen fields must match. The instanceof test above also makes a null
        // argument return false.
        return JceUtil.equals(uin, mood.uin) && JceUtil.equals(moodId, mood.moodId) &&
            JceUtil.equals(nickname, mood.nickname) && JceUtil.equals(content, mood.content) &&
            JceUtil.equals(time, mood.time) && JceUtil.equals(source, mood.source) &&
            JceUtil.equals(sourceFlag, mood.sourceFlag) && JceUtil.equals(isForward, mood.isForward) &&
            JceUtil.equals(sourceNickname, mood.sourceNickname) &&
            JceUtil.equals(sourceContent, mood.sourceContent) && JceUtil.equals(picUrl, mood.picUrl) &&
            JceUtil.equals(pictures, mood.pictures) && JceUtil.equals(commentCount, mood.commentCount) &&
            JceUtil.equals(replyCount, mood.replyCount) && JceUtil.equals(commentId, mood.commentId) &&
            JceUtil.equals(replyList, mood.replyList);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // If cloning is refused, the assert fails only with assertions enabled; otherwise null
            // is returned.
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public Mood() {
        // Each call stores the value its initializer already set, so a new instance has empty
        // strings, zero numbers, false flags and null lists.
        setUin(uin);
        setMoodId(moodId);
        setNickname(nickname);
        setContent(content);
        setTime(time);
        setSource(source);
        setSourceFlag(sourceFlag);
        setForward(isForward);
        setSourceNickname(sourceNickname);
        setSourceContent(sourceContent);
        setPicUrl(picUrl);
        setPictures(pictures);
        setCommentCount(commentCount);
        setReplyCount(replyCount);
        setCommentId(commentId);
        setReplyList(replyList);
    }
}
