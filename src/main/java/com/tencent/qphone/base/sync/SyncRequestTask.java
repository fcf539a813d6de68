/*
 * Runs one incoming ToServiceMsg and routes it by command. cmd_sync_syncuser goes to
 * SyncServiceUtil.dispatchSyncRequest together with the caller's uid. cmd_sync_syncuser_report
 * goes to the application callback. Other commands are ignored, and exceptions from either path
 * are logged.
 */
package com.tencent.qphone.base.sync;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

class SyncRequestTask
  implements Runnable
{
  final SyncService service;
  final ToServiceMsg msg;
  final int uid;

  SyncRequestTask(SyncService service, ToServiceMsg msg, int uid)
  {
    this.service = service;
    this.msg = msg;
    this.uid = uid;
  }

  public void run() {
    if (this.msg.serviceCmd.equals("cmd_sync_syncuser")) {
      try {
        SyncServiceUtil.dispatchSyncRequest(this.msg, this.uid);
      }
      catch (Exception e) {
        QLog.d("SyncService", "handleAccountSyncRequestReport error " + e, e);
      }
    }
    else if (this.msg.serviceCmd.equals("cmd_sync_syncuser_report"))
      try {
        // The package name is read from extraData under the command name itself, which is the key
        // SyncResultListener uses when it builds a report.
        BaseApplication.getApplicationHelperCallbacker().onRecvSyncUserSuccReport(this.msg.extraData.getString(this.msg.serviceCmd), this.msg.getUin());
      }
      catch (Exception e) {
        QLog.d("SyncService", "handleAccountSyncRequestReport error " + e, e);
      }
  }
}
