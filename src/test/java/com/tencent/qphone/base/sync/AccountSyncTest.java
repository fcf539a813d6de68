/*
 * Checks account sync between this app and partner apps using the manifest's Application.
 * PartnerSyncService plays a partner's bound sync service, install registers a signed package
 * under a uid, and syncBroadcast builds the account-sync broadcast that both sides exchange. One
 * test drives an incoming broadcast that stores and then deletes an account, one checks the
 * broadcasts this app sends for a logged-in account, and one calls this app's QZService directly
 * under different calling uids to see which caller gets an answer.
 */
package com.tencent.qphone.base.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.hd.qzone.Host;
import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.push.PushJobsTest;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.qzone.QZService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

/** J7 with the manifest's Application; the partner app at the far end is the host's part. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AccountSyncTest {

  /** The partner app's sync service as the host binds it: it answers from its accounts and keeps the reports. */
  static final class PartnerSyncService extends IBaseService.Stub {
    /**
     * Keyed by uin; the value is the account string returned for a sync request.
     */
    final Map<String, String> accounts = new ConcurrentHashMap<>();
    /**
     * Kept so the test can count reports that may arrive on other threads.
     */
    final List<ToServiceMsg> reports = new CopyOnWriteArrayList<>();

    @Override
    public void sendToServiceMsg(ToServiceMsg msg) {
      // Reports are only recorded and never answered.
      if (msg.serviceCmd.equals("cmd_sync_syncuser_report")) {
        reports.add(msg);
        return;
      }
      // Any other command is answered as a success, with an attribute named after the command
      // holding the uin's account string (empty when unknown) and the service name partner.sync.
      FromServiceMsg answer = new FromServiceMsg(msg.getAppId(), 0, msg.getUin(), msg.serviceCmd);
      answer.setMsgSuccess();
      answer.addAttribute(msg.serviceCmd, accounts.getOrDefault(msg.getUin(), ""));
      answer.addAttribute("cmd_sync_syncuser_service", "partner.sync");
      try {
        msg.actionListener.onRecvFromMsg(answer);
      } catch (Exception e) {
        // An exception thrown by the listener is rethrown unchecked so it reaches the caller.
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * The tests compare these four extras as strings, so their order and values must match exactly.
   */
  static Intent syncBroadcast(String uin, String service, String pkg, String action) {
    return new Intent("com.tencent.msf.intent.account.sync").putExtra("uin", uin).putExtra("service", service)
        .putExtra("package", pkg).putExtra("action", action);
  }

  @Test
  public void j7_thePartnersBroadcastStoresAndThenRemovesTheAccountAndTheSyncIsReported() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // This app is given the partner's signature, so the two share it while the other app's
    // signature differs.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a1b2c3d4e5f")};
    install(app, "com.example.partner", 20001, "0a1b2c3d4e5f");
    install(app, "com.example.other", 20003, "f5e4d3c2b1a0");
    PartnerSyncService partner = new PartnerSyncService();
    PartnerSyncService other = new PartnerSyncService(); // another app: the same action, listed first, signed otherwise
    // other is registered first, so a lookup of the action by intent filter would find it before
    // the partner; the binding must still reach the partner.
    for (String pkg : List.of("com.example.other", "com.example.partner")) {
      ComponentName service = new ComponentName(pkg, pkg + ".SyncService");
      shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
      shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("partner.sync"));
      // Binding an intent for partner.sync that names this component yields that package's service
      // object.
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("partner.sync").setComponent(service), service, pkg.endsWith("partner") ? partner : other);
    }
    // The nickname in this answer string is what the stored account should carry.
    partner.accounts.put("20001", "20001&nick=Dave&logined=true");
    app.sendBroadcast(syncBroadcast("20001", "partner.sync", "com.example.partner", "sync"));
    // Both the stored account and the report back to the partner must appear.
    Host.await(() -> AccountCenter.getAccount("20001") != null && partner.reports.size() == 1);
    assertEquals("Dave", AccountCenter.getAccount("20001").getNickName());
    // The report names this app's package.
    assertEquals(app.getPackageName(), partner.reports.get(0).extraData.getString("cmd_sync_syncuser_report"));
    // With the partner's accounts cleared, a del broadcast removes the stored account and produces
    // a second report.
    partner.accounts.clear();
    app.sendBroadcast(syncBroadcast("20001", "partner.sync", "com.example.partner", "del"));
    Host.await(() -> AccountCenter.getAccount("20001") == null && partner.reports.size() == 2);
    // Nothing reached the differently signed app.
    assertTrue(other.reports.isEmpty());
  }

  @Test
  public void j7_aLoggedInAccountIsAnnouncedAndItsRemovalToo() throws Exception {
    PushJobsTest.login("10003", "third-pass");
    Host.settle(); // the login's account refresh answers, and broadcasts, on the kernel's threads
    Application app = RuntimeEnvironment.getApplication();
    // -1 for a uin with no stored account, 0 for the logged-in one.
    assertEquals(-1, AccountSyncHelper.sendSyncAccountBroadcast("99999"));
    assertEquals(0, AccountSyncHelper.sendSyncAccountBroadcast("10003"));
    AccountSyncHelper.delUserAndSendBroadcast("10003");
    assertNull(AccountCenter.getAccount("10003"));
    List<String> sent = new ArrayList<>();
    // Only account-sync broadcasts are kept, in order, as extras strings; they must be exactly a
    // sync followed by a del for 10003, naming QZ.service and this package.
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      if (intent.getAction().equals("com.tencent.msf.intent.account.sync")) {
        sent.add(intent.getExtras().toString());
      }
    }
    assertEquals(List.of(syncBroadcast("10003", "QZ.service", app.getPackageName(), "sync").getExtras().toString(),
        syncBroadcast("10003", "QZ.service", app.getPackageName(), "del").getExtras().toString()), sent);
  }

  /**
   * Ties the uid to the package, so a calling uid can be traced back to that package and its one
   * signature.
   */
  static void install(Application app, String pkg, int uid, String signature) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.signatures = new Signature[] {new Signature(signature)};
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.uid = uid;
    shadowOf(app.getPackageManager()).installPackage(info);
    shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
  }

  /** The partner's signature is listed in stubs/data/push/signatures.txt, the stranger's is not. */
  @Test
  public void j7_anIncomingSyncIsAnsweredOnlyWhenTheStandInTrustsTheCallersSignature() throws Exception {
    PushJobsTest.login("10001", "qzone-pass");
    Application app = RuntimeEnvironment.getApplication();
    install(app, "com.example.partner", 20001, "0a1b2c3d4e5f");
    install(app, "com.example.stranger", 20002, "f5e4d3c2b1a0");
    // a partner's kernel finds this app's sync service by its name (BaseServiceProxyFactory)
    assertEquals(QZService.class.getName(), app.getPackageManager().queryIntentServices(new Intent("QZ.service"), 0).get(0).serviceInfo.name);
    // The binder is wrapped as an IBaseService, so the calls below go through the stub's
    // sendToServiceMsg as a remote caller's would.
    IBaseService service = IBaseService.Stub.asInterface(Robolectric.buildService(QZService.class).create().get().onBind(new Intent()));
    List<FromServiceMsg> partnerGot = new CopyOnWriteArrayList<>();
    List<FromServiceMsg> strangerGot = new CopyOnWriteArrayList<>();
    // The stranger asks first and the partner second, each request sent with that app's calling
    // uid.
    for (List<FromServiceMsg> got : List.of(strangerGot, partnerGot)) {
      ToServiceMsg request = new ToServiceMsg("QZ.service", "10001", "cmd_sync_syncuser");
      request.actionListener = PushJobsTest.keepingIn(got);
      // The calling uid decides which installed package, and so which signature, the service sees
      // as the caller.
      ShadowBinder.setCallingUid(got == partnerGot ? 20001 : 20002);
      service.sendToServiceMsg(request);
    }
    Host.await(() -> partnerGot.size() == 1);
    // Settling after the partner's answer lets any late answer to the stranger arrive before the
    // stranger's list is checked as empty.
    Host.settle();
    assertTrue(strangerGot.isEmpty());
    // The account string begins with the uin followed by an ampersand.
    assertTrue(((String) partnerGot.get(0).getAttribute("cmd_sync_syncuser")).startsWith("10001&"));
    assertEquals("QZ.service", partnerGot.get(0).getAttribute("cmd_sync_syncuser_service"));
  }
}
