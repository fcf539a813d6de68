/*
 * Removes the attached preview image. It clears the preview's background, hides the preview
 * container, and sets the path to empty on both the activity and the photo upload command, so the
 * two agree.
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 预览图“x”点击处理器
 *
 *
 */
class MoodClearClickListener implements View.OnClickListener {

    final QZonePublishMoodActivity moodActivity;

    MoodClearClickListener(QZonePublishMoodActivity mood){ moodActivity=mood; }

	@Override
	public void onClick(View view) {
		moodActivity.previewImage.setBackgroundDrawable(null);
		moodActivity.previewContainer.setVisibility(View.GONE);
		moodActivity.imagePath = "";
		moodActivity.photoUploadCmd.setSourcePath(moodActivity.imagePath);
	}

}
