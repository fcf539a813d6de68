package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.view.component.SimplePopupBuilder;

/**
 * The skin the user picked (0..4), kept in the preferences; each skin has its background. The
 * skin panel shows the five, and a pick becomes the window's background and is remembered.
 */
public class SkinSettingManager implements View.OnClickListener {
	static final int[] backgrounds = { R.drawable.shuoshuo, R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3,
			R.drawable.skin_4 };
	final SharedPreferences preferences;
	private Context context;
	private PopupWindow skinPanel;

	public SkinSettingManager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("skin_setting", Context.MODE_PRIVATE);
	}

	public int getSkinIndex() {
		return preferences.getInt("skin_index", 0);
	}

	public int getBackgroundResource() {
		return backgrounds[getSkinIndex()];
	}

	/**
	 * Puts the remembered skin behind the activity's window.
	 */
	public void loadSkin() {
		((Activity) context).getWindow().setBackgroundDrawableResource(getBackgroundResource());
	}

	public void showSkinPanel() {
		if (skinPanel == null) {
			LinearLayout panel = new LinearLayout(context);
			for (int i = 0; i < backgrounds.length; i++) {
				ImageView skin = new ImageView(context);
				skin.setImageResource(backgrounds[i]);
				skin.setScaleType(ImageView.ScaleType.CENTER_CROP);
				skin.setPadding(8, 8, 8, 8);
				skin.setTag(i);
				skin.setOnClickListener(this);
				panel.addView(skin, new LinearLayout.LayoutParams(160, 120));
			}
			skinPanel = SimplePopupBuilder.createPopup(context, 0, 2);
			skinPanel.setContentView(panel);
		}
		skinPanel.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * A skin of the panel was picked.
	 */
	public void onClick(View v) {
		preferences.edit().putInt("skin_index", (Integer) v.getTag()).commit();
		loadSkin();
		skinPanel.dismiss();
	}

	/**
	 * Frees the panel and the background the skin holds.
	 */
	public void release() {
		if (skinPanel != null) {
			skinPanel.dismiss();
			skinPanel = null;
		}
		((Activity) context).getWindow().setBackgroundDrawable(null);
	}
}
