/*
 * Starts the frame animation of a text view's left compound drawable. UpdateManager posts it to
 * the loading text in its checking dialog, and that drawable must be an AnimationDrawable or the
 * cast fails.
 */
package com.tencent.hd.qzone.framework;

import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

class DrawableAnimationRunnable implements Runnable {

	final UpdateManager updateManager;
	final TextView textView;

	DrawableAnimationRunnable(UpdateManager manager, TextView view) {
		updateManager = manager;
		textView = view;

	}

	public void run() {
		AnimationDrawable d = (AnimationDrawable) textView
				.getCompoundDrawables()[0];
		d.start();
	}
}
