/*
 * Holds one song's metadata, download addresses, local file path and error state, and carries it
 * across Android Parcels. Title, artist and album live in a held ID3 object, which the name,
 * singer and album accessors read and write. A song's identity is the pair of id and type: equals,
 * hashCode and makeKey all combine just those two. writeToParcel and readFromParcel must handle
 * the fields in the same order. The static similarity helpers compare a file's base name with the
 * title so that isReparse can decide whether the tags need parsing again.
 */
package com.tencent.miniqqmusic.basic.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.util.ID3;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;

import java.io.File;

/**
 * SongInfo Simple java Bean 保存歌曲的信息
 * 包含以下信息：
 * id,歌名，歌手，专辑，歌曲时长（秒），文件路径，修改时间，低码率，高码率，wifi，直播地址，歌曲文件大小
 * 
 */
public class SongInfo implements Parcelable {
    /* parcelable事件 */
    public static final Parcelable.Creator<SongInfo> CREATOR = new Creator<SongInfo>() {

        @Override
        public SongInfo createFromParcel(Parcel in) {
            // Rebuilds the object through the Parcel constructor, which reads fields back in the
            // order writeToParcel wrote them.
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int i) {
            return new SongInfo[i];
        }

    };
    public static final int ERR_NO = 0; // 无错误
    /**
     * 歌曲Type
     */
    public static final int SONGTYPE_LOCAL = 0; // 本地歌曲

    /**
     * Type values are 0 or single bits, and makeKey shifts them into bit 59 and above.
     */
    public static final int SONGTYPE_QQSONG = 2; // QQ下载的歌曲
    public static final int SONGTYPE_FAKEURL = 4; // QQ中的URL地址

    public static final int SONGTYPE_URL = 8;

    public static final int SONGTYPE_QQRADIO = 16;
    public static final int ERR_NO_FILE = -1; // 文件不存在
    public static final int ERR_FILE = -2; // 文件错误
    public static final int ERR_URL = -3; // 网址错误
    /**
     * 相似度判断中名字的阈值，低于此值需要重新解析
     */
    public static final int SIMLARITY_NAME_POINT = 10;
    public static final int SIMLARITY_TOTAL_POINT = 60;

    private int type; // 歌曲类型，分为本地歌曲和QQ歌曲

    private long id = 0; // 在QQ中的ID 不能唯一确定一首歌，需要和类型共同确定一首歌了
    private int interval; // 歌曲时长（秒）
    private int modifyDate; // 文件修改时间
    /**
     * Kept non-null: the initializer, setID3 and readFromParcel all leave an instance here, so the
     * name, singer and album accessors call it without checks.
     */
    private ID3 mID3 = new ID3();
    private String wapLowRateUrl; // 低码率下载地址
    private String wapHighRateUrl; // 高码率下载地址
    private String wifiUrl; // wifi高码率地址
    private String unused_liveUrl; // 直播地址
    private String filePath; // 文件路径
    private long filesize;
    private int err; // 出错的状态
    public long h_size = 0;
    private String dir = ""; // 文件夹的数据信息

    /**
     * Starts the string fields as empty strings rather than null; dir already defaults to an empty
     * string and mID3 to a fresh ID3.
     */
    public SongInfo(int type, long id) {
        this.type = type;
        this.id = id;
        wapLowRateUrl = "";
        wapHighRateUrl = "";
        wifiUrl = "";
        unused_liveUrl = "";
        filePath = "";
        err = 0;
        modifyDate = 0;
    }

    /**
     * mID3 is created by its field initializer before this body runs, so readFromParcel's title,
     * artist and album setters have an object to write to.
     */
    public SongInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Type goes into the bits from 59 upward and id is added below it; for example makeKey(5, 2) =
     * 0x1000000000000005.
     */
    public static long makeKey(long id, int type) {
        // id must stay below 2 to the 59, or it spills into the type bits; type 16 shifted by 59
        // reaches bit 63, so keys for that type are negative.
        return ((long) type << 59) + id;
    }

    public long getKey() {
        return makeKey(id, type);
    }

    public void setID3(ID3 id3) {
        if (id3 == null) {
            mID3 = new ID3();
        } else {
            this.mID3 = id3;
        }

    }

