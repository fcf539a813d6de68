/*
 * Handles successful replies to cmd_sync_syncuser and ignores failures and other commands. An
 * empty account string means the user is removed locally. Otherwise each ';'-separated account is
 * parsed, stored and announced to the application callback. In both cases a
 * cmd_sync_syncuser_report carrying this package name goes back to the service named in the reply.
 */
package com.tencent.qphone.base.sync;

import android.os.RemoteException;

import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BaseServiceProxyFactory;
import com.tencent.qphone.base.util.QLog;

class SyncResultListener extends BaseActionListener
{
  public void onActionResult(FromServiceMsg fromMsg)
    throws RemoteException
  {
    if (fromMsg.isSuccess())
    {
      // The account list is stored as an attribute whose key is the command name.
      String accounts = (String)fromMsg.getAttribute(fromMsg.serviceCmd);
      // Names the service that sent the accounts; reports are addressed to it.
      String syncService = (String)fromMsg.getAttribute("cmd_sync_syncuser_service");
      if (accounts == null)
      {
        QLog.d(AccountSyncReceiver.TAG, "receive async account is null");
        return;
      }

      if (fromMsg.serviceCmd.equals("cmd_sync_syncuser"))
      {
        // An empty account list means the user was deleted
        if (accounts.equals(""))
        {
          // Passes false, where AccountSyncHelper.delUserAndSendBroadcast passes true for the same
          // call.
          AccountCenter.removeUser(fromMsg.uin, false);
          QLog.d(AccountSyncReceiver.TAG, "sync deel account " + fromMsg.uin + " succ.");
          ToServiceMsg reportMsg = new ToServiceMsg(syncService, fromMsg.uin, "cmd_sync_syncuser_report");
          reportMsg.setAppId(BaseApplication.getApplicationAppid());
          // Puts this package name under the report's command key, where SyncRequestTask on the
          // receiving side looks for it.
          reportMsg.extraData.putString(reportMsg.serviceCmd, BaseApplication.getContext().getPackageName());
          BaseServiceProxyFactory.sendToServiceMsg(reportMsg);
          return;
        }
      }
      else
        return;
      // "a;b" gives two accounts, each stored, announced and reported on its own. A trailing ';'
      // adds no empty element, because split drops trailing empty strings.
      String[] accountArray = accounts.split(";");
      int i = accountArray.length;
      for (int j = 0; j < i; ++j)
      {
        String uin = AccountCenter.parseAndStroreAccount(accountArray[j]);
        BaseApplication.getApplicationHelperCallbacker().onSyncUserSucc(uin);
        QLog.d(AccountSyncReceiver.TAG, "sync account " + uin + " succ.");
        ToServiceMsg reportMsg = new ToServiceMsg(syncService, uin, "cmd_sync_syncuser_report");
        reportMsg.setAppId(BaseApplication.getApplicationAppid());
        reportMsg.extraData.putString(reportMsg.serviceCmd, BaseApplication.getContext().getPackageName());
        BaseServiceProxyFactory.sendToServiceMsg(reportMsg);
      }
    }
  }
}
