package com.tencent.qphone.base.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.hd.qzone.Host;
import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.push.PushJobsTest;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J7 with the manifest's Application; the partner app at the far end is the host's part. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AccountSyncTest {

  /** The partner app's sync service as the host binds it: it answers from its accounts and keeps the reports. */
  static final class PartnerSyncService extends IBaseService.Stub {
    final Map<String, String> accounts = new ConcurrentHashMap<>();
    final List<ToServiceMsg> reports = new CopyOnWriteArrayList<>();

    @Override
    public void sendToServiceMsg(ToServiceMsg msg) {
      if (msg.serviceCmd.equals("cmd_sync_syncuser_report")) {
        reports.add(msg);
        return;
      }
      FromServiceMsg answer = new FromServiceMsg(msg.getAppId(), 0, msg.getUin(), msg.serviceCmd);
      answer.setMsgSuccess();
      answer.addAttribute(msg.serviceCmd, accounts.getOrDefault(msg.getUin(), ""));
      answer.addAttribute("cmd_sync_syncuser_service", "partner.sync");
      try {
        msg.actionListener.onRecvFromMsg(answer);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  static Intent syncBroadcast(String uin, String service, String pkg, String action) {
    return new Intent("com.tencent.msf.intent.account.sync").putExtra("uin", uin).putExtra("service", service)
        .putExtra("package", pkg).putExtra("action", action);
  }

  @Test
  public void j7_thePartnersBroadcastStoresAndThenRemovesTheAccountAndTheSyncIsReported() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PartnerSyncService partner = new PartnerSyncService();
    ComponentName partnerService = new ComponentName("com.example.partner", "com.example.partner.SyncService");
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(partnerService);
    shadowOf(app.getPackageManager()).addIntentFilterForService(partnerService, new IntentFilter("partner.sync"));
    shadowOf(app).setComponentNameAndServiceForBindService(partnerService, partner);
    partner.accounts.put("20001", "20001&nick=Dave&logined=true");
    app.sendBroadcast(syncBroadcast("20001", "partner.sync", "com.example.partner", "sync"));
    Host.await(() -> AccountCenter.getAccount("20001") != null && partner.reports.size() == 1);
    assertEquals("Dave", AccountCenter.getAccount("20001").getNickName());
    assertEquals(app.getPackageName(), partner.reports.get(0).extraData.getString("cmd_sync_syncuser_report"));
    partner.accounts.clear();
    app.sendBroadcast(syncBroadcast("20001", "partner.sync", "com.example.partner", "del"));
    Host.await(() -> AccountCenter.getAccount("20001") == null && partner.reports.size() == 2);
  }

  @Test
  public void j7_aLoggedInAccountIsAnnouncedAndItsRemovalToo() throws Exception {
    PushJobsTest.login("10003", "third-pass");
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(-1, AccountSyncHelper.sendSyncAccountBroadcast("99999"));
    assertEquals(0, AccountSyncHelper.sendSyncAccountBroadcast("10003"));
    AccountSyncHelper.delUserAndSendBroadcast("10003");
    assertNull(AccountCenter.getAccount("10003"));
    List<String> sent = new ArrayList<>();
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      if (intent.getAction().equals("com.tencent.msf.intent.account.sync")) {
        sent.add(intent.getExtras().toString());
      }
    }
    assertEquals(List.of(syncBroadcast("10003", "QZ.service", app.getPackageName(), "sync").getExtras().toString(),
        syncBroadcast("10003", "QZ.service", app.getPackageName(), "del").getExtras().toString()), sent);
  }
}
