/*
 * Turns player broadcasts into delayed messages on the manager's progressHandler: META_CHANGED
 * becomes code 0, PLAYBACK_COMPLETE code 1 and PLAYSTATE_CHANGED code 2, and other actions are
 * ignored.
 */
package com.tencent.miniqqmusic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.miniqqmusic.basic.audio.QQPlayerService;

class PlayStateReceiver extends BroadcastReceiver {
    final MiniPlayBarManager manager;

    PlayStateReceiver(MiniPlayBarManager manager) {
        this.manager = manager;
    }

    public void onReceive(Context context, Intent intent)
      {
        String action = intent.getAction();
        if (action.equals(QQPlayerService.META_CHANGED)) {
            // Removing the pending message of the same code before posting a new one 400 ms out
            // coalesces bursts: three META_CHANGED broadcasts 100 ms apart leave one message,
            // which runs 400 ms after the last.
            this.manager.progressHandler.removeMessages(0);
            this.manager.progressHandler.sendEmptyMessageDelayed(0, 400L);
        } else if (action.equals(QQPlayerService.PLAYBACK_COMPLETE)) {
            this.manager.progressHandler.removeMessages(1);
            this.manager.progressHandler.sendEmptyMessageDelayed(1, 400L);
        } else if (action.equals(QQPlayerService.PLAYSTATE_CHANGED)) {
            this.manager.progressHandler.removeMessages(2);
            this.manager.progressHandler.sendEmptyMessageDelayed(2, 400L);
        }
      }
}
