/*
 * Click handler for the login button that passes the press to QzoneLoginActivity.doLogin, which
 * validates the fields and starts the login.
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 登陆按钮监听器
 */
class LoginButtonClickListener implements View.OnClickListener {

    /**
     * 登陆页面对象
     */
    final QzoneLoginActivity activity;

    /**
     * 初始化监听器
     * 
     * @param qzoneloginactivity
     *            登陆对象
     */
    LoginButtonClickListener(QzoneLoginActivity qzoneloginactivity) {
        this.activity = qzoneloginactivity;
    }

    /**
     * 处理登陆方法
     * 
     * @param view
     *            被点击的按钮
     */
    @Override
    public void onClick(View view) {
        // The view argument is ignored; every check and error tip comes from doLogin.
        this.activity.doLogin(); // 调用登陆方法
    }

}
