/*
 * Builds the write popup for an activity. The constructor inflates write_popup_childs, puts it in
 * a popup from SimplePopupBuilder and wires the mood and blog buttons to one shared
 * WriteClickListener. Callers show the popup themselves through getPopupWindow. The listener reads
 * the package-private fields activity, moodButton, blogButton and popupWindow.
 */
package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.view.component.SimplePopupBuilder;

public class WriteManager {

	Activity activity;
	ImageView moodButton;
	ImageView blogButton;
	PopupWindow popupWindow = null;

	private LayoutInflater inflater;

	/**
	 * Field initializers run before the constructor body, so the listener already exists when
	 * initViews attaches it.
	 */
	private View.OnClickListener clickListener = new WriteClickListener(this);

	private View contentView;

	public WriteManager(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		contentView = inflater.inflate(R.layout.write_popup_childs, null);
		popupWindow = SimplePopupBuilder.createPopup(this.activity, 2, 0);
		popupWindow.setContentView(contentView);
		// This must follow the inflate above, because the buttons are looked up inside
		// contentView.
		initViews();
	}

	private void initViews() {
		moodButton = (ImageView) contentView.findViewById(R.id.write_mood);
		blogButton = (ImageView) contentView.findViewById(R.id.write_blog);
		moodButton.setOnClickListener(clickListener);
		blogButton.setOnClickListener(clickListener);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

}
