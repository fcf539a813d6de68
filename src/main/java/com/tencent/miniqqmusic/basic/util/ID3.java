/*
 * A plain holder for three tag strings; each starts null and changes only through its setter, with
 * no checks.
 */
package com.tencent.miniqqmusic.basic.util;

/**
 * A song's tags: title, artist and album.
 */
public class ID3 {
	private String title;
	private String artist;
	private String album;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}
}
