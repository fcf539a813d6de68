/*
 * Carries one feed entry and converts it to and from JCE tags 1 through 56. The fields hold title,
 * summary and text, picture, music and video details, forwarding and original-post data, counts,
 * device and sharing data, and the fields of a comment. readFrom decodes into this object through
 * the setters, using two lazily built static list templates to type the reply and picture lists.
 * writeTo encodes the same tags in the same ascending order. display, equals and clone cover the
 * same fields, so all five members need editing together when a field is added, removed or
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
 * JCE struct: the body of a mood feed. replyList holds the latest comments as Mood entries.
 * Tags follow the declaration order from 1. Numeric and boolean tags are required on read and
 * always written; the others are optional and written only when non-null.
 */
public final class MoodFeed extends JceStruct {

    /**
     * Template for tag 11, built on the first readFrom of any instance and shared by every later
     * decode. Its one Mood element makes each reply decode as a Mood.
     */
    static ArrayList defaultReplyList;
    /**
     * Template for tag 43. Its single empty-string element types the pictures list as strings.
     */
    static ArrayList defaultPictures;
    /**
     * Tags are integer literals in readFrom and writeTo, not derived from this order. Declaration
     * order happens to match them: type is tag 1 and ownContent tag 56. Reordering fields
     * therefore changes nothing on the wire, but editing a literal does. Being a byte, type holds
     * only -128 to 127.
     */
    public byte      type              = 0;
    public String    title             = "";
    public String    summary           = "";
    public String    content           = "";
    public int       display           = 0;
    /**
     * The five long fields are tid, ownerUin, originalUin, fid and commenterUin, at tags 6, 9, 36,
     * 48 and 53. Each is required on read.
     */
    public long      tid               = 0L;
    public String    picUrl            = "";
    public String    largePicUrl       = "";
    public long      ownerUin          = 0L;
    public int       commentCount      = 0;
    /**
     * Both list fields, replyList and pictures, start null rather than empty, so a new instance
     * omits tags 11 and 43 on write until a list is set.
     */
    public ArrayList replyList         = null;
    public int       picWidth          = 0;
    public int       picHeight         = 0;
    public String    sourceName        = "";
    public String    sourceUrl         = "";
    public String    location          = "";
    public int       likeCount         = 0;
    public String    musicTitle        = "";
    public String    musicUrl          = "";
    public String    musicSinger       = "";
    public int       musicLength       = 0;
    /**
     * hasMusic, isForward and isOwnMood are the three boolean tags (22, 38, 55). All are required
     * on read and always written.
     */
    public boolean   hasMusic          = false;
    public String    videoUrl          = "";
    public String    videoCover        = "";
    public String    videoTitle        = "";
    public int       videoLength       = 0;
    public int       forwardCount      = 0;
    public int       readCount         = 0;
    public String    forwardNick       = "";
    public int       privacy           = 0;
    public int       deviceType        = 0;
    public String    deviceName        = "";
    public int       picCount          = 0;
    public int       shareType         = 0;
    public String    shareUrl          = "";
    public long      originalUin       = 0L;
    public int       originalTime      = 0;
    public boolean   isForward         = false;
    public String    originalNickname  = "";
    public String    originalContent   = "";
    public String    moodId            = "";
    public int       source            = 0;
    public ArrayList pictures          = null;
    public String    smallPicUrl       = "";
    public String    forwardReason     = "";
    public String    forwardImageUrl   = "";
    public int       replyCount        = 0;
    public long      fid               = 0L;
    public String    authorNickname    = "";
    public String    commentContent    = "";
    public String    commentId         = "";
    public String    commenterNickname = "";
    public long      commenterUin      = 0L;
    /**
     * feedType is declared 54th and its literal tag is 54. A field inserted above it would still
     * need its own unused tag number.
     */
    public int       feedType          = 0;
    public boolean   isOwnMood         = false;
    public String    ownContent        = "";

