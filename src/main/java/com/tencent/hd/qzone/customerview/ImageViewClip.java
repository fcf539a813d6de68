package com.tencent.hd.qzone.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image layer of a photo cell in the album's page list.
 */
public class ImageViewClip extends ImageView {

	public ImageViewClip(Context context) {
		super(context);
	}

	public ImageViewClip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
