/*
 * Keeps a progress loop going: on message 1 it asks the manager to update progress, takes the
 * delay that call returns and hands it to scheduleUpdate; other codes are ignored and exceptions
 * are logged.
 */
package com.tencent.miniqqmusic.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.miniqqmusic.basic.util.MusicLog;

class ProgressUpdateHandler extends Handler {
    final MiniPlayBarManager manager;

    ProgressUpdateHandler(MiniPlayBarManager manager) {
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
      try {
        switch (msg.what) {
        case 1:
          long delay = this.manager.updateProgress();
          this.manager.scheduleUpdate(delay);
          break;
        default:
          break;
        }
      } catch (Exception e) {
        MusicLog.e("MiniBarManager", e);
      }
    }
}
