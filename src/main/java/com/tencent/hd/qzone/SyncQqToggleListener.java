/*
 * Toggles whether a mood is also sent to QQ. The activity's syncQqEnabled flag, syncQqIcon and
 * setSyncEnabled with 1 are kept in step, and each change is confirmed with a toast.
 */
package com.tencent.hd.qzone;

import android.view.View;

import com.tencent.hd.qzone.framework.UIManager;

/**
 * 同步开关图标点击处理器
 *
 *
 */
class SyncQqToggleListener implements View.OnClickListener {
    final QZonePublishMoodActivity moodActivity;

    SyncQqToggleListener(QZonePublishMoodActivity mood){ moodActivity=mood; }

	@Override
	public void onClick(View view) {
		// Same as the blog toggle, but for QQ sync with setSyncEnabled(1, ...); turning off
		// prefixes the toast with 取消.
		if (moodActivity.syncQqEnabled) {
			// Off uses the choicefriends drawable and on uses choicefriendsonback, so the icon
			// alone shows the state.
			moodActivity.syncQqIcon.setImageResource(R.drawable.choicefriends);
			moodActivity.syncQqEnabled = false;
			moodActivity.setSyncEnabled(1, false);
	        UIManager.getInstance().showToast(moodActivity, "取消" + moodActivity.getResources().getString(R.string.sync_to_qq_label));
		}
		else {
			moodActivity.syncQqIcon.setImageResource(R.drawable.choicefriendsonback);
			moodActivity.syncQqEnabled = true;
			moodActivity.setSyncEnabled(1, true);
	        UIManager.getInstance().showToast(moodActivity, moodActivity.getResources().getString(R.string.sync_to_qq_label));
		}
	}

}
