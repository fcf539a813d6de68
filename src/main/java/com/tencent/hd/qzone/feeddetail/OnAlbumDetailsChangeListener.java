package com.tencent.hd.qzone.feeddetail;

import cannon.Album;

/**
 * When the album details changes, we pass the information to user through this interface
 * Tags: feed detail
 *
 */
public interface OnAlbumDetailsChangeListener {
	/**
	 * Reports a change to a single item, given by index. onAlbumUpdated covers the whole album.
	 */
	void onAlbumItemUpdated(Album album, int specifiedItem, String newPort);
	void onAlbumUpdated(Album album);
}
