package com.tencent.hd.qzone.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area of the main screen that hosts the windows (PadQzoneWindowManager stacks them here);
 * the popups of the navigation bar are anchored on it.
 */
public class PadQzoneContainer extends FrameLayout {

	public PadQzoneContainer(Context context) {
		super(context);
	}

	public PadQzoneContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
