/*
 * Builds the settings popup once, in the constructor: it inflates the layout, wires every item to
 * one shared click listener, makes the whole link text one clickable span, and wraps the content
 * in a popup that callers get through getPopupWindow to show. The item fields are package-visible,
 * and the listener and the link span are each given this manager.
 */
package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.cache.CacheManager;
import com.tencent.hd.qzone.view.component.SimplePopupBuilder;

/**
 * The settings popup of the navigation bar; SettingClickListener does what its items say, and its
 * link opens the web portal (QzoneLinkSpan).
 */
public class SystemSettingManager {
	Activity activity;
	PopupWindow popupWindow;
	CacheManager cacheManager = new CacheManager();

	View clearCacheButton;
	View userSettingButton;
	View checkUpdateButton;
	View helpButton;
	View aboutButton;
	View exitButton;
	View refreshButton;
	View serviceButton;
	View recommendButton;

	/**
	 * Field initializers run before the constructor body, so this listener is already set when
	 * initButton uses it; assigning it later in the constructor would wire every item with null.
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);

	public SystemSettingManager(Activity activity) {
		this.activity = activity;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.setting_popup, null);
		clearCacheButton = initButton(contentView, R.id.setting_clear_cache);
		userSettingButton = initButton(contentView, R.id.setting_user);
		checkUpdateButton = initButton(contentView, R.id.setting_check_update);
		helpButton = initButton(contentView, R.id.setting_help);
		aboutButton = initButton(contentView, R.id.setting_about);
		exitButton = initButton(contentView, R.id.setting_exit);
		refreshButton = initButton(contentView, R.id.setting_refresh);
		serviceButton = initButton(contentView, R.id.setting_service);
		recommendButton = initButton(contentView, R.id.setting_recommend);

		TextView link = (TextView) contentView.findViewById(R.id.setting_link);
		SpannableString text = new SpannableString(link.getText());
		// The span runs from 0 to the text's length, so the whole label is the link.
		text.setSpan(new QzoneLinkSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		link.setText(text);
		// Without a LinkMovementMethod the TextView doesn't pass touches to the click spans in its
		// text.
		link.setMovementMethod(LinkMovementMethod.getInstance());

		popupWindow = SimplePopupBuilder.createPopup(activity, 2, 0);
		popupWindow.setContentView(contentView);
	}

	/**
	 * If the layout lacks the id, findViewById returns null and the next line throws, so the popup
	 * is never built.
	 */
	private View initButton(View contentView, int id) {
		View button = contentView.findViewById(id);
		button.setOnClickListener(clickListener);
		return button;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * Asks the windows to fetch their data again (416 on the hub).
	 */
	public void refresh() {
		PadBase.getInstance().getHandler().sendEmptyMessage(416);
	}
}