    public void setType(byte type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setLargePicUrl(String largePicUrl) {
        this.largePicUrl = largePicUrl;
    }

    public void setOwnerUin(long ownerUin) {
        this.ownerUin = ownerUin;
    }

    public long getOwnerUin() {
        return ownerUin;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setReplyList(ArrayList replyList) {
        this.replyList = replyList;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it also changes what
     * writeTo will encode and what equals compares.
     */
    public ArrayList getReplyList() {
        return replyList;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setMusicSinger(String musicSinger) {
        this.musicSinger = musicSinger;
    }

    public void setMusicLength(int musicLength) {
        this.musicLength = musicLength;
    }

    public void setHasMusic(boolean hasMusic) {
        this.hasMusic = hasMusic;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setForwardNick(String forwardNick) {
        this.forwardNick = forwardNick;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setOriginalUin(long originalUin) {
        this.originalUin = originalUin;
    }

    public void setOriginalTime(int originalTime) {
        this.originalTime = originalTime;
    }

    public void setForward(boolean isForward) {
        this.isForward = isForward;
    }

    public void setOriginalNickname(String originalNickname) {
        this.originalNickname = originalNickname;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public void setMoodId(String moodId) {
        this.moodId = moodId;
    }

    public String getMoodId() {
        return moodId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setPictures(ArrayList pictures) {
        this.pictures = pictures;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public void setForwardReason(String forwardReason) {
        this.forwardReason = forwardReason;
    }

    public void setForwardImageUrl(String forwardImageUrl) {
        this.forwardImageUrl = forwardImageUrl;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getFid() {
        return fid;
    }

    public void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommenterNickname(String commenterNickname) {
        this.commenterNickname = commenterNickname;
    }

    public void setCommenterUin(long commenterUin) {
        this.commenterUin = commenterUin;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setOwnMood(boolean isOwnMood) {
        this.isOwnMood = isOwnMood;
    }

    public void setOwnContent(String ownContent) {
        this.ownContent = ownContent;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Twenty-six reads pass the required flag: tags 1, 5, 6, 9, 10, 12, 13, 17, 21, 22, 26 to
        // 28, 30, 31, 33, 34, 36 to 38, 42, 47, 48 and 53 to 55. Decoding fails when input lacks
        // any one of them rather than keeping the value passed in.
        setType(jceinputstream.read(type, 1, true));
        // The 28 optional strings get no fallback argument, so a missing tag leaves the field with
        // whatever readString yields for an absent tag, not the empty-string initializer.
        setTitle(jceinputstream.readString(2, false));
        setSummary(jceinputstream.readString(3, false));
        setContent(jceinputstream.readString(4, false));
        setDisplay(jceinputstream.read(display, 5, true));
        // The first argument picks the overload: passing tid selects the long read. Changing a
        // field's declared type therefore changes how its tag is decoded.
        setTid(jceinputstream.read(tid, 6, true));
        setPicUrl(jceinputstream.readString(7, false));
        setLargePicUrl(jceinputstream.readString(8, false));
        setOwnerUin(jceinputstream.read(ownerUin, 9, true));
        setCommentCount(jceinputstream.read(commentCount, 10, true));
        // The list is built only once, though the check runs on every decode. The Mood placed
        // inside serves only as a type sample.
        if (defaultReplyList == null) {
            defaultReplyList = new ArrayList();
            Mood mood = new Mood();
            defaultReplyList.add(mood);
        }
        // The cast is needed because the list read returns Object, and the decoded list replaces
        // replyList outright.
        setReplyList((ArrayList) jceinputstream.read(defaultReplyList, 11, false));
        setPicWidth(jceinputstream.read(picWidth, 12, true));
        setPicHeight(jceinputstream.read(picHeight, 13, true));
        setSourceName(jceinputstream.readString(14, false));
        setSourceUrl(jceinputstream.readString(15, false));
        setLocation(jceinputstream.readString(16, false));
        setLikeCount(jceinputstream.read(likeCount, 17, true));
        setMusicTitle(jceinputstream.readString(18, false));
        setMusicUrl(jceinputstream.readString(19, false));
        setMusicSinger(jceinputstream.readString(20, false));
        setMusicLength(jceinputstream.read(musicLength, 21, true));
        setHasMusic(jceinputstream.read(hasMusic, 22, true));
        setVideoUrl(jceinputstream.readString(23, false));
        setVideoCover(jceinputstream.readString(24, false));
        setVideoTitle(jceinputstream.readString(25, false));
        setVideoLength(jceinputstream.read(videoLength, 26, true));
        setForwardCount(jceinputstream.read(forwardCount, 27, true));
        setReadCount(jceinputstream.read(readCount, 28, true));
        setForwardNick(jceinputstream.readString(29, false));
        setPrivacy(jceinputstream.read(privacy, 30, true));
        setDeviceType(jceinputstream.read(deviceType, 31, true));
        setDeviceName(jceinputstream.readString(32, false));
        setPicCount(jceinputstream.read(picCount, 33, true));
        setShareType(jceinputstream.read(shareType, 34, true));
        setShareUrl(jceinputstream.readString(35, false));
        setOriginalUin(jceinputstream.read(originalUin, 36, true));
        setOriginalTime(jceinputstream.read(originalTime, 37, true));
        setForward(jceinputstream.read(isForward, 38, true));
        setOriginalNickname(jceinputstream.readString(39, false));
        setOriginalContent(jceinputstream.readString(40, false));
        setMoodId(jceinputstream.readString(41, false));
        setSource(jceinputstream.read(source, 42, true));
        // Same lazy setup for the picture template, here with a string sample so tag 43 decodes as
        // a list of strings.
        if (defaultPictures == null) {
            defaultPictures = new ArrayList();
            String s = "";
            defaultPictures.add(s);
        }
        // JceInputStream searches forward for each tag, so reads must stay in ascending tag order.
        // Reading tag 44 before 43 would leave 43 behind the stream position.
        setPictures((ArrayList) jceinputstream.read(defaultPictures, 43, false));
        setSmallPicUrl(jceinputstream.readString(44, false));
        setForwardReason(jceinputstream.readString(45, false));
        setForwardImageUrl(jceinputstream.readString(46, false));
        setReplyCount(jceinputstream.read(replyCount, 47, true));
        setFid(jceinputstream.read(fid, 48, true));
        setAuthorNickname(jceinputstream.readString(49, false));
        setCommentContent(jceinputstream.readString(50, false));
        setCommentId(jceinputstream.readString(51, false));
        setCommenterNickname(jceinputstream.readString(52, false));
        // commenterUin, feedType and isOwnMood are required, so input whose last tag is 52 fails
        // at tag 53 even if everything before it decoded.
        setCommenterUin(jceinputstream.read(commenterUin, 53, true));
        setFeedType(jceinputstream.read(feedType, 54, true));
        setOwnMood(jceinputstream.read(isOwnMood, 55, true));
        // Tag 56 is the last one read; any higher tags in the input are left unread by this
        // method.
        setOwnContent(jceinputstream.readString(56, false));
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Required scalars are written unconditionally, even at zero or false, so the reading side
        // finds tags such as 1, 5 and 6 that it demands.
        jceoutputstream.write(type, 1);
        // A null string is skipped, for example one left by decoding input without tag 2, so the
        // tag stays absent rather than carrying a null.
        if (title != null) {
            jceoutputstream.write(title, 2);
        }
        if (summary != null) {
            jceoutputstream.write(summary, 3);
        }
        if (content != null) {
            jceoutputstream.write(content, 4);
        }
        jceoutputstream.write(display, 5);
        jceoutputstream.write(tid, 6);
        if (picUrl != null) {
            jceoutputstream.write(picUrl, 7);
        }
        if (largePicUrl != null) {
            jceoutputstream.write(largePicUrl, 8);
        }
        jceoutputstream.write(ownerUin, 9);
        jceoutputstream.write(commentCount, 10);
        // Only a null replyList omits tag 11. An empty but non-null list is still written.
        if (replyList != null) {
            jceoutputstream.write(replyList, 11);
        }
        jceoutputstream.write(picWidth, 12);
        jceoutputstream.write(picHeight, 13);
        if (sourceName != null) {
            jceoutputstream.write(sourceName, 14);
        }
        if (sourceUrl != null) {
            jceoutputstream.write(sourceUrl, 15);
        }
        if (location != null) {
            jceoutputstream.write(location, 16);
        }
        jceoutputstream.write(likeCount, 17);
        if (musicTitle != null) {
            jceoutputstream.write(musicTitle, 18);
        }
        if (musicUrl != null) {
            jceoutputstream.write(musicUrl, 19);
        }
        if (musicSinger != null) {
            jceoutputstream.write(musicSinger, 20);
        }
        jceoutputstream.write(musicLength, 21);
        // Booleans go through their own write overload and are always written, matching the
        // required read of tag 22.
        jceoutputstream.write(hasMusic, 22);
        if (videoUrl != null) {
            jceoutputstream.write(videoUrl, 23);
        }
        if (videoCover != null) {
            jceoutputstream.write(videoCover, 24);
        }
        if (videoTitle != null) {
            jceoutputstream.write(videoTitle, 25);
        }
        jceoutputstream.write(videoLength, 26);
        jceoutputstream.write(forwardCount, 27);
        jceoutputstream.write(readCount, 28);
        if (forwardNick != null) {
            jceoutputstream.write(forwardNick, 29);
        }
        jceoutputstream.write(privacy, 30);
        jceoutputstream.write(deviceType, 31);
        if (deviceName != null) {
            jceoutputstream.write(deviceName, 32);
        }
        jceoutputstream.write(picCount, 33);
        jceoutputstream.write(shareType, 34);
        if (shareUrl != null) {
            jceoutputstream.write(shareUrl, 35);
        }
        jceoutputstream.write(originalUin, 36);
        jceoutputstream.write(originalTime, 37);
        jceoutputstream.write(isForward, 38);
        if (originalNickname != null) {
            jceoutputstream.write(originalNickname, 39);
        }
        if (originalContent != null) {
            jceoutputstream.write(originalContent, 40);
        }
        if (moodId != null) {
            jceoutputstream.write(moodId, 41);
        }
        jceoutputstream.write(source, 42);
        // The same rule applies to pictures at tag 43: it is left out only when null.
        if (pictures != null) {
            jceoutputstream.write(pictures, 43);
        }
        if (smallPicUrl != null) {
            jceoutputstream.write(smallPicUrl, 44);
        }
        if (forwardReason != null) {
            jceoutputstream.write(forwardReason, 45);
        }
        if (forwardImageUrl != null) {
            jceoutputstream.write(forwardImageUrl, 46);
        }
        jceoutputstream.write(replyCount, 47);
        jceoutputstream.write(fid, 48);
        if (authorNickname != null) {
            jceoutputstream.write(authorNickname, 49);
        }
        if (commentContent != null) {
            jceoutputstream.write(commentContent, 50);
        }
        if (commentId != null) {
            jceoutputstream.write(commentId, 51);
        }
        if (commenterNickname != null) {
            jceoutputstream.write(commenterNickname, 52);
        }
        jceoutputstream.write(commenterUin, 53);
        jceoutputstream.write(feedType, 54);
        jceoutputstream.write(isOwnMood, 55);
        // Tag 56 is written last, so the output stays in the ascending order that readFrom's
        // forward-only reads rely on.
        if (ownContent != null) {
            jceoutputstream.write(ownContent, 56);
        }
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        // Output is appended to the caller's StringBuilder at indent level i, one call per field
        // in tag order.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(type, "type");
        jcedisplayer.display(title, "title");
        jcedisplayer.display(summary, "summary");
        jcedisplayer.display(content, "content");
        // Inside this method the bare name display means the int field, not the method, since Java
        // keeps field and method names apart. The field value is what is printed here.
        jcedisplayer.display(display, "display");
        jcedisplayer.display(tid, "tid");
        jcedisplayer.display(picUrl, "picurl");
        jcedisplayer.display(largePicUrl, "largepicurl");
        jcedisplayer.display(ownerUin, "owneruin");
        jcedisplayer.display(commentCount, "commentcount");
        // replyList holds Mood structs, which the displayer renders as nested entries under this
        // label.
        jcedisplayer.display(replyList, "replylist");
        jcedisplayer.display(picWidth, "picwidth");
        jcedisplayer.display(picHeight, "picheight");
        jcedisplayer.display(sourceName, "sourcename");
        jcedisplayer.display(sourceUrl, "sourceurl");
        jcedisplayer.display(location, "location");
        jcedisplayer.display(likeCount, "likecount");
        jcedisplayer.display(musicTitle, "musictitle");
        jcedisplayer.display(musicUrl, "musicurl");
        jcedisplayer.display(musicSinger, "musicsinger");
        jcedisplayer.display(musicLength, "musiclength");
        jcedisplayer.display(hasMusic, "hasmusic");
        jcedisplayer.display(videoUrl, "videourl");
        jcedisplayer.display(videoCover, "videocover");
        jcedisplayer.display(videoTitle, "videotitle");
        jcedisplayer.display(videoLength, "videolength");
        jcedisplayer.display(forwardCount, "forwardcount");
        jcedisplayer.display(readCount, "readcount");
        jcedisplayer.display(forwardNick, "forwardnick");
        jcedisplayer.display(privacy, "privacy");
        jcedisplayer.display(deviceType, "devicetype");
        jcedisplayer.display(deviceName, "devicename");
        jcedisplayer.display(picCount, "piccount");
        jcedisplayer.display(shareType, "sharetype");
        jcedisplayer.display(shareUrl, "shareurl");
        jcedisplayer.display(originalUin, "originaluin");
        jcedisplayer.display(originalTime, "originaltime");
        jcedisplayer.display(isForward, "isforward");
        jcedisplayer.display(originalNickname, "originalnickname");
        jcedisplayer.display(originalContent, "originalcontent");
        jcedisplayer.display(moodId, "moodid");
        jcedisplayer.display(source, "source");
        jcedisplayer.display(pictures, "pictures");
        jcedisplayer.display(smallPicUrl, "smallpicurl");
        jcedisplayer.display(forwardReason, "forwardreason");
        jcedisplayer.display(forwardImageUrl, "forwardimageurl");
        jcedisplayer.display(replyCount, "replycount");
        jcedisplayer.display(fid, "fid");
        jcedisplayer.display(authorNickname, "authornickname");
        jcedisplayer.display(commentContent, "commentcontent");
        jcedisplayer.display(commentId, "commentid");
        jcedisplayer.display(commenterNickname, "commenternickname");
        jcedisplayer.display(commenterUin, "commenteruin");
        jcedisplayer.display(feedType, "feedtype");
        jcedisplayer.display(isOwnMood, "isownmood");
        jcedisplayer.display(ownContent, "owncontent");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MoodFeed)) {
            return false;
        }
        MoodFeed moodfeed = (MoodFeed) obj;
        // All 56 fields must match, and the lists are compared through JceUtil like the rest. The
        // instanceof test above also makes a null argument return false.
        return JceUtil.equals(type, moodfeed.type) && JceUtil.equals(title, moodfeed.title) &&
            JceUtil.equals(summary, moodfeed.summary) && JceUtil.equals(content, moodfeed.content) &&
            JceUtil.equals(display, moodfeed.display) && JceUtil.equals(tid, moodfeed.tid) &&
            JceUtil.equals(picUrl, moodfeed.picUrl) && JceUtil.equals(largePicUrl, moodfeed.largePicUrl) &&
            JceUtil.equals(ownerUin, moodfeed.ownerUin) &&
            JceUtil.equals(commentCount, moodfeed.commentCount) &&
            JceUtil.equals(replyList, moodfeed.replyList) && JceUtil.equals(picWidth, moodfeed.picWidth) &&
            JceUtil.equals(picHeight, moodfeed.picHeight) &&
            JceUtil.equals(sourceName, moodfeed.sourceName) &&
            JceUtil.equals(sourceUrl, moodfeed.sourceUrl) && JceUtil.equals(location, moodfeed.location) &&
            JceUtil.equals(likeCount, moodfeed.likeCount) &&
            JceUtil.equals(musicTitle, moodfeed.musicTitle) && JceUtil.equals(musicUrl, moodfeed.musicUrl) &&
            JceUtil.equals(musicSinger, moodfeed.musicSinger) &&
            JceUtil.equals(musicLength, moodfeed.musicLength) &&
            JceUtil.equals(hasMusic, moodfeed.hasMusic) && JceUtil.equals(videoUrl, moodfeed.videoUrl) &&
            JceUtil.equals(videoCover, moodfeed.videoCover) &&
            JceUtil.equals(videoTitle, moodfeed.videoTitle) &&
            JceUtil.equals(videoLength, moodfeed.videoLength) &&
            JceUtil.equals(forwardCount, moodfeed.forwardCount) &&
            JceUtil.equals(readCount, moodfeed.readCount) &&
            JceUtil.equals(forwardNick, moodfeed.forwardNick) && JceUtil.equals(privacy, moodfeed.privacy) &&
            JceUtil.equals(deviceType, moodfeed.deviceType) &&
            JceUtil.equals(deviceName, moodfeed.deviceName) && JceUtil.equals(picCount, moodfeed.picCount) &&
            JceUtil.equals(shareType, moodfeed.shareType) && JceUtil.equals(shareUrl, moodfeed.shareUrl) &&
            JceUtil.equals(originalUin, moodfeed.originalUin) &&
            JceUtil.equals(originalTime, moodfeed.originalTime) &&
            JceUtil.equals(isForward, moodfeed.isForward) &&
            JceUtil.equals(originalNickname, moodfeed.originalNickname) &&
            JceUtil.equals(originalContent, moodfeed.originalContent) &&
            JceUtil.equals(moodId, moodfeed.moodId) && JceUtil.equals(source, moodfeed.source) &&
            JceUtil.equals(pictures, moodfeed.pictures) &&
            JceUtil.equals(smallPicUrl, moodfeed.smallPicUrl) &&
            JceUtil.equals(forwardReason, moodfeed.forwardReason) &&
            JceUtil.equals(forwardImageUrl, moodfeed.forwardImageUrl) &&
            JceUtil.equals(replyCount, moodfeed.replyCount) && JceUtil.equals(fid, moodfeed.fid) &&
            JceUtil.equals(authorNickname, moodfeed.authorNickname) &&
            JceUtil.equals(commentContent, moodfeed.commentContent) &&
            JceUtil.equals(commentId, moodfeed.commentId) &&
            JceUtil.equals(commenterNickname, moodfeed.commenterNickname) &&
            JceUtil.equals(commenterUin, moodfeed.commenterUin) &&
            JceUtil.equals(feedType, moodfeed.feedType) && JceUtil.equals(isOwnMood, moodfeed.isOwnMood) &&
            JceUtil.equals(ownContent, moodfeed.ownContent);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // If cloning is refused, the assert fails only with assertions enabled; otherwise the
            // method returns null, which callers must handle.
            assert false;
        }
        return obj;
    }

    /**
     * Replays the initializer values through the setters.
     */
    public MoodFeed() {
        // Field initializers have already run, so each of the 56 calls stores the value its field
        // already holds. A new feed ends with empty strings, zero numbers, false flags and null
        // lists.
        setType(type);
        setTitle(title);
        setSummary(summary);
        setContent(content);
        setDisplay(display);
        setTid(tid);
        setPicUrl(picUrl);
        setLargePicUrl(largePicUrl);
        setOwnerUin(ownerUin);
        setCommentCount(commentCount);
        // Passing null here keeps replyList null, so writeTo omits tag 11 for a fresh feed until a
        // list is set.
        setReplyList(replyList);
        setPicWidth(picWidth);
        setPicHeight(picHeight);
        setSourceName(sourceName);
        setSourceUrl(sourceUrl);
        setLocation(location);
        setLikeCount(likeCount);
        setMusicTitle(musicTitle);
        setMusicUrl(musicUrl);
        setMusicSinger(musicSinger);
        setMusicLength(musicLength);
        setHasMusic(hasMusic);
        setVideoUrl(videoUrl);
        setVideoCover(videoCover);
        setVideoTitle(videoTitle);
        setVideoLength(videoLength);
        setForwardCount(forwardCount);
        setReadCount(readCount);
        setForwardNick(forwardNick);
        setPrivacy(privacy);
        setDeviceType(deviceType);
        setDeviceName(deviceName);
        setPicCount(picCount);
        setShareType(shareType);
        setShareUrl(shareUrl);
        setOriginalUin(originalUin);
        setOriginalTime(originalTime);
        setForward(isForward);
        setOriginalNickname(originalNickname);
        setOriginalContent(originalContent);
        setMoodId(moodId);
        setSource(source);
        // pictures also stays null, so tag 43 is not written for a fresh feed.
        setPictures(pictures);
        setSmallPicUrl(smallPicUrl);
        setForwardReason(forwardReason);
        setForwardImageUrl(forwardImageUrl);
        setReplyCount(replyCount);
        setFid(fid);
        setAuthorNickname(authorNickname);
        setCommentContent(commentContent);
        setCommentId(commentId);
        setCommenterNickname(commenterNickname);
        setCommenterUin(commenterUin);
        setFeedType(feedType);
        setOwnMood(isOwnMood);
        // Last of the replays. A new field needs its own line here only if its setter must run
        // during construction.
        setOwnContent(ownContent);
    }
}
