/*
 * Tests the main window after a real login through the launcher: the first-run guide, the tabs and
 * the windows they mount, the write and skin popups, every settings item, the update check, exit,
 * and opening a user's home or a feed's detail. Each test gets a fresh window from
 * LoginJobsTest.openMain in @Before. startMain replaces that window when a test needs it started
 * again, and @After destroys whichever is current and resets the update versions. The helpers find
 * shown windows by walking the view tree, tap popup items through Robolectric's latest popup
 * window, and read or answer the latest dialog.
 */
package com.tencent.hd.qzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.hd.qzone.appcenter.AppCenterWindow;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.cache.FileCache;
import com.tencent.hd.qzone.feeddetail.FeedDetailViewWindow;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.friendhome.FriendHomeWindow;
import com.tencent.hd.qzone.friendlist.FriendListWindow;
import com.tencent.hd.qzone.friendtrend.FriendTrendsWindow;
import com.tencent.hd.qzone.homepage.PersonHomeWindow;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** J8, J10-J16: the main window, started by a login from the launcher, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MainWindowTest {
  ActivityController<QZoneMainActivity> controller;
  QZoneMainActivity main;

  /** Starts the main window, as the login screen does, after the one before has gone (one at a time). */
  QZoneMainActivity startMain(Intent intent) {
    // The old controller is destroyed before the new one is built, so the field never loses track
    // of a live window.
    if (controller != null) {
      controller.destroy();
    }
    controller = Robolectric.buildActivity(QZoneMainActivity.class, intent).setup();
    return controller.get();
  }

  @Before
  public void loginAndStart() throws Exception {
    controller = LoginJobsTest.openMain("10001", "qzone-pass");
    main = controller.get();
  }

  /** The window of this class that shows in the main window, or null. */
  <T extends View> T shown(Class<T> window) {
    return shown(window, main.findViewById(R.id.qzone_container));
  }

  /**
   * A depth-first search that returns the first match. A view counts only if it is an instance of
   * the class and isShown, which is true only when it and every ancestor are visible. The loop
   * stops once found is set, or at once when the view is not a ViewGroup.
   */
  static <T extends View> T shown(Class<T> window, View view) {
    if (window.isInstance(view) && view.isShown()) {
      return window.cast(view);
    }
    T found = null;
    for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
      found = shown(window, ((ViewGroup) view).getChildAt(i));
    }
    return found;
  }

  /**
   * Idles one second of looper time so that anything the tap posted with a delay has run before
   * the test looks.
   */
  void tab(int id) {
    main.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** Taps the settings item with this id in the popup of the navigation bar. */
  void setting(int id) {
    // The bar button opens a popup. Robolectric's latest popup window gives its content view,
    // where the item is looked up by id.
    main.findViewById(R.id.navbar_setting_barbutton).performClick();
    shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Whether the latest dialog shows this text. */
  static boolean dialogSays(String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A missing or dismissed dialog counts as not saying the text, so Host.await can poll this
    // until the dialog shows up.
    return dialog != null && dialog.isShowing() && says(dialog.getWindow().getDecorView(), text);
  }

  /**
   * This matches the whole text of any TextView in the tree, so button labels count as well as the
   * message.
   */
  static boolean says(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (says(((ViewGroup) view).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  /** Taps the dialog's button with this index (the dialog's buttons have their index as id). */
  static void answer(int button) {
    // It relies on the dialog's buttons having ids 0, 1 and so on. Which index confirms differs
    // between dialogs, so each test picks the index it needs.
    ShadowDialog.getLatestDialog().findViewById(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * This consumes the next started intent. Several tests call it once with no check, just to drop
   * the guide intent that the first login starts.
   */
  Intent started() {
    return shadowOf(main).getNextStartedActivity();
  }

  @After
  public void end() throws Exception {
    // Both versions go back to B1_03, undoing what the j15 tests set, so later tests get no update
    // offer.
    controller.destroy();
    ServiceHost.store().update.setProperty("latest", "B1_03");
    ServiceHost.store().update.setProperty("oldest", "B1_03");
  }

  @Test
  public void j10_theMainWindowShowsTheBarTheTabsTheWidgetAndTheFriendFeedsFirst() throws Exception {
    // The first intent after the first login is the guide.
    assertEquals(JuniorOperatorActivity.class.getName(), started().getComponent().getClassName());
    FriendTrendsWindow trends = main.findViewById(R.id.feed_main);
    assertEquals(View.VISIBLE, trends.getVisibility());
    assertEquals(0, main.tabWidget.getSelectedIndex());
    assertTrue(main.findViewById(R.id.weather_music).isShown());
    assertTrue(main.findViewById(R.id.miniplaybar).isShown());
    // The feed list is looked up by its literal id.
    ListView feeds = trends.findViewById(2131624072);
    Host.await(() -> ((HeaderViewListAdapter) feeds.getAdapter()).getWrappedAdapter().getCount() > 0);
    // with the card mounted, the bar shows the user's portrait as it came from the stand-in
    ImageView portrait = main.findViewById(R.id.navbar_portrait);
    // The bitmaps are compared by identity: the bar must show the very Bitmap that
    // QZonePortraitData holds for ALICE.
    Host.await(() -> ((BitmapDrawable) portrait.getDrawable()).getBitmap() == QZonePortraitData.getInstance().getPortrait(ServiceHost.ALICE));
    // the guide opens after the first login only
    QZoneMainActivity again = startMain(null);
    assertNull(shadowOf(again).getNextStartedActivity());
  }

  @Test
  public void j11_eachTabOpensItsWindow() throws Exception {
    // The personal-home tab hides the weather and music widget; going back to the homepage tab at
    // the end shows it again.
    tab(R.id.bottom_tab_study_img);
    assertNotNull(shown(PersonHomeWindow.class));
    assertNull(shown(FriendTrendsWindow.class));
    assertEquals(View.GONE, main.findViewById(R.id.weather_music).getVisibility());
    tab(R.id.bottom_tab_show_img);
    ExpandableListView friends = shown(FriendListWindow.class).findViewById(R.id.friendlist);
    // The friend list fills in from the backend, so its adapter may still be null when the tab
    // opens; the await checks both.
    Host.await(() -> friends.getExpandableListAdapter() != null && friends.getExpandableListAdapter().getGroupCount() > 0);
    tab(R.id.bottom_tab_gift_img);
    assertNotNull(shown(AppCenterWindow.class));
    tab(R.id.navbar_friendhome);
    // The bar's friend-home button opens FriendHomeWindow in visit mode, unlike the home-page mode
    // that tapping a friend gives further down.
    assertEquals(FriendHomeWindow.MODE_VISIT_WHO, shown(FriendHomeWindow.class).getMode());
    tab(R.id.bottom_tab_homepage_img);
    assertNotNull(shown(FriendTrendsWindow.class));
    assertEquals(View.VISIBLE, main.findViewById(R.id.weather_music).getVisibility());
  }

  void write(int button) {
    main.findViewById(R.id.navbar_write_barbutton).performClick();
    shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
  }

  @Test
  public void j12_theWritePopupOpensTheMoodAndTheBlogScreens() {
    // This drops the guide intent, so the next started() returns the write popup's intent.
    started();
    write(R.id.write_mood);
    // Building the mood screen from the popup's intent checks both that the intent targets that
    // screen and that it carries the from_type extra.
    assertEquals("type_write_mood", Robolectric.buildActivity(QZonePublishMoodActivity.class, started()).setup().get()
        .getIntent().getStringExtra("from_type"));
    write(R.id.write_blog);
    Robolectric.buildActivity(QZonePublishBlogActivity.class, started()).setup();
  }

  @Test
  public void j13_aPickedSkinBecomesTheBackgroundAndIsRemembered() {
    main.findViewById(R.id.navbar_skin_barbutton).performClick();
    PopupWindow panel = shadowOf(main.getApplication()).getLatestPopupWindow();
    ((ViewGroup) panel.getContentView()).getChildAt(3).performClick();
    // The background is compared by the resource it was created from. The second window shows the
    // same one, so the pick was stored and not only applied.
    assertEquals(R.drawable.skin_3, shadowOf(main.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    QZoneMainActivity next = startMain(null);
    assertEquals(R.drawable.skin_3, shadowOf(next.getWindow().getDecorView().getBackground()).getCreatedFromResId());
  }

  @Test
  public void j14_theSettingsItemsDoWhatTheySay() throws Exception {
    started();
    // A file placed under the cache path must be gone after clear-cache.
    File cached = new File(FileCache.FILE_CACHE_PATH, "feed-image");
    cached.getParentFile().mkdirs();
    cached.createNewFile();
    setting(R.id.setting_clear_cache);
    assertFalse(cached.exists());

    setting(R.id.setting_help);
    // The help page's URI carries the current sid taken from LoginData.
    assertTrue(started().getData().toString().contains("bid=731&sid=" + LoginData.getInstance().getSid()));
    setting(R.id.setting_about);
    assertEquals(Intent.ACTION_VIEW, started().getAction());
    setting(R.id.setting_service);
    assertEquals(JuniorOperatorActivity.class.getName(), started().getComponent().getClassName());
    setting(R.id.setting_recommend);
    QZonePublishMoodActivity mood = Robolectric.buildActivity(QZonePublishMoodActivity.class, started()).setup().get();
    assertEquals(mood.getString(R.string.Recommend_Mood_Default_Text), mood.moodInput.getText().toString());

    // refresh: a mood posted meanwhile comes into the friend feeds
    FriendTrendsWindow trends = main.findViewById(R.id.feed_main);
    // Because the list has a header, its adapter is a HeaderViewListAdapter; the wrapped adapter
    // counts only the feed rows.
    ListAdapter feeds = ((HeaderViewListAdapter) ((ListView) trends.findViewById(2131624072)).getAdapter()).getWrappedAdapter();
    Host.await(() -> feeds.getCount() > 0);
    int before = feeds.getCount();
    // A mood by BOB is written straight into the backend store, so only a refresh can bring it in.
    // The count must grow by exactly one.
    ServiceHost.store().post("mood", ServiceHost.BOB, ServiceHost.BOB, null).text = "Fresh news";
    setting(R.id.setting_refresh);
    Host.await(() -> feeds.getCount() == before + 1);

    setting(R.id.setting_user);
    // Confirming the switch-user dialog starts the login in mode 4 and finishes the main window.
    answer(0);
    Intent relogin = started();
    assertEquals(QzoneLoginActivity.class.getName(), relogin.getComponent().getClassName());
    assertEquals(4, relogin.getIntExtra("LoginStatus", 0));
    assertTrue(main.isFinishing());
  }

  @Test
  public void j15_theUpdateCheckAnswersNoUpdateOrDownloadsAndInstalls() throws Exception {
    started();
    setting(R.id.setting_check_update);
    // With the versions as @After leaves them, the check answers that the app is up to date.
    Host.await(() -> dialogSays(main.getString(R.string.update_status_newest)));
    answer(0);

    // Raising only latest makes the update optional. Button 0 downloads it, and the download
    // finishes on other threads, hence the await on a started activity.
    ServiceHost.store().update.setProperty("latest", "B1_04");
    setting(R.id.setting_check_update);
    Host.await(() -> dialogSays("A new version is out."));
    answer(0);
    Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    Intent install = started();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The install intent must point at a downloaded file with content in it.
    assertTrue(new File(install.getData().getPath()).length() > 0);
  }

  @Test
  public void j15_aForcedUpdateOffersOnlyUpdateOrExit() throws Exception {
    // Raising oldest as well makes the update forced. The dialog then appears as soon as the
    // window starts, without using the settings item.
    ServiceHost.store().update.setProperty("latest", "B1_04");
    ServiceHost.store().update.setProperty("oldest", "B1_04");
    QZoneMainActivity next = startMain(null);
    Host.await(() -> dialogSays(next.getString(R.string.check_exit)));
    // The forced dialog cannot be cancelled, so only its buttons close it.
    assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    answer(1);
    assertTrue(next.isFinishing());
  }

  @Test
  public void j16_backAsksAndYesEndsTheApp() {
    main.onBackPressed();
    assertTrue(dialogSays(main.getString(R.string.exit_confirm_msg)));
    // Button 1 declines, so the window stays open.
    answer(1);
    assertFalse(main.isFinishing());
    setting(R.id.setting_exit);
    answer(0);
    assertTrue(main.isFinishing());
    // Exiting also kills the process, which ShadowProcess records for the test.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void aTappedUserOpensTheOwnHomeTabOrAFriendsHomeAndAStrangerGetsTheTip() throws Exception {
    // For ALICE the home tab's own window shows at once. A friend's home loads asynchronously and
    // is awaited, and a stranger only gets a toast.
    openHome(ServiceHost.ALICE);
    assertNotNull(shown(PersonHomeWindow.class));
    openHome(ServiceHost.BOB);
    Host.await(() -> shown(FriendHomeWindow.class) != null
        && shown(FriendHomeWindow.class).getMode() == FriendHomeWindow.MODE_HOME_PAGE);
    openHome(ServiceHost.ZOE);
    Host.await(() -> main.getString(R.string.click_unfriend).equals(toast()));
  }

  void openHome(long uin) {
    // Sends message 400 to the PadBase handler with the uin in its data bundle, then idles a
    // second so the handler has run.
    Message msg = PadBase.getInstance().getHandler().obtainMessage(400);
    msg.getData().putLong("uin", uin);
    msg.sendToTarget();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /**
   * This returns null before any toast has been shown, so Host.await can poll it without a
   * NullPointerException.
   */
  static String toast() {
    return ShadowToast.getLatestToast() == null ? null
        : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
  }

  @Test
  public void theFeedDetailOpensFromARowAndAgainAfterItsClose() throws Exception {
    ListView list = main.findViewById(2131624072);
    // The test waits for more than two rows, then taps the first row after the headers.
    Host.await(() -> list.getAdapter().getCount() > 2);
    for (int i = 0; i < 2; i++) {
      // getView with a null convertView builds a new, unattached row, yet tapping its view opens
      // the detail, as the next assertions show.
      View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
      row.findViewById(2131623997).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      FeedDetailViewWindow detail = shown(FeedDetailViewWindow.class);
      assertNull(shown(FriendTrendsWindow.class));
      // Back must restore the trends window; the second pass through the loop shows the detail can
      // be opened again after a close.
      detail.findViewById(R.id.iv_item_back).performClick();
      // the row and the back button each take one tap a second
      Host.settle();
      assertNull(shown(FeedDetailViewWindow.class));
      assertNotNull(shown(FriendTrendsWindow.class));
    }
  }
}
