/*
 * Chooses and drives one concrete player per song. initPlay stops any previous player, picks
 * LocalPlayer when the song's file exists on disk and OnLinePlayer otherwise, then prepares it.
 * Every other method forwards to the current player and returns a fixed default when there is
 * none, so callers can use them before initPlay or after close.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.File;

public class AudioPlayer {
	private static final String TAG = "AudioPlayer";

	private APlayer mPlayer = null;
	/**
	 * Handed to every player created here, so events from each successive player reach the same
	 * listener.
	 */
	private PlayerListener mListener;

	public AudioPlayer(PlayerListener listener) {
		this.mListener = listener;
	}

	public boolean initPlay(Context context, SongInfo songInfo, int playListType) {
		try {
			
			// The old player is stopped before the new one replaces it, so its MediaPlayer is not
			// left running behind the new one.
			if (mPlayer != null) {
				mPlayer.onStop();
				System.gc();
			} 
			
			String filePath = songInfo.getFilePathWithInit();
			boolean ret = false;
			boolean useLocalPlay = false;
			if (null != filePath && filePath.trim().length() > 0) {
				File f = new File(filePath);
				useLocalPlay = f.exists();
				
				// A path that is set but missing on disk is cleared: "/sdcard/a.mp3" without the
				// file becomes "" and the song goes to OnLinePlayer. A null or blank path is left
				// as it is.
				if (!useLocalPlay) {
					songInfo.setFilePath("");
				}
			}
			MusicLog.i(TAG, "useLocalPlayer=" + useLocalPlay);

			// 将播放器成员换为对于的实际播放器
			if (useLocalPlay) {
				mPlayer = new LocalPlayer(context, songInfo, mListener);
			} else {
				mPlayer = new OnLinePlayer(context, songInfo, mListener);
				((OnLinePlayer) mPlayer).setFavoriteSongFlag((playListType == 2));
			}

			if (mPlayer != null) {
				ret = mPlayer.onPrepare();
			}

			return ret;

		} catch (Exception e) {
			MusicLog.e(TAG, e);
			if (mListener != null) {
				mListener.notifyEvent(PlayerListener.PLAY_EVENT_ERROR, -1);
			}

		}

		return false;
	}

	/**
	 * Unlike stop, close also drops the player, so the getters return their defaults afterwards.
	 */
	public void close() {
		if (mPlayer != null) {
			mPlayer.onStop();
			mPlayer = null;
		}
	}

	public void play() {
		if (mPlayer != null) {
			mPlayer.onPlay();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.onStop();
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.onPause();
		}
	}

	public void resume() {
		if (mPlayer != null) {
			mPlayer.onResume();
		}
	}

	public int getPlayState() {
		if (mPlayer != null) {
			return mPlayer.getPlayState();
		} else {
			// 3 matches the state a freshly constructed APlayer starts in.
			return 3;
		}
	}

	public boolean isPlaying() {
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		} else {
			return false;
		}
	}

	public long getDuration() {
		if (mPlayer != null) {
			return mPlayer.getDuration();
		} else {
			return 0;
		}
	}

	public long getCurrTime() {
		if (mPlayer != null) {
			return mPlayer.getCurrTime();
		} else {
			return 0;
		}
	}

	public String getBufferPercent() {
		if (mPlayer != null) {
			return mPlayer.getBufferPercent();
		} else {
			return "0%";
		}
	}

	public long seek(int seek_time) {
		if (mPlayer != null) {
			return mPlayer.seek(seek_time);
		} else {
			return 0;
		}
	}

	public long getBufferLen() {
		if (mPlayer != null) {
			return mPlayer.getBufferLen();
		} else {
			return 0;
		}
	}

	public long getTotalLen() {
		if (mPlayer != null) {
			return mPlayer.getTotalLen();
		} else {
			return 0;
		}
	}

	public void setVolume(float volume) {
		if (mPlayer != null) {
			mPlayer.setVolume(volume);
		}
	}
	
	public boolean getLowBitRateUrlFlag(){
		if (mPlayer != null){
			return mPlayer.isLowBitRateSong();
		}
		
		return false;
	}
}
