/*
 * Login screen. onCreate checks the screen size, reads the "LoginStatus" extra and builds the form
 * from the saved Account, filling the fields and choosing which panels show. doLogin validates the
 * typed account and password, updates the Account and calls MsfManager.login with the
 * LoginHandler. checkLogin reads the SDK account and, when it is logged in, starts
 * LoginAccountTask, whose success path calls onLoginSuccess to fill LoginData, save the account
 * and open QZoneMainActivity. switchLoginState is where panel visibility is set for states 1 to 4,
 * and the helper listeners read and write the package-private fields directly.
 */
package com.tencent.hd.qzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.framework.SkinSettingManager;
import com.tencent.hd.qzone.login.Account;
import com.tencent.hd.qzone.login.AccountManager;
import com.tencent.hd.qzone.login.LoginVerificationView;
import com.tencent.hd.qzone.login.LoginVerificationView.LoginVerificationStatusListener;
import com.tencent.hd.qzone.util.DeviceAdapterUtil;
import com.tencent.hd.qzone.util.log.Log;
import com.tencent.hd.qzone.view.util.FrameLayoutDetectsSoftKeyboard;
import com.tencent.hd.qzone.view.util.SoftKeyboardShowStateListener;
import com.tencent.miniqqmusic.ui.MiniMusicManager;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qqservice.sub.qzone.database.DataBase;
import com.tencent.qqservice.sub.qzone.localCache.NetworkTrafficManager;
import com.tencent.sc.app.AccountInfo;
import com.tencent.sc.app.MsfManager;

/**
 * Also acts as the verification view's status listener (onCancel) and the keyboard-detecting
 * frame's listener (onKeyboardStateChanged).
 */
