/*
 * Logs in through LoginJobsTest.openMain, opens the app-center tab and checks its first-run file
 * handling and its JavaScript bridge. Before each test the app-center home directory is deleted,
 * so every run starts as a first run; after each test the activity controller is destroyed. The
 * first test waits until a downloaded icon matches its source by MD5 and lets Host settle, then
 * checks the copied page, the removed leftovers, the stored app list and the saved update time.
 * The second test drives each JsCallBack method against Robolectric's package manager and activity
 * shadows.
 */
package com.tencent.hd.qzone.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import com.tencent.hd.qzone.Host;
import com.tencent.hd.qzone.LoginJobsTest;
import com.tencent.hd.qzone.QZoneMainActivity;
import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.appcenter.util.Common;
import com.tencent.hd.qzone.appcenter.util.MD5Utils;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** J31: the app-center tab of the main window after a login: its page, its update and app list from the stand-in, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AppCenterWindowTest {

  private ActivityController<QZoneMainActivity> controller;
  private QZoneMainActivity main;

  @Before
  public void start() throws Exception {
    // Wiping the home path makes the bundled page copy and the update run again in each test
    // instead of reusing files from a previous test.
    Common.deleteDirAndFiles(Common.getHomePath());
    controller = LoginJobsTest.openMain("10001", "qzone-pass");
    main = controller.get();
  }

  @After
  public void stop() {
    controller.destroy();
  }

  /** Taps the app-center tab. */
  private AppCenterWindow openTab() {
    main.findViewById(R.id.bottom_tab_gift_img).performClick();
    // Idling the main looper for a second lets the tab's posted work run before appCenterWindow is
    // read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return main.appCenterWindow;
  }

  @Test
  public void firstRunCopiesThePageThenTheUpdateAndTheAppListWithIconsArrive() throws Exception {
    // a file and a folder that the server's bundle doesn't have: _items_ retires them
    new File(Common.getSystemFolderPath(), "img").mkdirs();
    // Opening and closing the stream leaves an empty old.js that must be gone afterwards.
    new FileOutputStream(new File(Common.getSystemFolderPath(), "old.js")).close();
    // the first run shows the bundled page, copies it to storage and shows the copy
    AppCenterWindow window = openTab();

    File icon = new File(Common.getUserImagesFolderPath(), "puzzle.png");
    String iconMd5 = MD5Utils.encodeFileHexStr("stubs/data/appcenter/icons/puzzle.png");
    // Polls until the icon file in storage has the same MD5 as the source icon, meaning it is
    // fully written. Host.settle then lets the remaining work finish before the asserts.
    Host.await(() -> iconMd5.equals(MD5Utils.encodeFileHexStr(icon.getPath())));
    Host.settle();

    assertTrue(new File(Common.getIndexPagePath()).exists());
    assertEquals(MD5Utils.encodeFileHexStr("stubs/data/appcenter/system/style.css"),
        MD5Utils.encodeFileHexStr(Common.getSystemFolderPath() + "/style.css"));
    assertFalse(new File(Common.getSystemFolderPath(), "old.js").exists());
    assertFalse(new File(Common.getSystemFolderPath(), "img").exists());
    assertTrue(new File(Common.getUserImagesFolderPath(), "notes.png").exists());
    String index = Common.readFileByLines(Common.getUserDataFolderPath() + "/index.data");
    assertTrue(index.contains("\"name\":\"拼图\""));
    // getLong returns 0 when the key was never written, so this exact value shows the update time
    // was saved to the qzoneapplist preferences.
    assertEquals(1325376000000L, main.getSharedPreferences("qzoneapplist", 0).getLong("lastUpdateTime", 0));
    assertEquals("file:///" + Common.getIndexPagePath(), shadowOf(window.mWebView).getLastLoadedUrl());
  }

  @Test
  public void eachBridgeCallDoesItsWork() throws Exception {
    // Takes the guide activity started by the first login off the queue, so the later
    // getNextStartedActivity calls see only what the bridge starts.
    shadowOf(main).getNextStartedActivity(); // the guide of the first login
    AppCenterWindow window = openTab();
    // qqZoneAppList is the name under which the bridge is registered for the page's scripts.
    JsCallBack bridge = (JsCallBack) shadowOf(window.mWebView).getJavascriptInterface("qqZoneAppList");

    ShadowPackageManager packages = shadowOf(main.getPackageManager());
    assertFalse(bridge.appIsExists("com.example.notes"));
    PackageInfo notes = new PackageInfo();
    notes.packageName = "com.example.notes";
    packages.installPackage(notes);
    // appIsExists turns true only once the package is installed in the shadow package manager.
    assertTrue(bridge.appIsExists("com.example.notes"));
    ComponentName launcherActivity = new ComponentName("com.example.notes", "com.example.notes.Main");
    packages.addActivityIfNotPresent(launcherActivity);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    // startApp needs a launchable activity. The component gets a MAIN/LAUNCHER filter, so the
    // intent it starts resolves to com.example.notes.Main.
    packages.addIntentFilterForActivity(launcherActivity, launcher);
    bridge.startApp("com.example.notes");
    assertEquals(launcherActivity, shadowOf(main).getNextStartedActivity().getComponent());
    // openUrl starts a VIEW intent that carries the url as its data.
    bridge.openUrl("http://apps.example/reader");
    Intent view = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("http://apps.example/reader"), view.getData());

    assertTrue(new File(bridge.getSkin()).length() > 0);
    // getScreen joins width and height with an underscore, width first; a 1280 by 800 window would
    // give 1280_800. Landscape makes the width the larger number.
    assertEquals(window.width + "_" + window.height, bridge.getScreen());
    assertTrue(window.width > window.height);

    File memory = new File(Common.getUserDataFolderPath(), "memory.data");
    // write succeeds only on a file that already exists. It returns false before memory.data is
    // created and true after, and readFile then returns the second content.
    assertFalse(bridge.write("memory.data", "{\"seen\":1}"));
    memory.getParentFile().mkdirs();
    memory.createNewFile();
    assertTrue(bridge.write("memory.data", "{\"seen\":2}"));
    assertTrue(bridge.isFileExists("memory.data"));
    assertEquals("{\"seen\":2}", bridge.readFile("memory.data"));

    // onJsAlert returns true and shows an AlertDialog carrying the given message.
    assertTrue(bridge.onJsAlert("hello"));
    assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    // The session id starts with sid followed by the logged-in uin 10001.
    assertTrue(bridge.getSid().startsWith("sid10001"));
    assertEquals(0, bridge.getCurrentVersion());
  }
}
