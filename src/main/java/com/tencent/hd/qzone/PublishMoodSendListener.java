/*
 * Click handler that saves the current mood text and the activity's imagePath as a draft, then
 * closes the publish window.
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 发送说说点击监听器
 */
class PublishMoodSendListener implements View.OnClickListener {
    /**
     * 实例化监听器，关联到发表说说窗口
     */
    final QZonePublishMoodActivity activity;

    /**
     * 构造发送说说内容存入草稿方法
     * 
     * @param qzonepublishmoodactivity
     *            说说发表页面窗口
     */
    PublishMoodSendListener(QZonePublishMoodActivity qzonepublishmoodactivity) {
        this.activity = qzonepublishmoodactivity;
    }

    /**
     * 保存草稿
     * 
     * @param v
     *            获得窗口的view
     */
    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(
        		activity.moodInput.getWindowToken(), 0); // 在发表草稿前隐藏软键盘
        // The text is read and saved before finish(), so the draft holds what the field contained
        // at the moment of the click.
        String input = activity.moodInput.getText().toString(); // 获取说说文字内容
        activity.saveDraft(input, activity.imagePath); // 保存说说草稿
        activity.finish(); // 关闭发表说说窗口
    }
}
