/*
 * Singleton feed model holding feed text and a one-shot refresh flag; handler2 relays incoming
 * messages through FeedMessageForwarder to the inherited handler field.
 */
package com.tencent.hd.qzone.datamodel;

import android.content.SharedPreferences;
import android.os.Handler;

public class QZoneFeedData extends QZoneBaseData {
	private static QZoneFeedData instance = null;

	public String feedText = "";

	private boolean refreshFlag = false;

	public SharedPreferences preferences = null;

	private boolean loadingFlag = false;

	private boolean syncFlag = false;

	public static QZoneFeedData getInstance() {
		if (instance == null) {
			instance = new QZoneFeedData();
		}

		return instance;
	}

	/**
	 * Reads and clears the flag, so only the first caller after it is set sees true.
	 */
	public boolean consumeRefreshFlag() {
		boolean result = refreshFlag;
		refreshFlag = false;
		return result;
	}

	public Handler handler2 = new FeedMessageForwarder(this);
}
