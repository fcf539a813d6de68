/*
 * Decides per calling uid whether an account-sync request may run. Rejected uids are dropped, and
 * approved ones go straight to AccountCenter. For an unknown uid, the hashes of its package
 * signatures are sent to the server, and SignatureResponseListener fills in the sets from the
 * reply. The class also owns the one broadcast receiver and registers it for the sync action.
 */
package com.tencent.qphone.base.sync;

import KQQConfig.SignatureReq;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.kernel.GlobalManager;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BusinessHelper;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.HashSet;

public class SyncServiceUtil
{
  static final String ACCOUNT_SYNC_ACTION = "com.tencent.msf.intent.account.sync";
  static String TAG = "SyncServiceUtil";

  /**
   * Verdicts are cached for the life of the process; uids are boxed to Integer, and no code here
   * removes them.
   */
  static HashSet approvedUids = new HashSet();
  static HashSet rejectedUids = new HashSet();
  static String UID_EXTRA_KEY = "__uid";
  static AccountSyncReceiver receiver;

  // Returns the first non-empty signature set among the packages of the uid
  public static Signature[] getPackageSignatures(PackageManager packageManager, int uid)
  {
    // Several packages can share one uid, so they are tried in turn until one yields signatures.
    // The result is null when none does.
    String[] packageNames = packageManager.getPackagesForUid(uid);
    for (int i = 0; i < packageNames.length; ++i)
    {
      try
      {
        // Flag 64 is PackageManager.GET_SIGNATURES; without it the signatures field is not filled.
        Signature[] signatures = packageManager.getPackageInfo(packageNames[i], 64).signatures;
        if ((signatures != null) && (signatures.length > 0))
          return signatures;
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
    }
    return null;
  }

  protected static void dispatchSyncRequest(ToServiceMsg msg, int uid)
  {
    // The rejected set is checked first, so a rejected uid's requests are dropped with no reply.
    if (rejectedUids.contains(uid))
      return;
    if (approvedUids.contains(uid))
      AccountCenter.handlerAccountSyncReq(msg);
    else
      requestSignatureCheck(msg, uid);
  }

  // Asks the server whether the caller's signatures may sync accounts
  private static void requestSignatureCheck(ToServiceMsg pendingMsg, int uid)
  {
    PackageManager packageManager = BaseApplication.getContext().getPackageManager();
    Signature[] signatures = getPackageSignatures(packageManager, uid);
    String[] signatureHashes = new String[signatures.length];
    for (int i = 0; i < signatures.length; ++i)
      signatureHashes[i] = MD5.toMD5(signatures[i].toCharsString()).toLowerCase();
    ToServiceMsg checkMsg = new ToServiceMsg("", "0", BaseConstants.CMD_REQ_CHECKSIGNATURE);
    SignatureResponseListener responseListener = new SignatureResponseListener();
    responseListener.pendingMsg = pendingMsg;
    checkMsg.actionListener = responseListener;
    checkMsg.extraData.putInt(UID_EXTRA_KEY, uid);
    SignatureReq signatureReq = new SignatureReq();
    signatureReq.signatures = new ArrayList();
    for (int j = 0; j < signatureHashes.length; ++j)
      signatureReq.signatures.add(signatureHashes[j]);
    // The uins of every stored account go with the check when the list exists; otherwise the uins
    // field is left unset.
    ArrayList userList = AccountCenter.getUserList();
    if (userList != null)
    {
      signatureReq.uins = new ArrayList();
      for (Object account : userList)
        signatureReq.uins.add(((SimpleAccount)account).getUin());
    }
    signatureReq.base = 1;
    // The app id of the pending sync request is sent in lcid.
    signatureReq.lcid = pendingMsg.getAppId();
    UniPacket packet = new UniPacket(true);
    packet.setServantName("t");
    packet.setFuncName("t");
    packet.put("req", signatureReq);
    byte[] wupBuffer = packet.encode();
    checkMsg.putWupBuffer(wupBuffer);
    checkMsg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    checkMsg.setAppId(BaseApplication.getApplicationAppid());
    // The reply is awaited for up to 60000 ms, which is 60 seconds.
    checkMsg.setTimeout(60000L);
    try
    {
      BusinessHelper.sendSsoMsg(checkMsg);
    }
    catch (Exception e) {
      // A failed send is only printed; both sets stay unchanged, so a later request starts the
      // check again.
      e.printStackTrace();
    }
  }

  public static void registerAccountSyncReceiver()
  {
    IntentFilter intentFilter = new IntentFilter("com.tencent.msf.intent.account.sync");
    // Registers the single static receiver for the same action string as ACCOUNT_SYNC_ACTION.
    BaseApplication.getContext().registerReceiver(receiver, intentFilter);
    QLog.d(TAG, "registerAccountSyncReceiver finished");
  }

  static
  {
    // The receiver is created when the class loads, so registration always has an instance to
    // pass.
    receiver = new AccountSyncReceiver();
  }
}
