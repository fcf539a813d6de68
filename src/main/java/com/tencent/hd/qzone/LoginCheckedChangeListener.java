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
		// Boxes are told apart by view id; any other id is ignored.
		switch (cb.getId()) {
		case R.id.rememberAccount:
			if (!checked && loginActivity.rememberAccountBox.isChecked()) {
				loginActivity.rememberAccountBox.setChecked(false);
				loginActivity.account.setAutoLogin(false);
			}
			// The remember-account choice is stored on every change of its box.
			loginActivity.account.setRememberAccount(checked);
			break;

		case R.id.autoLogin:
			if (checked && !loginActivity.autoLoginBox.isChecked()) {
				loginActivity.autoLoginBox.setChecked(true);
				loginActivity.account.setRememberAccount(true);
			}
			// The auto-login choice is stored after any forced remember-account change.
			loginActivity.account.setAutoLogin(checked);
			
			break;
		}
	}

}
