/*
 * Sends the push registration request on its own thread, so the caller does not block; any
 * exception is logged.
 */
package com.tencent.qphone.base.push;

import com.tencent.qphone.base.util.QLog;

class RegisterThread extends Thread
{
  final PushCenterImpl center;

  RegisterThread(PushCenterImpl center)
  {
    this.center = center;
  }

  @Override
  public void run()
  {
    try
    {
      PushCenterImpl.sendRegisterPush();
    }
    catch (Exception e)
    {
      QLog.e("PushCenterImpl", "send push Register error ", e);
    }
  }
}
