/*
 * Runnable that shows the soft keyboard for the mood input field, with no flags, each time it
 * runs.
 */
package com.tencent.hd.qzone;

/**
 * 定时任务：显示输入法
 *
 */
class MoodShowKeyboardTask implements Runnable {
    final QZonePublishMoodActivity moodActivity;
    MoodShowKeyboardTask(QZonePublishMoodActivity mood){
        moodActivity = mood;
    }
	@Override
	public void run() {
		moodActivity.inputMethodManager.showSoftInput(moodActivity.moodInput, 0);
	}
}
