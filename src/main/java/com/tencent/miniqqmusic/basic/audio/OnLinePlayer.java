/*
 * Streams a song over HTTP by downloading it into a local buffer file while a MediaPlayer plays
 * that same file once enough bytes have arrived. The constructor picks the URL by network type and
 * derives the file extension. onPrepare creates an empty buffer file and sends the download to the
 * HttpEngine service, whose callbacks fill mDLLength, mTotalLength and mFinishDownload and report
 * errors. The polling loop in run() drives mPlayState: while playing it pauses when the position
 * nears the end of the downloaded data, and while caching it re-prepares the player from the file
 * once enough new bytes exist. seek, the completion listener and onStop work on the same fields,
 * and onStop ends the loop, cancels the download and deletes the buffer unless the download
 * completed.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.net.ApnManager;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ISplitCallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class OnLinePlayer extends APlayer {

    private static final String TAG = "OnLinePlayer";
    private static final String BUFFER_NAME = "QQPlayerbuffer";
    private final static String M4A_TYPE = ".m4a";

    private static final int SLEEP_TIME = 100;
    /**
     * The file the download service writes into and the MediaPlayer reads from; its path is
     * getRealPath().
     */
    private File mBufferFile;
    /**
     * Opened on the first preparePlayer call to size the file, and closed in onStop and
     * dealWithFile.
     */
    private RandomAccessFile mBufferRAFile;

    /**
     * Byte counts reported by onDownloading; onStop zeroes both.
     */
    private long mTotalLength;
    private long mDLLength;
    /**
     * Value of mDLLength when playback last stalled or restarted; the caching thresholds in run()
     * count new bytes from this point.
     */
    private long mLastRealizeSize;
    /**
     * Bytes that must arrive after playback ran dry before a non-m4a file resumes (102400).
     */
    private static final int MINI_CHACHE_LENGTH = 100 * 1024;
    /**
     * Doubled in run(), so the first start of a non-m4a file waits for more than 409600 new bytes.
     */
    private static final int FIRST_CACHE_LENGTH = 200 * 1024;
    /**
     * True once playback ran out of data, which selects the smaller refill threshold; cleared when
     * the player restarts.
     */
    private boolean mPlay2CacheState;
    private int mCurrTime;
    private int mDurationTime;
    /**
     * Request id from sendSplitMsg; it stays -1 until a request is sent, and it filters callbacks
     * and is passed to cancel.
     */
    private int mSendIndex = -1;

    /**
     * Set only when onFinish reports result 0; it lets run() start playback regardless of
     * thresholds, and dealWithFile keeps the buffer file.
     */
    private boolean mFinishDownload;
    private String mTempFilePath;
    private String mPlayName;
    private String mPlayUri;
    private String mType = "";
    private String mBufferPercent = "0%";

    private volatile boolean mIsRunning;// 线程是否运行
    private boolean mIsFavorite;// 是否是我喜欢的歌
    private boolean mLowBitRateUrl = false;
    private boolean isWifiUrl = false;

    private CompletionListener mCompletionListener = new CompletionListener();

    private class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stopping within one second of the duration counts as the real end of the song.
            if (mCurrTime + 1000 >= getDuration()) {
                onStop();
                notifyEvent(PlayerListener.PLAY_EVENT_END, -1);
            } else {
                // stopped before the end: the buffered data ran out, go back to caching
                setCurrTime();
                // State 5 makes run() clear mIsInitialized and re-prepare from mCurrTime once
                // enough new bytes have arrived.
                mPlayState = 5;

                notifyEvent(PlayerListener.PLAY_EVENT_STATE_CHANGED, -1);
            }
        }
    };

    private ISplitCallbackListener mDownloadCallback = new ISplitCallbackListener.Stub() {

        public void onUnFinish(int result, Bundle arg1) {
            MusicLog.i(TAG, "onUnFinish");
            if (arg1 == null) {
                return;
            }
            try {

                int index = arg1.getInt("index");
                // Drops callbacks for any other request, and those that arrive after onStop has
                // nulled mContext.
                if (index != mSendIndex || mContext == null) {
                    return;
                }
                int errortype = PlayerListener.PLAY_EVENT_CONN_ERROR_OF_UNKOWN;
                // Result -1 maps to a timeout and -6 to full storage, while -5 raises no event;
                // other codes give the fake-URL error for song type 4, the unknown error for other
                // types, or nothing when mSongInfo is null.
                switch (result) {
                    case -1:
                        errortype = PlayerListener.PLAY_EVENT_CONN_ERROR_CONN_TIMEOUT;
                        break;

                    case -5:
                        return;

                    case -6:
                        errortype = PlayerListener.PLAY_EVENT_CONN_ERROR_OF_FULL_STORAGE;
                        break;

                    default:
                        if (mSongInfo != null) {
                            if (mSongInfo.getType() == 4) {
                                errortype = PlayerListener.PLAY_EVENT_CONN_ERROR_OF_CONN_FAKE_URL;
                            }
                        } else {
                            return;
                        }
                        break;
                }
                notifyEvent(PlayerListener.PLAY_EVENT_CONN_ERROR, errortype);

            } catch (Exception e) {
                MusicLog.e(TAG, e);
            }

        }

        public void onFinish(int result, Bundle arg1) throws RemoteException {
            if (result == 0) { // 0 表示正确完成下载
                mFinishDownload = true;
            } else {
                mFinishDownload = false;
            }
        }

        public void handleState(int state) throws RemoteException {

            // Download state changes are ignored once any byte has arrived, or after onPause (1)
            // or onStop (2).
            if (mDLLength > 0 || mPlayState == 1 || mPlayState == 2) {
                return;
            }
            switch (state) {

                // State 11 maps to 4, and 12 and 13 map to 5; any other value still sends a change
                // event without altering mPlayState.
                case 11:
                    mPlayState = 4;
                    break;
                case 12:
                case 13:
                    mPlayState = 5;
                    break;
            }

            notifyEvent(PlayerListener.PLAY_EVENT_STATE_CHANGED, -1);
        }

        public void onDownloading(Bundle arg0, long downLength, long TotalLength)
                throws RemoteException {
            // Only records progress; run() reads these values on its next poll.
            mDLLength = downLength;
            mTotalLength = TotalLength;
        }
    };

    public OnLinePlayer(Context context, SongInfo songInfo, PlayerListener playerListener) {
        super(context, songInfo, playerListener);
        mPlayer.setOnCompletionListener(mCompletionListener);
        mIsRunning = true;
        String playUrl;
        isWifiUrl = ApnManager.isWifiNetWork(context);

        // On wifi the wifi URL is used; otherwise the config flag picks the low-rate URL, which
        // isLowBitRateSong then reports, or the high-rate one.
        if (isWifiUrl) {

            mLowBitRateUrl = false;
            playUrl = songInfo.getWifiUrl();
        } else {
            if (MiniQQMusicConfig.getPlayM4aWithGprs()) {
                mLowBitRateUrl = true;
                playUrl = songInfo.getWapLowRateUrl();
            } else {
                mLowBitRateUrl = false;
                playUrl = songInfo.getWapHighRateUrl();
            }
        }

        mPlayName = Util.getDownloadSongName(songInfo, playUrl);

        // The extension is the last dot before any query, so ".../s.mp3?k=v" gives ".mp3"; with no
        // dot past index 0, mType stays "".
        int query = playUrl.indexOf("?");
        int sign = (query >= 0 ? playUrl.substring(0, query) : playUrl).lastIndexOf(".");
        if (sign > 0) {
            mType = playUrl.substring(sign);
            int t = mType.indexOf("?");
            if (t > 1) {
                mType = mType.substring(0, t);
            }
        }
        StringBuffer finalUrl = new StringBuffer(playUrl);
        // Off wifi, uid, dir and f=1 are appended as query parameters; wifi URLs stay as given.
        if (!isWifiUrl) {
            finalUrl.append("?uid=")
                    .append(SessionManager.getInstance().session.getUID())
                    .append("&dir=")
                    .append(songInfo.getDir())
                    .append("&f=1");
        }
        mPlayUri = finalUrl.toString();
        // Base path of the buffer; getRealPath adds mType so the player sees the file extension.
        mTempFilePath = new StringBuilder(String.valueOf(MiniQQMusicConfig.getSongPath()))
                .append(BUFFER_NAME)
                .toString();
    }

    @Override
    public String getBufferPercent() {
        return mBufferPercent;
    }

    @Override
    public boolean isPlaying() {
        // The caching states 4 and 5 count as playing, so callers see a playing song while data is
        // still buffering.
        return mPlayState == 0 || mPlayState == 4
                || mPlayState == 5;
    }

    @Override
    public boolean onPrepare() {
        // State 4 makes run() wait for the first block of data before preparing the player.
        mFinishDownload = false;
        mPlayState = 4;

        mBufferFile = new File(getRealPath());
        File savedPathFile = new File(MiniQQMusicConfig.getSongPath());
        if (!savedPathFile.exists()) {
            savedPathFile.mkdir();
        }
        // Removes any buffer left by an earlier song, so the download starts into an empty file.
        if (mBufferFile.exists()) {
            mBufferFile.delete();
        }
        try {
            mBufferFile.createNewFile();
        } catch (IOException e1) {
            MusicLog.e(TAG, e1);
        }
        // Without the service no request is sent, so nothing ever updates the download fields.
        if (HttpEngine.sService != null) {
            RequestMsg sendMsg = new RequestMsg(getDownloadUrl(mPlayUri));
            sendMsg.setReqMethod("GET");
            if (isWifiUrl) {

                String host = mPlayUri.substring(7, mPlayUri.lastIndexOf('/'));
                sendMsg.addHeader("cookie", "qqmusic_fromtag=18");
                sendMsg.addHeader("referer", host);
            }
            try {
                // The returned index identifies this request in callbacks and in cancel.
                mSendIndex = HttpEngine.sService.sendSplitMsg(sendMsg, getRealPath(),
                        mDownloadCallback);
            } catch (RemoteException e) {
                MusicLog.e(TAG, e);
            }

            showTips(isWifiUrl);
        }
        start();
        return true;
    }

    private void showTips(boolean isWifi) {
    }

    @Override
    public long getBufferLen() {
        return mDLLength;
    }

    @Override
    public long getTotalLen() {
        return mTotalLength;
    }

    @Override
    public long getCurrTime() {
        return mCurrTime;
    }

    @Override
    public long getDuration() {
        return mDurationTime;
    }

    @Override
    public void onPause() {
        if (null != mPlayer) {
            mPlayState = 1;
            // Before preparePlayer has run, only the state changes; in state 1, run() only updates
            // the percentage.
            if (mIsInitialized) {
                mPlayer.pause();
            }
            notifyEvent(PlayerListener.PLAY_EVENT_STATE_CHANGED, -1);
        }
    }

    @Override
    public void onPlay() {
        if (null != mPlayer) {
            // When the player is not prepared, mPlayState is left unchanged and only the event is
            // sent.
            if (mIsInitialized) {
                mPlayer.start();
                mPlayState = 0;
            }
            notifyEvent(PlayerListener.PLAY_EVENT_STATE_CHANGED, -1);
        }
    }

    @Override
    public void onResume() {
        if (null != mPlayer) {
            if (mIsInitialized) {
                mPlayer.start();
                mPlayState = 0;
            } else {
                // An unprepared player moves to state 5, so run() prepares and starts it once
                // enough data is present.
                mPlayState = 5;
            }
            notifyEvent(PlayerListener.PLAY_EVENT_STATE_CHANGED, -1);
        }
    }

    @Override
    public synchronized void onStop() {
        // Clearing mIsRunning ends the run() loop; the method is synchronized with preparePlayer
        // and setCurrTime, so the player is not released in the middle of either.
        mIsRunning = false;
        mPlayState = 2;
        notifyEvent(PlayerListener.PLAY_EVENT_STATE_CHANGED, -1);
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
                // Once mPlayer is null, onPause, onPlay, onResume and preparePlayer all do
                // nothing.
                mPlayer = null;
            } catch (Exception e) {
                MusicLog.e(TAG, e);
            }
        }
        if (mBufferRAFile != null) {
            try {
                mBufferRAFile.close();
            } catch (IOException e) {
                MusicLog.e(TAG, e);
            }
            mBufferRAFile = null;
        }
        // Zeroing mTotalLength makes any later seek return 0 without touching the player.
        mDurationTime = 0;
        mCurrTime = 0;
        mDLLength = 0;
        mTotalLength = 0;
        try {
            if (HttpEngine.sService != null && mSendIndex != -1) {
                HttpEngine.sService.cancel(mSendIndex);
            }
        } catch (RemoteException e) {
            MusicLog.e(TAG, e);
        }
        // Deletes the buffer unless the download finished; clearing mContext makes late onUnFinish
        // callbacks return early.
        dealWithFile();
        mContext = null;
    }

    @Override
    public long seek(int time) {
        int result = 0;
        // Returns 0 without seeking until the total length is known.
        if (time >= 0 && mTotalLength > 0) {

            // A seek during caching is allowed only after playback has produced a position.
            boolean isOnCache = mPlayState == 5 && mCurrTime > 0;
            if (mPlayState == 0 || mPlayState == 1 || isOnCache) {
                long downLoadSize = mDLLength;
                // furthest position covered by the downloaded part
                int maxPlayTime = (int)(mDurationTime * downLoadSize / mTotalLength);
                // Example: a 200000 ms song with 1 MB of 4 MB downloaded gives maxPlayTime 50000,
                // so a seek to 49500 lands past the safe edge.
                if (time + 1000 >= maxPlayTime && !mFinishDownload) {

                    // Seeks one second before the downloaded edge (clamped to 0) and pauses;
                    // mIsInitialized false stops onPlay from starting the player until
                    // preparePlayer runs again.
                    result = Math.max(0, maxPlayTime - 1000);
                    mPlayer.seekTo(result);
                    try {
                        mPlayer.pause();
                        mIsInitialized = false;
                    } catch (Exception e) {
                        mIsRunning = false;
                        onStop();
                        return 0;
                    }
                    if (mPlayState == 0) {
                        mPlayState = 5;// 仍然是缓冲状态
                    }

                    // The refill threshold counts new bytes from this download size.
                    mLastRealizeSize = downLoadSize;

                    mPlay2CacheState = true;
                } else {
                    mPlayer.seekTo(time);
                    setCurrTime();
                    // A seek inside the downloaded data while caching resumes playback at once.
                    if (isOnCache) {
                        mPlayer.start();
                        mIsInitialized = true;
                        mPlayState = 0;
                        mLastRealizeSize = downLoadSize;
                    }
                    result = time;
                }
            }
        }
        return result;
    }

    public void setFavoriteSongFlag(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    private void play() {
        onPlay();
    }

    /**
     * Keeps the previous position if the call throws, as it does with a NullPointerException once
     * onStop has nulled mPlayer.
     */
    private synchronized void setCurrTime() {
        int time = mCurrTime;
        try {
            mCurrTime = mPlayer.getCurrentPosition();
        } catch (Exception e) {
            mCurrTime = time;
        }
    }

    private String getRealPath() {
        return new StringBuilder(String.valueOf(mTempFilePath)).append(mType).toString();
    }

    /**
     * Runs each time the loop has enough data: it resets the player, points it at the growing
     * buffer file, prepares, and jumps back to mCurrTime so playback resumes where it stopped.
     */
    private synchronized void preparePlayer() {
        try {
            if (mPlayer != null && mIsRunning) {

                mPlayer.reset();
                if (mBufferRAFile == null) {
                    mBufferRAFile = new RandomAccessFile(mBufferFile, "rw");
                    // Sizes the file to the full length once, on the first preparation.
                    mBufferRAFile.setLength(mTotalLength);
                }
                mPlayer.setDataSource(getRealPath());
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.prepare();
                mPlayer.seekTo(mCurrTime);
                mIsInitialized = true;

                // The duration is known only after prepare; until then the edge check in run() is
                // skipped.
                mDurationTime = mPlayer.getDuration();
            }
        } catch (Exception e) {
            MusicLog.e(TAG, e);
        }
    }

    private void dealWithFile() {
        try {
            if (mBufferRAFile != null) {

                mBufferRAFile.close();
                mBufferRAFile = null;
            }
            if (mBufferFile != null) {
                // A completed download keeps its file; a partial one is deleted.
                if (!mFinishDownload) {
                    mBufferFile.delete();
                }
                mBufferFile = null;
            }
        } catch (Exception e) {
            mBufferFile.delete();
            MusicLog.e(TAG, e);
        }
    }

    private String getDownloadUrl(String playUri) {

        String result = playUri;
        // A relative URI gets the session's audio download host prefixed.
        if (result.indexOf("http://") == -1) {
            result = new StringBuilder(
                    String.valueOf(SessionManager.getInstance().session.getAudioDownloadHost()))
                    .append("/")
                    .append(playUri)
                    .toString();
        }
        return result;
    }

    @Override
    public void run() {
        try {
            while (mIsRunning) {
                // State 0 is polled every 100 ms, caching and paused states every 200 ms, and any
                // other state every second.
                switch (mPlayState) {
                    case 0:
                        mBufferPercent = "100%";

                        setCurrTime();
                        if ((!mFinishDownload) && mDurationTime > 0 && mTotalLength > 0) {
                            // Uses the same edge formula as seek, with one second of margin before
                            // the downloaded position.
                            long bLength = mDLLength;
                            int maxPlayTime = (int)(mDurationTime * bLength / mTotalLength);
                            // playback is about to reach the end of the downloaded data
                            if (mCurrTime + 1000 >= maxPlayTime) {
                                try {
                                    mPlayer.pause();
                                } catch (Exception e) {
                                    mIsRunning = false;
                                    onStop();
                                    MusicLog.e(TAG, e);
                                    break;
                                }
                                // Goes back to caching with the smaller refill threshold, counted
                                // from the current download size.
                                mPlayState = 5;
                                mLastRealizeSize = bLength;
                                mPlay2CacheState = true;
                                notifyEvent(PlayerListener.PLAY_EVENT_STATE_CHANGED, -1);
                            }
                        }

                        try {
                            Thread.sleep(SLEEP_TIME);
                        } catch (InterruptedException e) {
                            MusicLog.e(TAG, e);
                        }
                        break;
                    case 5:
                    case 4:

                        // Marks the player unprepared, so onPlay and onResume do not start it
                        // before preparePlayer runs.
                        mIsInitialized = false;
                        // fall through: caching and paused states share the buffer check
                    case 1:
                        try {
                            boolean isM4aFormat = M4A_TYPE.equalsIgnoreCase(mType);
                            if (mFinishDownload) {
                                setPercent(mDLLength, mDLLength);
                            } else {
                                if (mPlay2CacheState) {
                                    // The percentage is new bytes over the threshold that will
                                    // restart playback, or the full size once the download
                                    // finished.
                                    setPercent(mDLLength - mLastRealizeSize, isM4aFormat ? mTotalLength + 100 : MINI_CHACHE_LENGTH);
                                } else {
                                    setPercent(mDLLength - mLastRealizeSize, isM4aFormat ? mTotalLength + 100 : 2 * FIRST_CACHE_LENGTH);
                                }
                            }
                            // a paused player only updates the percentage
                            if (mPlayState != 1) {
                                boolean bigEnough = false;
                                if (isM4aFormat) {
                                    // For m4a, the bar is set above the whole reported length
                                    // rather than at a fixed block size.
                                    if (mDLLength - mLastRealizeSize > mTotalLength + 100) {
                                        bigEnough = true;
                                    }
                                } else {
                                    if (mDLLength - mLastRealizeSize > 2 * FIRST_CACHE_LENGTH) {
                                        bigEnough = true;
                                    }
                                }
                                // Playback restarts after the first large block, after a smaller
                                // refill following a stall, or once the download has finished.
                                if (bigEnough
                                        || (mPlay2CacheState
                                                && (mDLLength - mLastRealizeSize > (isM4aFormat
                                                        ? mTotalLength + 100 : MINI_CHACHE_LENGTH)))
                                                || mFinishDownload) {
                                    // Resets the baseline, so the next stall counts new bytes from
                                    // here.
                                    mLastRealizeSize = mDLLength;
                                    mPlay2CacheState = false;
                                    mBufferPercent = "100%";
                                    preparePlayer();
                                    play();
                                }
                            }
                        } catch (Exception e) {
                            MusicLog.e(TAG, e);
                        }

                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            MusicLog.e(TAG, e);
                        }
                        break;

                    default:
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            MusicLog.e(TAG, e);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            MusicLog.e(TAG, e);
        }
    }

    private void setPercent(long dlSize, long blockSize) {
        // Negative deltas count as zero, and a zero blockSize gives 0%.
        if (dlSize < 0) {
            dlSize = 0;
        }
        // Works in tenths of a percent: 51200 of 102400 gives 500, shown as "50%"; 153600 of
        // 102400 gives 1500, clamped to 1000, shown as "100%".
        int temp = blockSize == 0 ? 0 : (int)(dlSize * 1000 / blockSize);
        if (temp > 1000) {
            temp = 1000;
        }

        StringBuffer result = new StringBuffer();
        String percentStr = new StringBuilder(String.valueOf(temp / 10)).append("%").toString();
        result.append(percentStr);

        mBufferPercent = result.toString();
    }

    @Override
    public boolean isLowBitRateSong() {

        return mLowBitRateUrl;
    }
}
