/*
 * Toggles play and pause on a click while holding the manager's tipLock, so the toggle does not
 * overlap with the next-song handler, which takes the same lock.
 */
package com.tencent.miniqqmusic.ui;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final MiniPlayBarManager manager;

    PlayPauseClickListener(MiniPlayBarManager manager) {
        this.manager = manager;
    }

    public void onClick(View view)
      {
        synchronized (this.manager.tipLock) {
          this.manager.togglePlayPause();
        }
      }
}
