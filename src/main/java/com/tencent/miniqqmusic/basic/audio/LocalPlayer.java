package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import java.io.File;
import java.io.FileInputStream;

public class LocalPlayer extends APlayer {
	private String mPlayUri;

	public LocalPlayer(Context context, SongInfo songInfo,
			PlayerListener listener) {
		super(context, songInfo, listener);
		mPlayUri = songInfo.getFilePath();
		// The listener field is declared further down, but instance initializers run before this
		// constructor body, so it is already non-null here.
		mPlayer.setOnCompletionListener(mCompletionListener);
	}

	public long getBufferLen() {
		return 100;
	}

	public long getCurrTime() {
		return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	public boolean isPlaying() {
		// 0 is the value that onPlay and onResume store, so this reports the last command given
		// rather than asking the MediaPlayer.
		return mPlayState == 0;
	}

	public boolean onPrepare() {
		try {
			if (mPlayer != null) {
				mPlayer.reset();

				if (mPlayUri.startsWith("content://")) {
					mPlayer.setDataSource(mContext, Uri.parse(mPlayUri));
				} else {
					File file = new File(mPlayUri);
					// If the file is missing, no data source is set and prepare then throws into
					// the catch, leaving the player uninitialized.
					if (file.exists()) {
						FileInputStream fis = new FileInputStream(file);
						try {
							mPlayer.setDataSource(fis.getFD());
						} finally {
							fis.close();
						}
					}
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.prepare();

				this.mIsInitialized = true;
			}
		} catch (Exception ex) {
			mIsInitialized = false;
			Log.d("LOCALPlayer", ex.toString());
		}

		return mIsInitialized;
	}

	public void onPause() {
		// Pausing is skipped until prepare has succeeded; play and resume have no such check.
		if (this.mPlayer != null && mIsInitialized) {
			mPlayer.pause();
			setState(1);
		}
	}

	public void onPlay() {
		if (this.mPlayer != null) {
			mPlayer.start();
			mPlayState = 0;
		}
	}

	public void onResume() {
		if (this.mPlayer != null) {
			mPlayer.start();
			mPlayState = 0;
		}
	}

	public void onStop() {
		mPlayState = 2;
		if (this.mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mIsInitialized = false;
		}
		mContext = null;
	}

	public long seek(int seek_time) {
		long ret = 0;
		if (this.mPlayer != null) {
			mPlayer.seekTo(seek_time);
			// Returns the requested position, not the one the MediaPlayer actually reaches, and 0
			// once the player is released.
			ret = seek_time;
		}

		return ret;
	}

	public long getTotalLen() {
		return 100;
	}

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() // 播放完毕事件
			{
				public void onCompletion(MediaPlayer mp) {
					// Also reached for errors other than server-died, because the base error
					// listener returns false for those.
					notifyEvent(PlayerListener.PLAY_EVENT_END, -1);
				}
			};

	public String getBufferPercent() {

		return "100%";
	}

	@Override
	public boolean isLowBitRateSong() {
		
		return false;
	}
}
