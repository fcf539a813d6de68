/*
 * Runs play-bar refreshes on the handler's thread, chosen by message code. Code 0 refreshes the
 * title and play icon and schedules another update 1 ms out, codes 1 and 2 refresh only the icon,
 * and code 3 sets active again, which reopens the next-song click. Exceptions are logged, not
 * thrown.
 */
package com.tencent.miniqqmusic.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.miniqqmusic.basic.util.MusicLog;

class PlayBarUpdateHandler extends Handler {
    final MiniPlayBarManager manager;

    PlayBarUpdateHandler(MiniPlayBarManager manager) {
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
      try {
        switch (msg.what) {
        case 0:
          this.manager.updateSongTitle();
          this.manager.updatePlayIcon();
          this.manager.scheduleUpdate(1L);
          break;
        case 1:
          this.manager.updatePlayIcon();
          break;
        case 2:
          this.manager.updatePlayIcon();
          break;
        case 3:
          this.manager.active = true;
        }
      } catch (Exception e) {
        MusicLog.e("MiniBarManager", e);
      }
    }
}
