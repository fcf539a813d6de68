/*
 * Counts a delay on the play bar and then calls its show method. Any exception is logged instead
 * of being thrown on the looper.
 */
package com.tencent.miniqqmusic.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.miniqqmusic.basic.util.MusicLog;

class ProgressHandler extends Handler
{
  final MiniPlayBar playBar;

  ProgressHandler(MiniPlayBar playBar)
  {
    this.playBar = playBar;
  }

  @Override
  public void handleMessage(Message message)
  {
    try {
      switch (message.what) {
      case 1:
        // Counts up in 500 ms steps until 3000 ms have passed.
        if (this.playBar.animationState < 3000) {
          this.playBar.animationState += 500;
          this.playBar.handler.sendEmptyMessageDelayed(1, 500L);
        } else {
          this.playBar.show();
        }
        break;
      default:
        return;
      }
    }
    catch (Exception e) {
      MusicLog.e("MiniPlayBar", e);
    }
  }
}
