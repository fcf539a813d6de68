/*
 * Handles taps on the play-mode icons, while holding the manager's lock. Taps are ignored while
 * the grid animation runs or before the player service is bound. Tapping the current mode again
 * resumes playback, or restarts it when the list is empty or stopped. Tapping another mode stops
 * playback, stores the new mode, and then starts the local list or loads an online list.
 */
package com.tencent.miniqqmusic.ui;

import android.os.RemoteException;
import android.view.View;

import com.tencent.miniqqmusic.basic.util.MusicLog;

class IconClickListener
  implements View.OnClickListener
{
  final MiniPlayBarManager manager;

  IconClickListener(MiniPlayBarManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.manager.playBar.active) || (this.manager.playerService == null)) {
      return;
    }
    synchronized (this.manager.lockObject) {
      if (view == null) {
        return;
      }

      if (this.manager.playBar != null) {
        if (!this.manager.playBar.isPanelVisible())
          return;
        this.manager.playBar.show();
      }

      // The cast holds because initIcons attaches this listener only to IconItem views, and each
      // item's id is the play mode it selects.
      IconItem iconItem = (IconItem)view;
      boolean switchMode = true;

      if (this.manager.getPlayMode() == iconItem.getId()) {
        switchMode = false;
        boolean onlineList = false;
        switch (iconItem.getId()) {
        // Mode 0 is the only mode checkLoginRequired can reject, and each rejection also calls
        // requestLogin.
        case 0:
          if (this.manager.checkLoginRequired(iconItem.getId())) {
            this.manager.playBar.post(new LoginNeededToastTask(this));
          } else {
            onlineList = true;
          }
          break;
        case 1:
        case 2:
          onlineList = true;
          break;
        case 10:
          try
          {
            // State 1 is the state that resume() is used for; states 2 and 3 mean nothing is
            // running, so the mode is restarted through the switch path below.
            if (!this.manager.isPlayingRemote()) {
              if (this.manager.playerService.getPlayState() == 1)
                this.manager.playerService.resume();
              else if ((this.manager.playerService.getPlayState() == 3) || (this.manager.playerService.getPlayState() == 2))
                switchMode = true;
            }
          }
          catch (RemoteException e)
          {
            MusicLog.e("MiniBarManager", e);
          }
          break;
        default:
          break;
        }

        // The same online list again: reload it when it is empty, otherwise resume it.
        if (onlineList && !OnlineItemManager.getInstance().isLoading()) {
          // A count of 0 means no list has arrived, so the list is loaded again.
          if (OnlineItemManager.getInstance().getSongCount() == 0) {
            switchMode = true;
          } else {
            try
            {
              if (!this.manager.isPlayingRemote()) {
                if (this.manager.playerService.getPlayState() == 1)
                  this.manager.playerService.resume();
                else if ((this.manager.playerService.getPlayState() == 3) || (this.manager.playerService.getPlayState() == 2))
                  switchMode = true;
              }
            }
            catch (RemoteException e)
            {
              MusicLog.e("MiniBarManager", e);
            }
          }
        }
      }

      if (switchMode)
        if (!this.manager.checkLoginRequired(iconItem.getId())) {
          this.manager.setPlayMode(iconItem.getId());
          // Loading is stopped before the new list is requested. This makes loadList's
          // setLoading(true) a real change that notifies the handler, and setSongs then drops
          // results from the previous request.
          this.manager.stopPlayback();
          OnlineItemManager.getInstance().stopLoading();

          this.manager.setIconState(iconItem.getId());

          switch (iconItem.getId())
          {
          case 0:
          case 1:
          case 2:
            this.manager.setOnlineMode(iconItem.getId());
            break;
          case 10:
            this.manager.playLocal();
            break;
          default:
            break;
          }
        }
        else if (iconItem.getId() == 0)
          this.manager.playBar.post(new LoginNeededToastTask(this));
    }
  }
}
