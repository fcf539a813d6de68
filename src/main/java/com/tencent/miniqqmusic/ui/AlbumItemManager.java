/*
 * Keeps one shared album bitmap for the current song and fetches a new image when the song
 * changes. loadAlbum records the requested song under the lock and, when it differs from the
 * stored one, asks AlbumLoadManager for the image with this object as the callback. setAlbumImage
 * keeps the returned bitmap only if it still belongs to the current song, and recycles it
 * otherwise. Each bitmap that is stored or cleared sends an empty message with what 0 to the
 * registered handler, so the UI can then read getBitmap.
 */
package com.tencent.miniqqmusic.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.miniqqmusic.basic.album.AlbumLoadManager;
import com.tencent.miniqqmusic.basic.album.AlbumLoader;
import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

public class AlbumItemManager implements AlbumLoader {

	private SongInfo songInfo;
	private Bitmap bitmap;
	private Handler handler;

	private final Object lock = new Object();
	
	private static AlbumItemManager instance;

	private AlbumItemManager() {
	}

	private void initialize() {

	}

	/**
	 * Synchronized on the class, so concurrent callers get the same object; clearInstance drops it
	 * and the next call builds a fresh one with no song and no bitmap.
	 */
	public static synchronized AlbumItemManager getInstance() {
		if (instance == null) {
			instance = new AlbumItemManager();
			instance.initialize();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		synchronized (lock) {
			this.handler = handler;
		}
	}

	public void loadAlbum(SongInfo songInfo) {
		
		// Loading is skipped unless the config allows loading over GPRS or the current network is
		// Wi-Fi.
		if(!MiniQQMusicConfig.isLoadAlbumByGprs() && !MiniMusicManager.getInstance().isWifi())
		{
			return;
		}
		// The loader is asked outside this lock: it answers (setAlbumImage) under its own lock,
		// which it may hold while this one is taken.
		SongInfo load = null;
		synchronized (lock) {
			// Four cases: first song, load it; song cleared, drop the bitmap and notify; a
			// different song, load it; an equal song, do nothing, so repeated calls for the same
			// song do not fetch again.
			if (this.songInfo == null && songInfo != null) {
				this.songInfo = songInfo;
				load = this.songInfo;
			} else {
				if (this.songInfo != null && songInfo == null) {
					this.songInfo = songInfo;
					updateBitmap(null);
				}
				if (this.songInfo != null && songInfo != null) {
					if (!this.songInfo.equals(songInfo)) {
						this.songInfo = songInfo;
						load = this.songInfo;
					}
				}
			}
		}
		if (load != null) {
			AlbumLoadManager.getInstance().getAlbumImage(load, this);
		}
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	@Override
	public void setAlbumImage(SongInfo songInfo, Bitmap bitmap) {

		synchronized (lock) {

			// A result for a song that is no longer current, for example after the user skipped
			// ahead during loading, is recycled at once and must not be used afterwards.
			if (songInfo != null && this.songInfo != null
					&& songInfo.equals(this.songInfo)) {
				updateBitmap(bitmap);
			} else {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}

		}
	}

	/**
	 * Both callers hold the lock here, so the bitmap and the notification stay in step with
	 * songInfo.
	 */
	private void updateBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		
		if(handler != null)
		{
			handler.sendEmptyMessage(0);
		}

	}
	
	public static void clearInstance()
	{
		instance = null;
	}

}
