/*
 * Background check of whether AccountInfo.uin is online. doInBackground refreshes the account
 * through MsfManager and publishes a code, and onProgressUpdate on the UI thread turns code 1 or 2
 * into QzoneLoginActivity.onLoginSuccess. Code -1 falls to the default branch and does nothing, so
 * the screen stays as it is. The autoLogin flag only picks between codes 1 and 2, which are
 * handled the same way.
 */
package com.tencent.hd.qzone;

import android.os.AsyncTask;

import com.tencent.sc.app.AccountInfo;
import com.tencent.sc.app.MsfManager;

/**
 * 用来登陆的异步线程，只检查账号是否在线，在线则完成登陆。
 */
class LoginAccountTask extends AsyncTask {

    final QzoneLoginActivity activity;

    private boolean autoLogin;

    public LoginAccountTask(QzoneLoginActivity qzoneLoginActivity, boolean autoLogin) {
        this.activity = qzoneLoginActivity;
        this.autoLogin = autoLogin;
    }

    protected Integer checkAccountOnline(String... params) {

        MsfManager.getInstance().refreshAccount(AccountInfo.uin);

        if (MsfManager.getInstance().isOnline(AccountInfo.uin)) {
            if (autoLogin) {
                publishProgress(new Integer[]{1}); // 执行第一步的处理方法。
            } else {
                publishProgress(new Integer[]{2}); // 执行第二步的处理方法。
            }
        } else {
            publishProgress(new Integer[]{-1}); // 不在线
        }
        // The task result is always null; the outcome travels only through publishProgress.
        return null;
    }

    protected void handleProgress(Integer... aint) {
       
        if (aint == null || aint.length < 1) {
            return;
        }
        switch (aint[0].intValue()) {
        case 1: // 调用自动登陆的操作
            try {
                // Any exception thrown by onLoginSuccess is caught here and nothing is shown to
                // the user.
                activity.onLoginSuccess(); // 执行登陆的操作
            } catch (Exception e) {

            }
            break;
        case 2: 
            try {
                activity.onLoginSuccess();
            } catch (Exception e) {

            }
            break;

        default:
            break;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The execute arguments arrive as Object[] and are cast to String[]. checkLogin passes new
        // String[0], whose runtime type lets this cast succeed.
        return this.checkAccountOnline((String[]) params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The same applies to progress values, which checkAccountOnline always builds as
        // Integer[].
        this.handleProgress((Integer[]) values);
    }
}