    public void setName(String name) {
        // 过滤非法文件名字符
        name = Util.adjustNameToLegalFileName(name);
        mID3.setTitle(name);
    }

    public void setSinger(String singer) {
        singer = Util.adjustNameToLegalFileName(singer);
        mID3.setArtist(singer);
    }

    public void setAlbum(String album) {
        // Unlike name and singer, the album is stored without passing through
        // adjustNameToLegalFileName.
        mID3.setAlbum(album);
    }

    public void setWapLowRateUrl(String url) {
        wapLowRateUrl = url;
    }

    public void setWapHighRateUrl(String url) {
        wapHighRateUrl = url;
    }

    public void setWifiUrl(String url) {
        wifiUrl = url;
    }

    public void setLiveUrl(String url) {
        unused_liveUrl = url;
    }

    public void setInterval(int second) {
        interval = second;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    /**
     * 设置错误，同时如果出现错误，记录日志
     */
    public void setErr(int e) {
        err = e;
        if (e < 0) {
            MusicLog.i("SongInfo.setError:", "Error:" + e);
        }
    }

    public void setHSize(long size) {
        h_size = size;
    }

    public void setDir(String dirStr) {
        dir = dirStr;
    }
    
    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return mID3.getTitle();
    }

    public String getSinger() {
        return mID3.getArtist();
    }

    public String getAlbum() {
        return mID3.getAlbum();
    }

    public ID3 getID3() {
        return mID3;
    }

    public String getDir() {
        // A null dir reads as an empty string, the same value writeToParcel sends for it.
        return dir == null ? "" : dir;
    }

    public long getHSize() {
        return h_size;
    }

    public String getWapLowRateUrl() {
        return wapLowRateUrl;
    }

    public String getWapHighRateUrl() {
        return wapHighRateUrl;
    }

    public String getWifiUrl() {
        return wifiUrl;
    }

    public String getLiveUrl() {
        return unused_liveUrl;
    }

    public int getInterval() {
        return interval;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFilePathWithInit() {
        initFilePath();
        return filePath;
    }

    private void initFilePath() {
        // The candidate is the song folder plus the download file name with a .mp3 extension;
        // filePath changes only when that file exists, otherwise its earlier value stays.
        File f = new File(MiniQQMusicConfig.getSongPath()
                + Util.getDownloadSongName(this, ".mp3"));
        if (f.exists()) {
            filePath = f.getPath();
        }
    }

    /**
     * 根据文件路径获得所在目录。
     */
    public String getFileParentPath() {
        if (filePath != null) {
            int p = filePath.lastIndexOf("/");
            // p > 0 rather than >= 0, so "/a.mp3" yields an empty string, while
            // "/sdcard/music/a.mp3" yields "/sdcard/music".
            if (p > 0) {
                return filePath.substring(0, p);
            }
        }
        return "";
    }

    /**
     * 根据filePath得到歌曲文件的名字，有扩展名时去掉扩展名。
     */
    public String getFilePathName() {
        if (filePath != null) {
            // A path with no slash after index 0, such as "song.mp3", or one ending in a slash,
            // returns an empty string.
            int p = filePath.lastIndexOf("/");
            if (p > 0) {
                if (p < (filePath.length() - 1)) {
                    String tmp = filePath.substring(p + 1);
                    p = tmp.lastIndexOf(".");
                    // Example: "/sdcard/music/song.mp3" gives "song"; a name whose only dot is at
                    // index 0, such as ".mp3", is returned whole.
                    if (p > 0) {
                        tmp = tmp.substring(0, p);
                    }
                    return tmp;
                }
            }
        }
        return "";
    }

    public int getErr() {
        return err;
    }

    public void readFromParcel(Parcel in) {
        // Reads in exactly the order writeToParcel writes; moving a field in one method but not
        // the other shifts every later value.
        type = in.readInt();
        id = in.readLong();
        interval = in.readInt();

        mID3.setTitle(in.readString());
        mID3.setArtist(in.readString());
        mID3.setAlbum(in.readString());
        filePath = in.readString();
        modifyDate = in.readInt();
        wapLowRateUrl = in.readString();
        wapHighRateUrl = in.readString();
        wifiUrl = in.readString();
        unused_liveUrl = in.readString();
        err = in.readInt();
        h_size = in.readLong();
        dir = in.readString();
        filesize = in.readLong();
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof SongInfo) {
            // Only id and type decide equality, so two entries for one song with different paths
            // or tags are equal.
            return id == ((SongInfo) o).id && type == ((SongInfo) o).type;
        }
        return false;
    }

