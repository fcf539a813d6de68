package com.tencent.miniqqmusic.ui;

import android.view.View;

class OptionsToggleClickListener implements View.OnClickListener {
    final MiniPlayBarManager manager;

    OptionsToggleClickListener(MiniPlayBarManager manager) {
        this.manager = manager;
    }

    public void onClick(View view)
    {
      // Holds tipLock so the panel check and the call run without interleaving with the other
      // click listeners; a null playBar makes the click do nothing.
      synchronized (this.manager.tipLock) {
        if (this.manager.playBar != null) {
          if (this.manager.playBar.isPanelVisible())
            this.manager.playBar.show();
          else
            this.manager.playBar.hide();
        }
      }
      return;
    }
}
