/*
 * Toggles whether a mood is also synced to the blog. The activity's syncBlogEnabled flag, its icon
 * and setSyncEnabled with 2 are kept in step, and each change is confirmed with a toast.
 */
package com.tencent.hd.qzone;

import android.view.View;

import com.tencent.hd.qzone.framework.UIManager;

/**
 * 同步开关图标点击处理器
 *
 *
 */
class SyncBlogToggleListener implements View.OnClickListener {
    final QZonePublishMoodActivity moodActivity;
	SyncBlogToggleListener(QZonePublishMoodActivity mood){ moodActivity=mood; }
	@Override
	public void onClick(View view) {
		// Flips blog sync: icon, flag and setSyncEnabled(2, ...) change together, and turning it
		// off prefixes the toast with 取消.
		if (moodActivity.syncBlogEnabled) {
	        moodActivity.syncBlogIcon.setImageResource(R.drawable.sync_blog_off);
	        // The next click reads this flag to pick its branch, so it must change together with
	        // the icon or the two drift apart.
	        moodActivity.syncBlogEnabled = false;
	        moodActivity.setSyncEnabled(2, false);
	        UIManager.getInstance().showToast(moodActivity, "取消" + moodActivity.getResources().getString(R.string.sync_to_blog_label));
		}
		else {
	        moodActivity.syncBlogIcon.setImageResource(R.drawable.sync_blog_on);
	        moodActivity.syncBlogEnabled = true;
	        moodActivity.setSyncEnabled(2, true);
	        UIManager.getInstance().showToast(moodActivity, moodActivity.getResources().getString(R.string.sync_to_blog_label));
		}
	}

}
