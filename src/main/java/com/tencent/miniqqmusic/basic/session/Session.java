package com.tencent.miniqqmusic.basic.session;

import com.tencent.sc.config.Config;

/**
 * The player's session with the music server: the uid it was given, and the server's protocol url
 * and audio and image hosts (settings http.music, http.musicaudio, http.musicimage).
 */
public class Session {
	String uid = "";

	public String getUID() {
		return uid;
	}

	public String getProtocolUrl() {
		return "http://" + Config.get("http.music") + "/music/protocol";
	}

	public String getAudioDownloadHost() {
		return "http://" + Config.get("http.musicaudio");
	}

	public String getImageDownloadHost() {
		return "http://" + Config.get("http.musicimage");
	}
}
