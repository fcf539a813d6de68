/*
 * Skips to the next song on a click, at most once per window: under the manager's tipLock it
 * clears active, queues message 3 for 1001 ms later, then calls playNext.
 */
package com.tencent.miniqqmusic.ui;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final MiniPlayBarManager manager;

    NextClickListener(MiniPlayBarManager manager) {
        this.manager = manager;
    }

    public void onClick(View v)
    {
      synchronized (this.manager.tipLock) {
        if (this.manager.active) {
          this.manager.active = false;
          this.manager.progressHandler.sendEmptyMessageDelayed(3, 1001L);
          this.manager.playNext();
        }
      }
      return;
    }
}
