package com.tencent.miniqqmusic.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.miniqqmusic.basic.session.SessionManager;

/**
 * Turns OnlineItemManager messages into bar text: 0 after loading changes, 1 when no result came,
 * 2 for an empty list.
 */
class OnlineHandler extends Handler
{
  final MiniPlayBarManager manager;

  OnlineHandler(MiniPlayBarManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what) {
    case 0:
      if (OnlineItemManager.getInstance().isLoading()) {
        this.manager.setTextResource(2131427335);
        this.manager.updatePlayIcon();
      } else {
        this.manager.setTextResource(2131427333);
        this.manager.updatePlayIcon();
      }
      break;
    case 1:
      // SessionManager.unsupportedIp picks which failure text is shown.
      if (SessionManager.unsupportedIp)
        this.manager.setTextResource(2131427345);
      else
        this.manager.setTextResource(2131427346);
      this.manager.updatePlayIcon();
      break;
    case 2:
      // Only mode 0 also resets the album art to the default icon; mode 10 leaves the text
      // unchanged.
      switch (this.manager.playMode) {
      case 0:
        this.manager.setTextResource(2131427337);
        this.manager.playBar.getAlbumView().setImageDrawable(null);
        this.manager.playBar.getAlbumView().setBackgroundResource(2130838024);
        this.manager.updatePlayIcon();
        break;
      case 1:
      case 2:
        this.manager.setTextResource(2131427338);
        this.manager.updatePlayIcon();
      }

      break;
    }
  }
}
