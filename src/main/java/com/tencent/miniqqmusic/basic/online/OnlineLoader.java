package com.tencent.miniqqmusic.basic.online;

import java.util.Vector;

/**
 * Receives an online list's songs from OnlineLoadManager: null when loading failed, else the
 * SongInfos (maybe none), with the list's code.
 */
public interface OnlineLoader {

	void setSongs(Vector songs, int listCode);
}
