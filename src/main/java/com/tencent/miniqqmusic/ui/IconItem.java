/*
 * A focusable grid icon with an image and a label, inflated from a layout, that keeps its own
 * numeric id. The overrides below keep its children drawn as pressed while the item is either
 * pressed or focused.
 */
package com.tencent.miniqqmusic.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.R;

public class IconItem extends RelativeLayout {

	protected int iconId;

	protected ImageView iconView;

	protected TextView labelView;

	public IconItem(Context context, int id, OnClickListener listener) {
		super(context);
		// Inflates into this layout, so the image and text views are direct descendants that
		// findViewById can reach.
		LayoutInflater.from(context).inflate(R.layout.qqmusic_icon_item, this);

		iconId = id;
		iconView = (ImageView) findViewById(R.id.icon_image);
		labelView = (TextView) findViewById(R.id.icon_text);
		setFocusable(true);
		setOnClickListener(listener);
	}

	public void setIconResource(int resId) {
		iconView.setImageResource(resId);
		// Padding is 4 px on the left, right and bottom and none on the top.
		iconView.setPadding(4, 0, 4, 4);
	}

	public void setLabelResource(int id) {
		labelView.setText(id);

	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Pushes the pressed look to the children whenever the item is pressed or focused.
		dispatchSetPressed(isPressed() || isFocused());
	}

	@Override
	public int getId() {
		return iconId;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		dispatchSetPressed(gainFocus);
	}

	@Override
	public void setId(int id) {
		this.iconId = id;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// When a press ends on a focused item, the children are put back to pressed so focus stays
		// visible.
		if (!pressed && isFocused()) {
			dispatchSetPressed(true);
		}
	}

}
