/*
 * Watches the login password field and hides the error tip after each edit.
 */
package com.tencent.hd.qzone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入框的监听器: typing in the password hides the login error tip.
 */
class PasswordTextWatcher implements TextWatcher {
    final QzoneLoginActivity activity;

    PasswordTextWatcher(QzoneLoginActivity qzoneloginactivity) {
        this.activity = qzoneloginactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires after every change, deletions included; showErrorTip gets null, and the before and
        // on callbacks stay empty.
        activity.showErrorTip(null);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
