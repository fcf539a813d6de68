package com.tencent.hd.qzone.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import backend.Backend;
import com.tencent.hd.qzone.appcenter.util.Common;
import com.tencent.hd.qzone.appcenter.util.MD5Utils;
import com.tencent.hd.qzone.datamodel.LoginData;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** J31: the app-center tab's page, its update from the stand-in, the app list with icons, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class AppCenterWindowTest {

  private Backend backend;
  private Activity activity;

  @Before
  public void start() throws Exception {
    backend = Backend.start();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    Common.deleteDirAndFiles(Common.getHomePath());
  }

  @After
  public void stop() {
    backend.stop();
  }

  @Test
  public void firstRunCopiesThePageThenTheUpdateAndTheAppListWithIconsArrive() throws Exception {
    // a file and a folder that the server's bundle doesn't have: _items_ retires them
    new File(Common.getSystemFolderPath(), "img").mkdirs();
    new FileOutputStream(new File(Common.getSystemFolderPath(), "old.js")).close();
    AppCenterWindow window = new AppCenterWindow(activity);
    assertEquals("file:///android_asset/Page/system/index.htm", shadowOf(window.mWebView).getLastLoadedUrl());

    File icon = new File(Common.getUserImagesFolderPath(), "puzzle.png");
    String iconMd5 = MD5Utils.encodeFileHexStr("stubs/data/appcenter/icons/puzzle.png");
    for (long end = System.currentTimeMillis() + 15000; !iconMd5.equals(MD5Utils.encodeFileHexStr(icon.getPath()))
        && System.currentTimeMillis() < end; Thread.sleep(50)) {}
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(new File(Common.getIndexPagePath()).exists());
    assertEquals(MD5Utils.encodeFileHexStr("stubs/data/appcenter/system/style.css"),
        MD5Utils.encodeFileHexStr(Common.getSystemFolderPath() + "/style.css"));
    assertFalse(new File(Common.getSystemFolderPath(), "old.js").exists());
    assertFalse(new File(Common.getSystemFolderPath(), "img").exists());
    assertTrue(new File(Common.getUserImagesFolderPath(), "notes.png").exists());
    String index = Common.readFileByLines(Common.getUserDataFolderPath() + "/index.data");
    assertTrue(index.contains("\"name\":\"拼图\""));
    assertEquals(1325376000000L, activity.getSharedPreferences("qzoneapplist", 0).getLong("lastUpdateTime", 0));
    assertEquals("file:///" + Common.getIndexPagePath(), shadowOf(window.mWebView).getLastLoadedUrl());
  }

  @Test
  public void eachBridgeCallDoesItsWork() throws Exception {
    AppCenterWindow window = new AppCenterWindow(activity);
    JsCallBack bridge = (JsCallBack) shadowOf(window.mWebView).getJavascriptInterface("qqZoneAppList");

    ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    assertFalse(bridge.appIsExists("com.example.notes"));
    PackageInfo notes = new PackageInfo();
    notes.packageName = "com.example.notes";
    packages.installPackage(notes);
    assertTrue(bridge.appIsExists("com.example.notes"));
    ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
    packages.addActivityIfNotPresent(main);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(main, launcher);
    bridge.startApp("com.example.notes");
    assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    bridge.openUrl("http://apps.example/reader");
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("http://apps.example/reader"), view.getData());

    assertTrue(new File(bridge.getSkin()).length() > 0);
    assertEquals(window.width + "_" + window.height, bridge.getScreen());
    assertTrue(window.width > window.height);

    File memory = new File(Common.getUserDataFolderPath(), "memory.data");
    assertFalse(bridge.write("memory.data", "{\"seen\":1}"));
    memory.getParentFile().mkdirs();
    memory.createNewFile();
    assertTrue(bridge.write("memory.data", "{\"seen\":2}"));
    assertTrue(bridge.isFileExists("memory.data"));
    assertEquals("{\"seen\":2}", bridge.readFile("memory.data"));

    assertTrue(bridge.onJsAlert("hello"));
    assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    LoginData.getInstance().setSid("sid-10001");
    assertEquals("sid-10001", bridge.getSid());
    assertEquals(0, bridge.getCurrentVersion());
  }
}
