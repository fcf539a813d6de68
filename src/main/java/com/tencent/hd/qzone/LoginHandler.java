/*
 * Turns login result codes into updates on the login activity. Codes 1000 and 1001 call checkLogin
 * with true or false. Several failure codes switch to state 2 and show a matching error tip, while
 * 1004 and 1005 switch to state 3. Code 1100 attempts an automatic re-login with the stored
 * account, and unknown codes are only logged.
 */
package com.tencent.hd.qzone;

import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.util.log.QLog;
import com.tencent.sc.app.MsfManager;

class LoginHandler extends Handler {

    final QzoneLoginActivity loginActivity;

    LoginHandler(QzoneLoginActivity login) {
        loginActivity = login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 1000:
            loginActivity.checkLogin(true);
            break;

        case 1001:
            loginActivity.checkLogin(false);
            break;

        case 1002:
            loginActivity.switchLoginState(2);
            loginActivity.showErrorTip("登录失败");
            break;

        case 1003:
            loginActivity.switchLoginState(2);
            loginActivity.showErrorTip("登录超时");
            break;

        case 1004:
            loginActivity.switchLoginState(3);
            break;

        case 1005:
            loginActivity.switchLoginState(3);
            break;

        case 1006:
            loginActivity.switchLoginState(2);
            loginActivity.showErrorTip("账号不存在");
            break;

        case 1007:
            loginActivity.switchLoginState(2);
            loginActivity.showErrorTip("系统错误");
            break;

        case 1008:
            loginActivity.switchLoginState(2);
            loginActivity.showErrorTip("密码错误");
            break;

        case 1009:
            loginActivity.switchLoginState(2);
            loginActivity.showErrorTip("非授权用户");
            break;

        case 1100:

            // isRelogin is set before the attempt, so later 1100 messages do nothing while the
            // flag stays true, even when the retry turns out to be impossible.
            if (!loginActivity.isRelogin) {
                loginActivity.isRelogin = true;
                // The retry needs an account with a nonzero uin, a saved password and auto-login; otherwise
                // the state returns to 2.
                if (loginActivity.account != null && loginActivity.account.getUin() != 0 && loginActivity.account.hasPassword()
                        && loginActivity.account.isAutoLogin()) {
                    // The uin and password come from the stored account, and the login call
                    // receives the activity's handler along with them.
                    long nLoginUin = loginActivity.account.getUin();
                    String strPwd = loginActivity.account.getPassword();
                    // The verification view is given the same uin used for the retry, as a decimal
                    // string.
                    loginActivity.verificationView.setUin(String.valueOf(nLoginUin));
                    // 使用保存的账号重新登录
                    MsfManager.getInstance().login(loginActivity.handler, String.valueOf(nLoginUin), strPwd);
                } else {
                    loginActivity.switchLoginState(2);
                }
            }

        break;
        default:
            QLog.log("login what happen ? ===>" + msg.what);
            break;
        }

}

}
