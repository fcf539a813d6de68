/*
 * Receives account-sync broadcasts that carry uin, service, package and action extras. It drops
 * broadcasts from its own package, those with no uin, and deletions the application refuses. Any
 * other broadcast becomes a cmd_sync_syncuser request to the named service, with the action copied
 * into extraData. The reply goes to one shared SyncResultListener, and any exception is logged
 * instead of thrown.
 */
package com.tencent.qphone.base.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BaseServiceProxyFactory;
import com.tencent.qphone.base.util.QLog;

public class AccountSyncReceiver extends BroadcastReceiver
{

  static final String KEY_UIN = "uin";
  static final String KEY_SERVICE = "service";
  static final String KEY_PACKAGE = "package";
  static final String KEY_ACTION = "action";
  static final String VALUE_SYNC = "sync";
  static final String VALUE_DEL = "del";

  static String TAG = "AccountSyncReceiver";

  /**
   * A single listener serves every request; SyncResultListener keeps no fields, so sharing it
   * carries no per-request state.
   */
  static SyncResultListener listener = new SyncResultListener();

  @Override
  public void onReceive(Context context, Intent intent) {
    try
    {
      // If the intent has no extras, getExtras returns null and the NullPointerException is caught
      // and logged at the end.
      String uin =  intent.getExtras().getString(KEY_UIN);
      String service =  intent.getExtras().getString(KEY_SERVICE);
      String pkg =  intent.getExtras().getString(KEY_PACKAGE);
      String action =  intent.getExtras().getString(KEY_ACTION);

      // Ignore broadcasts sent by this application itself
      if (BaseApplication.getContext().getPackageName().equals(pkg)) {
        QLog.d(TAG, "receive async account action self, skip.");
        return;
      }

      if (uin == null)
      {
        QLog.d(TAG, "receive async uin is null");
        return;
      }

      // Only the del action is checked against isAllowDelUser; sync or any other value goes on to
      // the request. A missing action throws here and is logged by the catch.
      if (action.equals(VALUE_DEL) && !BaseApplication.isAllowDelUser(uin)) {
        QLog.d(TAG, "app not allow del user " + uin);
        return;
      }

      ToServiceMsg syncMsg = new ToServiceMsg(service, uin, "cmd_sync_syncuser");
      syncMsg.setAppId(BaseApplication.getApplicationAppid());
      // The action is forwarded with the request so the receiving service can tell a sync from a
      // delete.
      syncMsg.extraData.putString(KEY_ACTION, action);
      syncMsg.actionListener = listener;
      BaseServiceProxyFactory.sendToServiceMsg(syncMsg);
      QLog.d(TAG, "send sync user req to " + syncMsg + " succ ");
    }
    catch (Exception e) {
      QLog.d(TAG, "sync account error.", e);
    }
  }
}
