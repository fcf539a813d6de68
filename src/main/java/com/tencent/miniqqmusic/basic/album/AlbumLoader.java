package com.tencent.miniqqmusic.basic.album;

import android.graphics.Bitmap;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

/**
 * Receives a song's album art from AlbumLoadManager (null when there is none).
 */
public interface AlbumLoader {

	void setAlbumImage(SongInfo songInfo, Bitmap bitmap);
}
