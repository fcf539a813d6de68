/*
 * Keeps the login form in step with the account field: after each edit it compares the typed text
 * with the saved account's uin, fills or clears the password, hides the error tip and shows the
 * matching portrait. Only afterTextChanged does any work; the other two callbacks are empty.
 */
package com.tencent.hd.qzone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 账号输入框的监听器
 */
class AccountTextWatcher implements TextWatcher {
    /**
     * 申明登陆页面中的变量
     */
    final QzoneLoginActivity activity;

    /**
     * 实例化监听
     * 
     * @param qzoneloginactivity
     *            登陆页面对象
     */
    AccountTextWatcher(QzoneLoginActivity qzoneloginactivity) {
        this.activity = qzoneloginactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is read back from activity.accountInput, not from the Editable argument.
        String account = activity.accountInput.getText().toString();

        // 如果用户名对不上只保存的当前的账号下的密码
        if (activity.account != null
                && activity.account.getUin() != 0) {
            // Example: with a saved uin of 12345, typing "12345" restores that account's stored
            // password, and any other text such as "1234" blanks the password field. The whole
            // block is skipped when no account is saved or its uin is 0.
            if (account.equals(String.valueOf(activity.account
                    .getUin()))) {
                // 设置密码
                activity.passwordInput.setText(activity.account
                        .getPassword());
            } else {
                // 设置密码为空串
                activity.passwordInput.setText("");
            }
        }
        // 隐藏登陆错误提示
        activity.showErrorTip(null);
        // 空字串不处理
        if (account.length() == 0 || account.equals("")) {
            // Returning here keeps an empty field away from Long.valueOf below, which throws
            // NumberFormatException on "".
            return;
        }
        // 展示账号的头像
        activity.showPortrait(Long.valueOf(account));
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    /**
     * 输入框内容改变结束时调用
     */
    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