    public int hashCode() { 
        int hash = 3;
        // (int) id keeps only the low 32 bits; hashing the same fields as equals keeps equal
        // objects in one bucket.
        hash = 97 * hash + (int) id;
        hash = 97 * hash + type;
        return hash;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int i) {
        out.writeInt(type);
        out.writeLong(id);
        out.writeInt(interval);

        out.writeString(mID3.getTitle());
        out.writeString(mID3.getArtist());
        out.writeString(mID3.getAlbum());
        out.writeString(filePath);
        out.writeInt(modifyDate);
        out.writeString(wapLowRateUrl);
        out.writeString(wapHighRateUrl);
        out.writeString(wifiUrl);
        out.writeString(unused_liveUrl);
        out.writeInt(err);
        out.writeLong(h_size);
        if (dir == null) {
            out.writeString("");
        } else {
            out.writeString(dir);
        }
        out.writeLong(filesize);

    }
    /**
     * 从别的songinfo复制信息。
     */
    public void copyFrom(SongInfo origin) {
        if (origin == null){
            return;
        }
        this.id=origin.id;
        this.type=origin.type;
        this.interval=origin.interval;
        // The ID3 reference is shared, not copied, so later tag changes through either object show
        // in both.
        this.mID3=origin.mID3;
        this.filePath=origin.filePath;
        this.wapLowRateUrl=origin.wapLowRateUrl;
        this.wapHighRateUrl=origin.wapHighRateUrl;
        this.wifiUrl=origin.wifiUrl;
        this.unused_liveUrl=origin.unused_liveUrl;
        this.err=origin.err;
        this.h_size=origin.h_size;
        this.dir=origin.dir;
        this.modifyDate=origin.modifyDate;
        this.filesize=origin.filesize;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(int modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * 从路径中取出文件名。
     * 
     * @param path
     * @return 没有后缀名
     */
    public static String getTitle(String path) {
        // path must not be null. "/music/song.mp3" gives "song"; "/a.b/c" has its last dot before
        // its last slash and gives "", as does a path lacking a slash or a dot.
        int a = path.lastIndexOf('/');
        int b = path.lastIndexOf('.');
        if (a < 0 || b < 0 || a >= b) {
            return "";
        } else {
            return path.substring(a + 1, b);
        }
    }

    /**
     * 计算文件名与歌名的相似度，结果0-100。
     * 主要是用于判断是否需要重新解析歌曲信息。
     * 
     * @return 匹配的相似度
     */
    public static int calSimilarity(String path, String name) {
        if (path == null || path.length() == 0) {
            // 没有文件,肯定不等。
            return 0;
        }
        if (name == null || name.length() == 0) {
            return 0;
        }
        // Lower-casing both strings makes the character match ignore case.
        path = path.toLowerCase();
        name = name.toLowerCase();
        int totalLen = name.length();
        int point = 0;
        for (int i = 0; i < name.length(); i++) {
            // Space through '/' and ':' through '@' are ASCII punctuation; they are removed from
            // the name length and earn nothing, while letters and digits earn a point when found
            // anywhere in path.
            if ((name.charAt(i) >= ' ' && name.charAt(i) <= '/')
                    || (name.charAt(i) >= ':' && name.charAt(i) <= '@')) {
                totalLen--;
            } else if (path.indexOf(name.charAt(i)) >= 0) {
                point++;
            }
        }
        // Both lengths are in the divisor, so identical strings reach only 50: "hello" against
        // "hello" gives 500 / (5 + 5) = 50; path "a" and name "aaaa" give 400 / 5 = 80.
        return point * 100 / (path.length() + totalLen);

    }

    /**
     * 是否需要重新解析。 当且仅当相似度低于阈值的时候
     */
    public boolean isReparse() {

        String path = getFilePath();
        // An empty or extensionless path gives an empty title, calSimilarity then returns 0, and
        // the song is marked for reparsing.
        String path1 = getTitle(path);
        int similarPoint = calSimilarity(path1, getName());

        return similarPoint < SIMLARITY_NAME_POINT;
    }

}
