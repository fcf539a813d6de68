/*
 * Handles the two buttons of the write popup built by WriteManager, and each closes the popup
 * before opening a compose screen. The mood button opens QZonePublishMoodActivity with from_type
 * set to type_write_mood. The blog button opens QZonePublishBlogActivity with no extra.
 */
package com.tencent.hd.qzone.framework;

import android.content.Intent;
import android.view.View;

import com.tencent.hd.qzone.QZonePublishBlogActivity;
import com.tencent.hd.qzone.QZonePublishMoodActivity;

class WriteClickListener implements View.OnClickListener {

	final WriteManager writeManager;

	WriteClickListener(WriteManager writeManager) {
		this.writeManager = writeManager;
	}

	public void onClick(View v) {
		// Buttons are matched by reference against WriteManager's fields, so a click from any
		// other view does nothing.
		if (v == writeManager.moodButton) {
			writeManager.popupWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(writeManager.activity,
					QZonePublishMoodActivity.class);
			intent.putExtra("from_type", "type_write_mood");
			writeManager.activity.startActivity(intent);

		} else if (v == writeManager.blogButton) {
			writeManager.popupWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(writeManager.activity,
					QZonePublishBlogActivity.class);
			writeManager.activity.startActivity(intent);
		}

	}
}
