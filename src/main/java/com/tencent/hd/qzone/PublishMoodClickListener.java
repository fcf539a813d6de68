/*
 * Click handler that submits the mood from QZonePublishMoodActivity, but only when UIManager
 * reports the network as available.
 */
package com.tencent.hd.qzone;

import android.view.View;

import com.tencent.hd.qzone.framework.UIManager;

/**
 * 实现发布说说按钮监听器
 */
class PublishMoodClickListener implements View.OnClickListener {

    /**
     * 初始化发表说说
     */
    final QZonePublishMoodActivity activity;

    /**
     * 构造方法
     * 
     * @param qzonepublishmoodactivity
     *            发表说说
     */
    PublishMoodClickListener(QZonePublishMoodActivity qzonepublishmoodactivity) {
        this.activity = qzonepublishmoodactivity;
    }

    /**
     * @param view
     *            发表时监听
     */
    @Override
    public void onClick(View view) {
    	// When the check returns false, the click does nothing further here.
    	if(UIManager.getInstance().isNetworkAvailable(activity))
    		activity.submitMood(); // 提交说说发表请求
    }
}
