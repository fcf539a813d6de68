/*
 * Static entry points for account sync. Three of them delegate straight to AccountCenter or
 * SyncServiceUtil. The two request senders build a cmd_sync_syncuser ToServiceMsg with the
 * application's app id and a fresh SyncResultListener, which then processes the reply.
 */
package com.tencent.qphone.base.sync;

import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BaseServiceProxyFactory;

public class AccountSyncHelper
{
  public static void registerAccountSyncReceiver()
  {
    SyncServiceUtil.registerAccountSyncReceiver();
  }

  public static int sendSyncAccountBroadcast(String uin)
  {
    return AccountCenter.syncAccount(uin);
  }

  public static void sendSyncAccountReq(String syncService, String uin)
    throws Exception
  {
    // The request is addressed to the given service and uin. SyncResultListener later reads the
    // reported accounts and the service to report back to.
    ToServiceMsg msg = new ToServiceMsg(syncService, uin, "cmd_sync_syncuser");
    msg.setAppId(BaseApplication.getApplicationAppid());
    msg.actionListener = new SyncResultListener();
    BaseServiceProxyFactory.sendToServiceMsg(msg);
  }

  public static void syncLoginedAccounts()
    throws Exception
  {
    // Uses the fixed service name MySyncService and uin "0" instead of one named account.
    ToServiceMsg msg = new ToServiceMsg("MySyncService", "0", "cmd_sync_syncuser");
    msg.setAppId(BaseApplication.getApplicationAppid());
    msg.actionListener = new SyncResultListener();
    BaseServiceProxyFactory.sendToServiceMsg(msg);
  }

  public static void delUserAndSendBroadcast(String uin)
  {
    AccountCenter.removeUser(uin, true);
  }
}
