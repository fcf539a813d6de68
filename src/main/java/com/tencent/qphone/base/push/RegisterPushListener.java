/*
 * Handles the reply to a register request. It counts as success when the reply succeeded, holds at
 * least 5 bytes and decodes. On success the retry count resets and a forced query follows. On
 * failure the thread's next run moves one minute out, up to three times in a row, after which it
 * waits queryIntervalSec and the count starts again.
 */
package com.tencent.qphone.base.push;

import android.os.RemoteException;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.QLog;

import java.util.Date;

final class RegisterPushListener extends BaseActionListener
{
  public void onActionResult(FromServiceMsg msg)
    throws RemoteException
  {
    boolean success = false;
    if ((msg.isSuccess()) && (msg.getWupBuffer() != null) && (msg.getWupBuffer().length >= 5))
    {
      UniPacket packet = new UniPacket(true);
      try
      {
        packet.decode(msg.getWupBuffer());
        // Success rests only on the packet decoding; its body is not read.
        success = true;
      }
      catch (RuntimeException e)
      {
        QLog.e("PushCenterImpl", "decodeRegisterPushResp error", e);
      }
      catch (Exception e)
      {
        QLog.d("PushCenterImpl", "decodeRegisterPushResp error", e);
      }
    }
    if (success)
    {
      QLog.d("PushCenterImpl", "register push register succ " + msg);
      PushCenterImpl.registerRetryCount = 0;
      PushCenterImpl.queryPush(true);
      return;
    }
    // With the count starting at 0, failures one to three see 0, 1 and 2 and get 60 s each; the
    // fourth sees 3, gets the long gap and resets to 0.
    if (PushCenterImpl.registerRetryCount > 2)
    {
      QLog.d("PushCenterImpl", "register push register error, retry count " + PushCenterImpl.registerRetryCount + ", set retry at " + new Date(1000 * PushCenterImpl.queryIntervalSec + System.currentTimeMillis()));
      PushCenterImpl.setQueryPeriod(1000 * PushCenterImpl.queryIntervalSec);
      PushCenterImpl.registerRetryCount = 0;
      return;
    }
    QLog.d("PushCenterImpl", "register push register error, retry count " + PushCenterImpl.registerRetryCount + ",set retry at " + new Date(System.currentTimeMillis() + 60000L));
    PushCenterImpl.setQueryPeriod(60000);
    PushCenterImpl.registerRetryCount = (1 + PushCenterImpl.registerRetryCount);
  }
}
