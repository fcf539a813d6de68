package com.tencent.hd.qzone;

import android.content.Intent;
import android.view.View;

/**
 * Doodle button: the drawing screen is another program's. It opens this screen again with the
 * drawing's file in the "doodle_path" extra, which onCreate loads as the picture; this screen
 * closes meanwhile, its text kept as the draft (onStop).
 */
class DoodleButtonClickListener implements View.OnClickListener {

    static final String ACTION_DOODLE = "com.tencent.hd.qzone.DOODLE";

    final QZonePublishMoodActivity moodActivity;

    DoodleButtonClickListener(QZonePublishMoodActivity mood) { moodActivity = mood; }

	@Override
	public void onClick(View view) {
		moodActivity.startActivity(new Intent(ACTION_DOODLE));
		moodActivity.finish();
	}
}
