/*
 * Finishes the signature check that SyncServiceUtil.requestSignatureCheck starts. It decodes the
 * SignatureResp from the reply and records the calling uid in the approved or rejected set. On
 * approval it runs the held sync request through AccountCenter. The other callbacks are empty, so
 * a send error or timeout leaves the uid in neither set, and its next request starts a new check.
 */
package com.tencent.qphone.base.sync;

import KQQConfig.SignatureResp;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.QLog;

class SignatureResponseListener extends BusinessActionListener
{
  /**
   * The sync request held back until the verdict arrives; requestSignatureCheck sets it before
   * sending.
   */
  ToServiceMsg pendingMsg;

  public void onRecvBusinResp(ToServiceMsg request, FromServiceMsg response)
  {
    // Only replies carrying the check-signature command and result code 1000 are processed; any
    // other reply is ignored.
    if ((response.serviceCmd.equals(BaseConstants.CMD_REQ_CHECKSIGNATURE)) && (response.getResultCode() == 1000))
    {
      byte[] wupBuffer = response.getWupBuffer();
      UniPacket packet = new UniPacket(true);
      packet.decode(wupBuffer);
      SignatureResp signatureResp = (SignatureResp)packet.getByClass("res", new SignatureResp());
      // requestSignatureCheck stored this uid under UID_EXTRA_KEY, so the verdict applies to the
      // app that made the request.
      int uid = request.getExtraData().getInt(SyncServiceUtil.UID_EXTRA_KEY);
      QLog.d("SyncService", uid + "...role# " + signatureResp.status);
      // Status 1 means the caller's signature is trusted
      if (signatureResp.status == 1) {
        SyncServiceUtil.approvedUids.add(uid);
        AccountCenter.handlerAccountSyncReq(this.pendingMsg);
      } else {
        SyncServiceUtil.rejectedUids.add(uid);
      }
    }
  }

  public void onRecvBusinCodeTimeout(FromServiceMsg from)
  {
  }

  public void onRecvBusinCode(int ssoSeq, int wupRequestID, String vpic_sid, int svrSeqNo, byte[] image, String noteString)
  {
  }

  public void onSendMsgError(ToServiceMsg to, int errorCode, String erroMsg)
  {
  }

  public void onUserNoLogin(String uin, ToServiceMsg to, FromServiceMsg from)
  {
  }

  public void onWaiteRespTimeout(ToServiceMsg to)
  {
  }
}
