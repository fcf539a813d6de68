package com.tencent.hd.qzone.command;

import android.os.Handler;

/**
 * Base of the screens' commands: the handler that a command reports its result to.
 */
public class QZoneBaseCMD
{
  Handler handler;

  public void setHandler(Handler paramHandler)
  {
    this.handler = paramHandler;
  }
}
