/*
 * One click listener is shared by all buttons in the settings popup. It finds the pressed button
 * by comparing the view with each button field of SystemSettingManager and then runs that button's
 * action. Most actions dismiss the popup first and then open a screen, a web page or a dialog, or
 * refresh. Cache clearing and the recommend button leave the popup open. Web pages open through
 * ACTION_VIEW with the login sid appended to the query.
 */
package com.tencent.hd.qzone.framework;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.hd.qzone.JuniorOperatorActivity;
import com.tencent.hd.qzone.QZonePublishMoodActivity;
import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;

class SettingClickListener implements View.OnClickListener {
	final SystemSettingManager settingManager;

	SettingClickListener(SystemSettingManager settingManager) {
		this.settingManager = settingManager;
	}

	public void onClick(View v) {
		if (v == settingManager.clearCacheButton) {
			// 缓存清理
			settingManager.cacheManager.clearCache();
		} else if (v == settingManager.userSettingButton) {
			// 用户设置
			UIManager.getInstance().showLoginPrompt(settingManager.activity);
			settingManager.popupWindow.dismiss();

		} else if (v == settingManager.checkUpdateButton) {
			// 检查更新
			new UpdateManager(settingManager.activity).checkUpdate();
			settingManager.popupWindow.dismiss();
		} else if (v == settingManager.helpButton) {
			// 帮助
			settingManager.popupWindow.dismiss();
			// The query carries bid=731, the sid from LoginData, and the adtag_help string
			// resource as adtag.
			Uri uri = Uri
					.parse("http://redirect-a.example:8080/forward.jsp?bid=731&sid="
							+ LoginData.getInstance().getSid() + "&adtag="
							+ settingManager.activity.getString(R.string.adtag_help));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			settingManager.activity.startActivity(intent);
		} else if (v == settingManager.aboutButton) {
			// 关于
			settingManager.popupWindow.dismiss();
			Uri uri = Uri.parse("http://about.example/pad");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			settingManager.activity.startActivity(intent);
		} else if (v == settingManager.exitButton) {
			// 退出
			settingManager.popupWindow.dismiss();
			// Only the confirm button of this dialog ends the process; cancel just closes it.
			UIManager.getInstance().showExitConfirm(settingManager.activity);
		} else if (v == settingManager.refreshButton) {
			// 刷新
			settingManager.popupWindow.dismiss();
			settingManager.refresh();
		} else if (v == settingManager.serviceButton) {
			// 服务专区
			settingManager.popupWindow.dismiss();
			// NEW_TASK is set here and on the web intents, but not on the recommend intent below.
			Intent intent = new Intent(settingManager.activity,
					JuniorOperatorActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			settingManager.activity.startActivity(intent);
		} else if (v == settingManager.recommendButton) {
			// 一句话
			Intent intent = new Intent();
			intent.setClass(settingManager.activity, QZonePublishMoodActivity.class);
			intent.putExtra("from_type", "type_recommend");
			settingManager.activity.startActivity(intent);
		}
	}
}
