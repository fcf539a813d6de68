/*
 * Hides the hint text and icon of a LoginVerificationView as soon as its code box holds any text,
 * reading the view's fields directly; nothing here shows them again, so emptying the box leaves
 * them hidden.
 */
package com.tencent.hd.qzone.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码输入框的监听器: typing a code hides the hint.
 */
class VerificationTextWatcher implements TextWatcher {
	final LoginVerificationView verificationView;

	VerificationTextWatcher(LoginVerificationView verificationView) {
		this.verificationView = verificationView;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() > 0) {
			verificationView.hintText.setVisibility(View.GONE);
			verificationView.hintIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
