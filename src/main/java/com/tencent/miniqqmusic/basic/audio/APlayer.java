/*
 * Defines the shared base for the audio players: each instance owns one MediaPlayer, a song, a
 * listener and an integer play state. The constructor builds the MediaPlayer with a partial wake
 * lock and the error listener. Subclasses supply preparing, playback control, position and
 * buffering figures. Events reach the caller only through notifyEvent, which forwards them to the
 * listener.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

public abstract class APlayer extends Thread implements PlayerState {
    public Context mContext;
    /**
     * Starts at 3 in the constructor. Subclasses and setState overwrite it with no range check, so
     * any int can be stored.
     */
    protected int mPlayState;
    public MediaPlayer mPlayer;
    private PlayerListener mListener;
    protected SongInfo mSongInfo;
    /**
     * Stays false until a subclass's onPrepare succeeds; isInitialized only reads it.
     */
    public boolean mIsInitialized = false;
    
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Only MEDIA_ERROR_SERVER_DIED becomes event 2; returning
            // false for others lets MediaPlayer call its completion listener.
            if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                return false;
            }
            MusicLog.e("APlayer:onError::", "OnErrorListener");
            notifyEvent(PlayerListener.PLAY_EVENT_ERROR, -1);
            return true;
        }
    };

    public APlayer(Context context, SongInfo songInfo, PlayerListener listener) {
        mPlayState = 3;
        mSongInfo = songInfo;
        mListener = listener;
        mContext = context;
        mPlayer = new MediaPlayer();
        // The partial wake lock keeps the CPU running so playback can continue while the screen is
        // off.
        mPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mPlayer.setOnErrorListener(mErrorListener);
    }

    public void notifyEvent(int iEvent, int iErr) {
        // With no listener, events such as the server-died error are dropped silently.
        if (mListener != null) {
            mListener.notifyEvent(iEvent, iErr);
        }
    }

    public abstract long getCurrTime();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public abstract void onPause();

    public abstract void onPlay();

    public abstract boolean onPrepare();

    public abstract void onResume();

    public abstract void onStop();

    public abstract long seek(int seek_time);

    public void setVolume(float volume) {
        // Exceptions are swallowed, so a call after a subclass has released and nulled mPlayer
        // does nothing instead of throwing.
        try {
            mPlayer.setVolume(volume, volume);
        } catch (Exception exception) {

        }
    }

    public void setState(int state) {
        mPlayState = state;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public abstract String getBufferPercent();

    public abstract long getBufferLen();

    public abstract long getTotalLen();
    
    public abstract boolean isLowBitRateSong();
}
