package com.tencent.miniqqmusic.basic.controller;

import android.os.Environment;

/**
 * How the host app sets up the mini player: its broadcast suffix, when album art and the low-rate
 * stream may use mobile data, the card it needs, the album art's size, where songs and art are
 * kept, and the online lists its mode icons 0, 1 and 2 load (my favourites, hot, new).
 */
public class MiniQQMusicConfig {

	public static final String[] ONLINE_LISTS = { "favorite", "hot", "new" };

	public static String getAppName() {
		return ".hd.qzone";
	}

	public static boolean isLoadAlbumByGprs() {
		return false;
	}

	public static boolean isMustBeHasSDCard() {
		return true;
	}

	public static boolean getPlayM4aWithGprs() {
		return false;
	}

	public static int getAlbumWidth() {
		return 82;
	}

	public static int getAlbumHeight() {
		return 82;
	}

	public static String getSongPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/qqmusic/";
	}

	public static String getAlbumTmpPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/qqmusic/album/";
	}
}
