/*
 * Abstract FrameLayout base for detail views that only passes both standard view constructors
 * through to the parent.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class FeedDetailBaseView extends FrameLayout {

    public FeedDetailBaseView(Context context) {
        super(context);
    }

    public FeedDetailBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
