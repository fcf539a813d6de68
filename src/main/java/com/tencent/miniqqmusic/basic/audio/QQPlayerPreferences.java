/*
 * Opens the one private preferences file where the player keeps saved values, such as the session
 * uid.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved settings.
 */
public class QQPlayerPreferences {

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("QQPlayerPreferences", Context.MODE_PRIVATE);
	}
}
