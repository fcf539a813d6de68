/*
 * Mirrors each checkbox change into the login account object, dispatching on the view id so one
 * listener serves both boxes.
 */
package com.tencent.hd.qzone;

import android.widget.CompoundButton;

/**
 * 处理自动登录、记住用户功能切换按钮的变化：取消记住用户时同时取消自动登录，选中自动登录时同时选中记住用户
 *
 */
class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final QzoneLoginActivity loginActivity;

    LoginCheckedChangeListener(QzoneLoginActivity login) { loginActivity = login; }

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		// Ids other than the two checkboxes fall through the switch and change nothing.
		switch (cb.getId()) {
		case R.id.remember_password_checkbox:
			if (!checked && loginActivity.autoLoginBox.isChecked()) {
				loginActivity.autoLoginBox.setChecked(false);
				loginActivity.account.setAutoLogin(false);
			}
			// The remember flag is stored on every change of this box, whether or not auto-login
			// was touched.
			loginActivity.account.setRememberPassword(checked);
			break;

		case R.id.auto_login_checkbox:
			if (checked && !loginActivity.rememberAccountBox.isChecked()) {
				loginActivity.rememberAccountBox.setChecked(true);
				loginActivity.account.setRememberPassword(true);
			}
			loginActivity.account.setAutoLogin(checked);
			
			break;
		}
	}

}