public class QzoneLoginActivity extends Activity implements
        LoginVerificationStatusListener, SoftKeyboardShowStateListener {

    private Button loginButton;
    EditText accountInput; // 账号输入框
    EditText passwordInput; // 密码输入框
    private ImageView portraitView; // 头像View
    CheckBox rememberAccountBox; // 记住密码Checkbox
    CheckBox autoLoginBox; // 自动登录Checkbox

    private View formPanel; // 表单布局
    private View accountPanel; // 上次登陆成功的用户布局
    private View loginPanel; // 登陆布局
    private ImageView logoImage; // QQ Logo
    private ImageView topImage; // 最上面的背景贴图

    private LoginAccountTask loginTask;
    private ImageView errorIcon; // 错误提示Icon
    private TextView errorText; // 错误提示文字

    ImageView portraitFrame; // 头像框
    private InputMethodManager inputMethodManager; // 键盘输入法管理类
    private SkinSettingManager skinSettingManager;
    private ImageView verifyImage; // 输入验证部分的显示控件，包括验证码，
    LoginVerificationView verificationView; // 封装了验证码的View

    /**
     * isRelogin is true only when the intent carries LoginStatus 4. It stops onResume from posting
     * message 1100 and lets the keyboard state toggle the verify image.
     */
    boolean isRelogin = false; // 是否是重新登录的状态,第一次登陆的状态下过一会儿会自动的登陆。
    /**
     * account holds the Account that AccountManager loads in initUI2. doLogin writes the typed uin
     * and password into it, and onLoginSuccess saves it.
     */
    Account account; // 保存选中的那个对象
    /**
     * Holds the "LoginStatus" extra, which defaults to 0; only the value 4 changes behaviour.
     */
    private int loginStatus = 0; // 当前登陆的状态
    private Bitmap cachedBitmap1 = null;
    private Bitmap cachedBitmap2 = null;
    private LinearLayout backgroundLayout = null;

    /**
     * The same handler is given to LoginVerificationView and MsfManager.login, and onResume posts
     * message 1100 to it.
     */
    Handler handler = new LoginHandler(this);

    /**
     * 更新UI状态,所有需要改变的,以后都由这一个方法来实现。
     * 
     * @param LoginState
     */
    void switchLoginState(int LoginState) {
        // State 1 shows only the account panel and portrait frame and starts the logo animation.
        // States 2 and 4 show the form and login panel and set the same visibilities. State 3
        // shows the form with the verification view in place of the login panel. Any other value
        // changes nothing.
        switch (LoginState) {
            case 1: // 自动登陆中的状态
                formPanel.setVisibility(View.GONE);
                loginPanel.setVisibility(View.GONE);
                verificationView.updateVisibility(View.GONE);
                accountPanel.setVisibility(View.VISIBLE);
                portraitFrame.setVisibility(View.VISIBLE);
                animateLogo();
                break;
            case 2: // 未登陆的状态
                accountPanel.setVisibility(View.GONE); // 用户框隐藏
                formPanel.setVisibility(View.VISIBLE);
                loginPanel.setVisibility(View.VISIBLE); // 登陆框显示
                portraitFrame.setVisibility(View.GONE);
                verificationView.updateVisibility(View.GONE);
                break;
            case 3: // 输入验证码的窗口。
                formPanel.setVisibility(View.VISIBLE);
                loginPanel.setVisibility(View.GONE);
                accountPanel.setVisibility(View.GONE);
                verificationView.updateVisibility(View.VISIBLE);
                portraitFrame.setVisibility(View.GONE);
                break;
            case 4:
                verificationView.updateVisibility(View.GONE);
                accountPanel.setVisibility(View.GONE);
                formPanel.setVisibility(View.VISIBLE);
                loginPanel.setVisibility(View.VISIBLE); // 登陆框显示
                portraitFrame.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * @param qqid 更新UI中的头像。
     */
    void showPortrait(long qqid) {
        // A uin of 0 and a portrait not yet held by QZonePortraitData both fall back to the
        // default image.
        if (qqid == 0) {
            portraitView.setImageResource(R.drawable.friendpage_portrait_default);
            return;
        }
        Bitmap b = QZonePortraitData.getInstance().getPortrait(Long.valueOf(qqid));
        if (b != null) {
            portraitView.setImageBitmap(b);
        } else {
            portraitView.setImageResource(R.drawable.friendpage_portrait_default);
        }
    }

    private void setTiledBackground(View view) {
        // If decoding throws, drawable stays null and the view's background is cleared.
        BitmapDrawable drawable = null;
        try {
            Bitmap tb = BitmapFactory.decodeResource(getResources(),
                    R.drawable.dark_translucent);
            drawable = new BitmapDrawable(tb);// 将位图转成背景资源
            // Tiling on both axes repeats the small bitmap across the whole panel instead of
            // stretching it.
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } catch (Throwable e) {
            e.printStackTrace();
            System.gc();
        }
        view.setBackgroundDrawable(drawable);
    }

    /**
     * @param errorTipText 用来更新显示错误信息，为空的时候消失。
     */
    void showErrorTip(String errorTipText) {
        // null and "" both hide the text and icon together, so callers clear the tip with
        // showErrorTip(null).
        if (errorTipText == null || errorTipText.length() == 0) {
            errorText.setVisibility(View.GONE);
            errorIcon.setVisibility(View.GONE);
        } else {
            errorText.setText(errorTipText);
            errorText.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化登陆，设置view
     */
    private void initUI2() {
        setContentView(R.layout.qzone_login_main); // 设置布局文件

        // If the root view is not a FrameLayoutDetectsSoftKeyboard, the cast fails and is logged,
        // and onKeyboardStateChanged is never registered.
        try {
            FrameLayoutDetectsSoftKeyboard frameLayout = (FrameLayoutDetectsSoftKeyboard) findViewById(R.id.login_main_layout2);
            frameLayout.setStateListener(this); // 注册键盘的监听事件。
        } catch (ClassCastException e) {
            Log.verbose("QzoneLoginActivity", "initUI() ClassCastException");
        }
        loginPanel = findViewById(R.id.login_panel);
        setTiledBackground(loginPanel); // 用平铺的方式铺上背景

        loginButton = (Button) findViewById(R.id.login_button); // 获取登陆按键
        accountInput = (EditText) findViewById(R.id.input_account);// 获取输入的账号。
        passwordInput = (EditText) findViewById(R.id.input_password);// 获取输入的密码
        portraitView = (ImageView) findViewById(R.id.account_avatar); // 获取账号的头像
        rememberAccountBox = (CheckBox) findViewById(R.id.remember_password_checkbox);
        autoLoginBox = (CheckBox) findViewById(R.id.auto_login_checkbox);
        accountPanel = findViewById(R.id.account_panel); // 用户选中框
        formPanel = findViewById(R.id.login_form_layout); // 表单框
        verifyImage = (ImageView) findViewById(R.id.input_verification_code); // 输入验证部分
        errorText = (TextView) findViewById(R.id.qzone_login_error_text); // 错误提示文字
        errorIcon = (ImageView) findViewById(R.id.qzone_login_error_image); // 错误提示图像
        portraitFrame = (ImageView) findViewById(R.id.qzone_logining_avatar_frame); // 图像框

        View verificationPanel = findViewById(R.id.input_verification_panel);// 验证码图片
        setTiledBackground(verificationPanel);

        // 创建验证输入登陆时的需要的View对象。
        verificationView = new LoginVerificationView(verificationPanel, this,
                handler);
        verificationView.setStatusListener(this);

        // initLoginBackground reads skinSettingManager, which onCreate creates before calling
        // initUI2.
        initLoginBackground();

        // 设置输入框默认的状态。
        account = AccountManager.getInstance(this).loadAccount(); // 获取上次保存的账号
        // A saved uin of 0 starts with both boxes checked. Otherwise the saved flags, uin,
        // password and portrait are restored into the form.
        if (account == null || account.getUin() == 0) {
            // 第一次使用登录哪个默认激活
            rememberAccountBox.setChecked(true); // 点击保存密码
            autoLoginBox.setChecked(true); // 点击自动登陆
            account.setAutoLogin(true);
            account.setRememberPassword(true);
        } else {
            rememberAccountBox.setChecked(account.isRememberPassword());
            autoLoginBox.setChecked(account.isAutoLogin());
            accountInput.setText(String.valueOf(account.getUin()));// 设置输入框的数值。
            passwordInput.setText(account.getPassword());
            showPortrait(account.getUin());
        }

        // With a saved auto-login account, LoginStatus 4 gives state 4 and anything else gives
        // state 1. Without one, state 4 is set only for LoginStatus 4; otherwise the layout keeps
        // its initial visibilities.
        if (account != null && account.getUin() != 0 && account.isAutoLogin()) {
            if (loginStatus == 4) {
                switchLoginState(4);
            } else {
                switchLoginState(1);
            }
        } else {
            if (loginStatus == 4) {
                switchLoginState(4);
            }
        }

        // The listeners are attached after the fields are filled above, so those setText calls do
        // not reach AccountTextWatcher or PasswordTextWatcher.
        loginButton.setOnClickListener(new LoginButtonClickListener(this));// 设置登陆按键的监听事件。
        accountInput.addTextChangedListener(new AccountTextWatcher(this)); // 设置Editor的改变监听事件。
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        rememberAccountBox.setOnCheckedChangeListener(checkedChangeListener);// 设置监听事件。
        autoLoginBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * This field initializer runs at construction, before onCreate, so the listener already exists
     * when initUI2 attaches it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new LoginCheckedChangeListener(
            this);

    /**
     * 登陆校验，判断是否已经登陆。
     * 
     * @param isAutoLogin
     *            是否需要自动登陆。
     */
    final void checkLogin(boolean isAutoLogin) {
        try {
            // The SDK account for AccountInfo.uin is read from the "baseSdk.auth.getSimpleUser"
            // attribute. Any exception on the way, including a failed cast, ends in the catch
            // below, which shows state 2 with no error text.
            SimpleAccount account = (SimpleAccount) MsfManager.getInstance().getServiceHelper()
                    .getSimpleUser(AccountInfo.uin)
                    .getAttribute("baseSdk.auth.getSimpleUser");

            if (account == null) {
                switchLoginState(2);
                showErrorTip("登录失败");
            } else {
                // AccountInfo is filled from the SDK account before the online check, which reads
                // AccountInfo.uin.
                AccountInfo.loadFromAccount(account);
                if (account.isLogined()) { // 如果已经登陆过返回true
                    // 用来检查在线的情况，在线则自动进行登陆，如果不在线则停留在当前的登陆状态。
                    if (loginTask == null
                            || loginTask.getStatus() == AsyncTask.Status.FINISHED) {
                        loginTask = new LoginAccountTask(this, isAutoLogin);
                        loginTask.execute(new String[0]); // 开始检查是否在线
                    }

                    // The music of an earlier uin stops when the player changes to this one.
                    MiniMusicManager.getInstance().onQQNumChanged(String.valueOf(account.getUin()));
                } else {
                    switchLoginState(2);
                    showErrorTip("登录失败");
                }

            }
        } catch (Exception ex) {
            switchLoginState(2);
        }
    }

    /**
     * 初始化登陆背景，设置了QQ标志的Icon
     */
    private void initLoginBackground() {
        logoImage = (ImageView) findViewById(R.id.qzone_qq_logo_logining);
        topImage = (ImageView) findViewById(R.id.qzone_login_background_image);
        backgroundLayout = (LinearLayout) findViewById(R.id.qzone_login_background_layout);
        backgroundLayout.setBackgroundResource(skinSettingManager.getBackgroundResource());
    }

    /**
     * 设置logo动画
     */
    private void animateLogo() {
        // Posting to portraitFrame runs LoginAnimationTask later on the UI thread, after the
        // visibility changes in switchLoginState have returned.
        portraitFrame.post(new LoginAnimationTask(this));
    }

    /**
     * 执行登陆操作,登陆按键的执行函数。
     */
    final void doLogin() {
        String accountStr = accountInput.getText().toString();// 获取输入框的账号。
        String passwordStr = passwordInput.getText().toString();// 获取输入框的密码。
        // The checks run in order: empty account, fewer than 5 characters, 11 characters without
        // one of the four listed prefixes, then empty password; the first failure shows its tip
        // and stops. For example, "13800000000" is rejected, while "18000000000" passes on to the
        // password check.
        if (accountStr != null && accountStr.length() > 0) {
            if (accountStr.length() < 5) {
                showErrorTip("此账号不存在");
            } else if (accountStr != null && accountStr.length() == 11
                    && !accountStr.startsWith("180") // 不以180开头
                    && !accountStr.startsWith("189") // 不以189开头
                    && !accountStr.startsWith("133") // 不以133开头
                    && !accountStr.startsWith("153")) { // 不以153开头
                showErrorTip("无此账号，请核实");
            } else if (passwordStr != null && passwordStr.length() != 0) {
                // The typed uin and password go into account before the login request, so
                // onLoginSuccess saves these values.
                account.setUin(Long.valueOf(accountStr)); // 保存输入的账号
                account.setPassword(passwordStr); // 需要登录的密码
                showPortrait(Long.valueOf(accountStr)); // 显示出账号的头像。
                showErrorTip(null);// 隐藏错误的信息。

                // 强制关闭输入法
                View view = getCurrentFocus();
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(
                            passwordInput.getWindowToken(), 0);
                }

                // State 1 is shown before MsfManager.login is called, so the logging-in panel is
                // visible while the request is in progress.
                switchLoginState(1); // 设置UI的状态。

                verificationView.setUin(accountStr);
                MsfManager.getInstance().login(handler, accountStr, passwordStr);
            } else {
                showErrorTip("请输入密码");
            }
        } else {
            showErrorTip("请输入账号");
        }
    }

    /**
     * 登陆成功后的执行动作。
     */
    final void onLoginSuccess() {
        // LoginData takes its uin and sid from AccountInfo, which checkLogin filled from the SDK
        // account.
        LoginData.getInstance().setUin(Long.valueOf(AccountInfo.uin).longValue());
        LoginData.getInstance().setSid(AccountInfo.sid);

        // Without remember-password, the in-memory password is blanked before saving, so the
        // stored account has an empty password.
        if (account.isRememberPassword()) {
            AccountManager.getInstance(this).saveAccount(account);
        } else {
            account.setPassword("");
            AccountManager.getInstance(this).saveAccount(account);
        }

        // Calling finish() after starting QZoneMainActivity removes the login screen from the back
        // stack.
        Intent intent = new Intent(this, QZoneMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Detaches the drawable callbacks of the background and the verify image, so those drawables
     * no longer point at their views; finish() calls this.
     */
    private void recycleImages() {
        if (backgroundLayout != null) {
            if (backgroundLayout.getBackground() != null) {
                backgroundLayout.getBackground().setCallback(null);
            }
        }
        if (verifyImage != null) {
            if (verifyImage.getDrawable() != null) {
                verifyImage.getDrawable().setCallback(null);
            }
        }
    }

    /**
     * 验证取消后切换回登录界面
     */
    @Override
    public void onCancel() {
        // 恢复切换到登录界面
        switchLoginState(2);
    }

    /**
     * 键盘状态的改变会调用该函数,重新登录时根据键盘状态显示或隐藏验证部分。
     */
    @Override
    public void onKeyboardStateChanged(boolean isVisible) {
        if (isRelogin) {
            // During relogin only, an open keyboard hides the verify image and a closed keyboard
            // shows it.
            verifyImage.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // recycleImages runs on every finish() call, after super.finish().
        recycleImages();
    }

    @Override
    public void onBackPressed() {
        // Back ends the app's own process rather than only this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
    }

    /**
     * 覆写activity生命周期,需要在app中加载一些东西到内容中 我们需要知道设备的物理参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The image cache is emptied and LoginData gets the application context before
        // super.onCreate and before any view is built.
        ImageCache.getInstance().recycleAll();
        LoginData.getInstance().setContext(getApplicationContext());

        super.onCreate(savedInstanceState);

        Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int currScreenWidth = d.getWidth();
        int currScreenHeight = d.getHeight();

        // 将纵向的初始位置加上虚拟按键的高度 48
        int h = currScreenHeight;
        // Example: above HONEYCOMB_MR1, 48 is added to the height, so a 1280x752 display is
        // checked as 1280x800.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            h += 48;
        }

        if (!DeviceAdapterUtil.isSupported(currScreenWidth, h)) {
            Intent intent = new Intent();
            intent.setClass(this, UnsupportDeviceActivity.class);
            startActivity(intent);
            finish();
        }

        // skinSettingManager must be set before initUI2, whose initLoginBackground reads it.
        skinSettingManager = new SkinSettingManager(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // LoginStatus 4 marks a relogin: it sets isRelogin here and makes initUI2 select state 4.
        loginStatus = getIntent().getIntExtra("LoginStatus", 0);
        if (loginStatus == 4) {
            isRelogin = true;
        }

        initUI2(); // 初始化界面数据

        // 为删除本地缓存数据保留临时用户代码
        DataBase.getInstance(getApplicationContext()).refreshTables();
        NetworkTrafficManager.getInstance().resetTraffic();
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are removed from both image views before the activity is destroyed.
        verifyImage.setImageBitmap(null);
        portraitView.setImageBitmap(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On a first login, each resume replaces any pending 1100 message with a new one 2000 ms
        // later, so at most one is queued. A relogin never posts it.
        if (isRelogin == false) {
            handler.removeMessages(1100);
            handler.sendEmptyMessageDelayed(1100, 2000L);
        }
        super.onResume();
    }
}
