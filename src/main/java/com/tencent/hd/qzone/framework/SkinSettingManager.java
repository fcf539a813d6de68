package com.tencent.hd.qzone.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.hd.qzone.R;

/**
 * The skin the user picked (0..4), kept in the preferences; each skin has its background.
 */
public class SkinSettingManager {
	static final int[] backgrounds = { R.drawable.shuoshuo, R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3,
			R.drawable.skin_4 };
	final SharedPreferences preferences;

	public SkinSettingManager(Context context) {
		preferences = context.getSharedPreferences("skin_setting", Context.MODE_PRIVATE);
	}

	public int getSkinIndex() {
		return preferences.getInt("skin_index", 0);
	}

	public int getBackgroundResource() {
		return backgrounds[getSkinIndex()];
	}
}
