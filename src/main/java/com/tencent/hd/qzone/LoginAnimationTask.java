/*
 * Runnable that starts the frame animation on the login portrait view. It casts the view's
 * drawable to AnimationDrawable, so that drawable must be one when this runs.
 */
package com.tencent.hd.qzone;

import android.graphics.drawable.AnimationDrawable;

/**
 * 定时任务：开始播放动画
 *
 */
class LoginAnimationTask implements Runnable {
    final QzoneLoginActivity loginActivity;
    LoginAnimationTask(QzoneLoginActivity login) { loginActivity = login; }

	@Override
	public void run() {
		// 开始播放动画
		AnimationDrawable animationDrawable = (AnimationDrawable)loginActivity.portraitFrame.getDrawable();
		animationDrawable.start();
	}
}
