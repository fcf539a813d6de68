package com.tencent.hd.qzone.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;

/**
 * The bar on the left of the main screen: the user's portrait, the write, skin and settings
 * buttons, the tabs and their unread-count badges (kept up to date by NavigationBarDispatch).
 */
public class PadQzoneNavigationBar extends LinearLayout {
	View homeButton;
	View themeButton;
	UnreadCountView unreadCountView;
	Bitmap portraitBitmap;
	ImageView portraitView;

	private View writeButton;
	private View settingButton;
	private PadQzoneTabWidget tabWidget;
	private ImMsgDispatch msgDispatch = new NavigationBarDispatch(this);

	public PadQzoneNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The bar's views come from the layout that holds it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		portraitView = (ImageView) findViewById(R.id.navbar_portrait);
		homeButton = portraitView;
		writeButton = findViewById(R.id.navbar_write_barbutton);
		themeButton = findViewById(R.id.navbar_skin_barbutton);
		settingButton = findViewById(R.id.navbar_setting_barbutton);
		tabWidget = (PadQzoneTabWidget) findViewById(R.id.navbar_tabs);
		unreadCountView = (UnreadCountView) findViewById(R.id.navbar_unread_count);
		portraitBitmap = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(),
				LoginData.getInstance().getUin());
		if (portraitBitmap != null) {
			portraitView.setImageBitmap(portraitBitmap);
		}
		PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
	}

	public View getWriteButton() {
		return writeButton;
	}

	public View getSkinButton() {
		return themeButton;
	}

	public View getSettingButton() {
		return settingButton;
	}

	public PadQzoneTabWidget getTabWidget() {
		return tabWidget;
	}

	/**
	 * The unread feed count on the friend-trends tab.
	 */
	public void setUnreadCount(int count) {
		unreadCountView.setUnreadCount(R.id.unread_feed_count, String.valueOf(count));
	}

	/**
	 * Clears the badges and stops listening to the hub (the main screen is going away).
	 */
	public void reset() {
		unreadCountView.setUnreadCount(R.id.unread_feed_count, " ");
		unreadCountView.setUnreadCount(R.id.unread_who_visit, " ");
		PadBase.getInstance().getMsgHandler().unregisterDispatch(msgDispatch);
	}
}
