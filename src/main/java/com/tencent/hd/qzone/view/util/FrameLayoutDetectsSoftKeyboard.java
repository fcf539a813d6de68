package com.tencent.hd.qzone.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells its listener when the soft keyboard shows or hides: the window
 * shrinks in height while the keyboard is up and grows back when it goes.
 */
public class FrameLayoutDetectsSoftKeyboard extends FrameLayout {
	private SoftKeyboardShowStateListener stateListener;

	public FrameLayoutDetectsSoftKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStateListener(SoftKeyboardShowStateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (stateListener != null && oldh != 0 && w == oldw && h != oldh) {
			stateListener.onKeyboardStateChanged(h < oldh);
		}
	}
}
