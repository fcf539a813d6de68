/*
 * Exercises the login screen end to end under Robolectric. It covers the launcher form and its
 * defaults, the small-screen redirect, good and refused logins, the verification-code round, and
 * the remembered account with its auto-login delay. It also checks the session values a login
 * leaves in AccountInfo and LoginData. Before each test, @Before makes sure the shared Backend is
 * running and the app's settings point at it. openMain is reused by the main-window and publish
 * tests, which begin from a finished login that has started QZoneMainActivity.
 */
package com.tencent.hd.qzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.login.Account;
import com.tencent.hd.qzone.login.AccountManager;
import com.tencent.sc.app.AccountInfo;
import com.tencent.sc.app.ExceptionHandler;
import com.tencent.sc.app.QZoneApplication;

import backend.LoginCommands;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J1-J5 from the launcher activity, with the manifest's Application, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LoginJobsTest {

  /**
   * This runs before every test because an earlier test may have left the settings pointing
   * elsewhere; Host.backend points them back each time.
   */
  @Before
  public void standIn() throws Exception {
    Host.backend();
  }

  /**
   * A null intent gives a plain launch with no extras. setup takes the activity through create,
   * start, resume and visible, so the form is laid out and clickable.
   */
  static QzoneLoginActivity start(Intent intent) {
    return Robolectric.buildActivity(QzoneLoginActivity.class, intent).setup().get();
  }

  /**
   * This fills both fields and taps the button. Form refusals show at once, but answers from the
   * backend arrive later, so callers follow them with Host.await.
   */
  static void login(QzoneLoginActivity activity, String account, String password) {
    activity.accountInput.setText(account);
    activity.passwordInput.setText(password);
    activity.findViewById(R.id.login_button).performClick();
  }

  /**
   * It returns null while the error text is hidden, so a test can tell "no tip" apart from any
   * shown text.
   */
  static String tip(Activity activity) {
    TextView text = activity.findViewById(R.id.qzone_login_error_text);
    return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
  }

  /** Takes the next started activity's intent (the app's, whichever activity started it). */
  static boolean started(Activity activity, Class<?> next) {
    // getNextStartedActivity removes the intent it returns. When this is polled inside Host.await,
    // an intent for some other class is consumed and the check returns false.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent != null && intent.getComponent().getClassName().equals(next.getName());
  }

  static void loginAndAwaitMain(QzoneLoginActivity activity, String account, String password) throws Exception {
    login(activity, account, password);
    Host.await(() -> started(activity, QZoneMainActivity.class));
  }

  /** The main window as the launcher opens it after a login (the host's part done first). */
  public static ActivityController<QZoneMainActivity> openMain(String account, String password) throws Exception {
    ServiceHost.bind();
    QzoneLoginActivity login = start(null);
    login(login, account, password);
    // A one-slot array lets the lambda keep the intent it polled, because a captured local must be
    // effectively final and the intent is consumed once read. That same intent, with any extras
    // the login put on it, then builds the main window.
    Intent[] next = {null};
    Host.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
        && next[0].getComponent().getClassName().equals(QZoneMainActivity.class.getName()));
    return Robolectric.buildActivity(QZoneMainActivity.class, next[0]).setup();
  }

  @Test
  public void j1_theApplicationStartsAndTheLauncherShowsTheForm() {
    // With no intent on an xlarge-land screen, both boxes start checked and nothing is launched
    // until the user acts.
    QzoneLoginActivity activity = start(null);
    assertTrue(RuntimeEnvironment.getApplication() instanceof QZoneApplication);
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.login_panel).getVisibility());
    assertTrue(activity.rememberAccountBox.isChecked() && activity.autoLoginBox.isChecked());
    assertNull(shadowOf(activity).peekNextStartedActivity());
  }

  @Test
  @Config(qualifiers = "normal-port")
  public void j1b_aSmallScreenGetsTheUnsupportedScreenWhoseRetryOpensTheLoginAgain() {
    // The normal-port qualifier overrides the class's xlarge-land one for this test only. The
    // launcher then starts the unsupported screen straight away, before any login.
    Intent next = shadowOf(start(null)).getNextStartedActivity();
    assertEquals(UnsupportDeviceActivity.class.getName(), next.getComponent().getClassName());
    UnsupportDeviceActivity unsupported = Robolectric.buildActivity(UnsupportDeviceActivity.class, next).setup().get();
    unsupported.findViewById(R.id.un_support_retry).performClick();
    assertTrue(started(unsupported, QzoneLoginActivity.class));
    assertTrue(unsupported.isFinishing());
  }

  @Test
  public void j2_aGoodAccountLogsInAndStartsTheMainWindow() throws Exception {
    loginAndAwaitMain(start(null), "10001", "qzone-pass");
    assertEquals("10001", AccountInfo.uin);
  }

  @Test
  public void j2_aPhoneNumberLogsInThroughItsUin() throws Exception {
    loginAndAwaitMain(start(null), "18912345678", "qzone-pass");
    assertEquals("10001", AccountInfo.uin);
  }

  @Test
  public void j2_formChecksAndRefusalsShowTheCodesTips() throws Exception {
    QzoneLoginActivity activity = start(null);
    // Each row holds an account, a password and the expected tip. These four are refused before
    // any request, so the tip is read without waiting. The two refusals from the backend after the
    // loop need Host.await.
    String[][] checks = {{"", "x", "请输入账号"}, {"1234", "x", "此账号不存在"},
        {"12345678901", "x", "无此账号，请核实"}, {"10001", "", "请输入密码"}};
    for (String[] check : checks) {
      login(activity, check[0], check[1]);
      assertEquals(check[2], tip(activity));
    }
    login(activity, "10001", "wrong-pass");
    Host.await(() -> "密码错误".equals(tip(activity)));
    login(activity, "99999", "x");
    Host.await(() -> "账号不存在".equals(tip(activity)));
    // None of the refusals started an activity.
    assertNull(shadowOf(activity).peekNextStartedActivity());
  }

  @Test
  public void j3_theVerificationCodeIsShownRefreshedAndSubmitted() throws Exception {
    QzoneLoginActivity activity = start(null);
    login(activity, "10002", "code-pass");
    // Account 10002 makes the backend ask for a code. The test reads the expected code from the
    // backend's LoginCommands, not from the image.
    Host.await(() -> activity.findViewById(R.id.input_verification_panel).getVisibility() == View.VISIBLE);
    assertNotNull(((ImageView) activity.findViewById(R.id.login_verification_code_image)).getDrawable());
    LoginCommands server = Host.backend().login;
    String first = server.pendingCode("10002");
    activity.findViewById(R.id.login_refresh).performClick();
    // The refresh must produce a new pending code before anything is typed, so the code submitted
    // is the one the backend now holds.
    Host.await(() -> !first.equals(server.pendingCode("10002")));
    ((EditText) activity.findViewById(R.id.login_input_verification_code)).setText(server.pendingCode("10002"));
    activity.findViewById(R.id.submitBtn).performClick();
    Host.await(() -> started(activity, QZoneMainActivity.class));
  }

  @Test
  public void j4_theRememberedAccountIsFilledInAndLogsInAfterTheDelay() throws Exception {
    // The first login saves the account with both boxes checked, their defaults, so the next
    // launch fills in both fields from it.
    loginAndAwaitMain(start(null), "10001", "qzone-pass");
    QzoneLoginActivity next = start(null);
    assertEquals("10001", next.accountInput.getText().toString());
    assertEquals("qzone-pass", next.passwordInput.getText().toString());
    assertTrue(next.rememberAccountBox.isChecked() && next.autoLoginBox.isChecked());
    // Idling two seconds of looper time lets the delayed auto-login run. The login itself answers
    // from other threads, hence the await.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Host.await(() -> started(next, QZoneMainActivity.class));
  }

  @Test
  public void j4_theBoxesHoldEachOtherAndWithoutAutoLoginTheAccountWaits() throws Exception {
    QzoneLoginActivity activity = start(null);
    // Unchecking remember also clears auto-login, and checking auto-login also checks remember, so
    // auto-login is never on without remember.
    activity.rememberAccountBox.setChecked(false);
    assertFalse(activity.autoLoginBox.isChecked());
    activity.autoLoginBox.setChecked(true);
    assertTrue(activity.rememberAccountBox.isChecked());
    activity.autoLoginBox.setChecked(false);
    loginAndAwaitMain(activity, "10001", "qzone-pass");
    QzoneLoginActivity next = start(null);
    assertTrue(next.rememberAccountBox.isChecked() && !next.autoLoginBox.isChecked());
    // Three seconds is more than the two that j4 needs for auto-login, and settle then gives any
    // request a second to answer. The form must still be showing with nothing started.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Host.settle();
    assertEquals(View.VISIBLE, next.findViewById(R.id.login_panel).getVisibility());
    assertNull(shadowOf(next).peekNextStartedActivity());
  }

  @Test
  public void reloginModeShowsTheFormAndDoesNotLogInByItself() throws Exception {
    Account saved = new Account();
    saved.setUin(10001);
    saved.setPassword("qzone-pass");
    saved.setAutoLogin(true);
    saved.setRememberPassword(true);
    AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(saved);
    // LoginStatus 4 is what the switch-user item in MainWindowTest j14 sends. Even with a saved
    // auto-login account, this mode keeps the form up.
    Intent relogin = new Intent(RuntimeEnvironment.getApplication(), QzoneLoginActivity.class).putExtra("LoginStatus", 4);
    QzoneLoginActivity activity = start(relogin);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Host.settle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.login_panel).getVisibility());
    assertNull(shadowOf(activity).peekNextStartedActivity());
  }

  @Test
  public void j5_theLoginEndsWithTheSidAndTheSimpleProfile() throws Exception {
    loginAndAwaitMain(start(null), "10003", "third-pass");
    // Only the prefix is fixed, so whatever the backend adds after "sid10003" may vary.
    assertTrue(AccountInfo.sid.startsWith("sid10003"));
    assertEquals(AccountInfo.sid, LoginData.getInstance().getSid());
    // The profile comes after the main window is started, so the nickname is awaited; faceId is
    // then read directly.
    Host.await(() -> "Carol".equals(AccountInfo.nickName));
    assertEquals(7, AccountInfo.faceId);
  }
}
