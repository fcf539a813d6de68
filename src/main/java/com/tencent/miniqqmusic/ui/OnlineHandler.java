/*
 * Turns online-list messages into a title and a play icon. Message 0 follows a change in the
 * loading state, message 1 a failed load, and message 2 an empty list. For an empty list only
 * modes 0, 1 and 2 react, and the favorites mode also clears the cover.
 */
package com.tencent.miniqqmusic.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.hd.qzone.R;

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
      // setLoading sends message 0 only when the flag changes, so this handler shows whichever
      // state the flag has now.
      if (OnlineItemManager.getInstance().isLoading()) {
        this.manager.setTextResource(R.string.music_loading);
        this.manager.updatePlayIcon();
      } else {
        this.manager.setTextResource(R.string.music_idle);
        this.manager.updatePlayIcon();
      }
      break;
    case 1:
      // A failure from an unsupported IP gets its own message instead of the general network
      // error.
      if (SessionManager.unsupportedIp)
        this.manager.setTextResource(R.string.music_unsupported_ip);
      else
        this.manager.setTextResource(R.string.music_network_failed);
      this.manager.updatePlayIcon();
      break;
    case 2:
      switch (this.manager.playMode) {
      case 0:
        this.manager.setTextResource(R.string.music_favorite_empty);
        this.manager.playBar.getAlbumView().setImageDrawable(null);
        this.manager.playBar.getAlbumView().setBackgroundResource(R.drawable.music_album_default);
        this.manager.updatePlayIcon();
        break;
      case 1:
      case 2:
        this.manager.setTextResource(R.string.music_list_empty);
        this.manager.updatePlayIcon();
      }

      break;
    }
  }
}
