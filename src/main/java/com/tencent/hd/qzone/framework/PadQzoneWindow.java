package com.tencent.hd.qzone.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A window of the main screen. The constructors build the content (setContentView) before a
 * subclass's own constructor code runs; the window manager calls onShowContentView each time it
 * shows the window.
 */
public abstract class PadQzoneWindow extends FrameLayout {

	public PadQzoneWindow(Context context) {
		super(context);
		setContentView();
	}

	public PadQzoneWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView();
	}

	public abstract void setContentView();

	public abstract void onShowContentView();

	/**
	 * Inflates the layout without attaching it; the caller adds it.
	 */
	protected View initViews(int layout) {
		return LayoutInflater.from(getContext()).inflate(layout, null);
	}
}
