/*
 * An empty FrameLayout subclass with the two standard constructors, so it can be created from code
 * or from XML layouts.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FeedDetailContentContainer extends FrameLayout {

	public FeedDetailContentContainer(Context context) {
		super(context);
	}

	public FeedDetailContentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
