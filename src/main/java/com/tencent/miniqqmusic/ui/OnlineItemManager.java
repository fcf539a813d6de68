/*
 * A singleton that tracks one online-list request at a time. loadList records the index and marks
 * loading when OnlineLoadManager accepts the request. setSongs then either plays the songs through
 * MiniMusicManager or reports failure (message 1) or an empty list (message 2) to the handler.
 * Changes in the loading flag are reported as message 0.
 */
package com.tencent.miniqqmusic.ui;

import android.os.Handler;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.online.OnlineLoadManager;
import com.tencent.miniqqmusic.basic.online.OnlineLoader;

import java.util.Vector;

public class OnlineItemManager
  implements OnlineLoader
{
  private static OnlineItemManager instance = null;
  private boolean loading;
  private Handler handler;
  private int listIndex;
  private int songCount;

  private OnlineItemManager()
  {
     loading = false;
     // -1 means no list has been requested, so reload does nothing until loadList succeeds once.
     listIndex = -1;
     songCount = 0;
  }

  public static synchronized OnlineItemManager getInstance()
  {
    if (instance == null) {
      instance = new OnlineItemManager();
      instance.init();
    }
    return instance;
  }

  public static void reset() {
    instance = null;
  }

  private void init()
  {
  }

  public void reload()
  {
    loadList(this.listIndex);
  }

  public void loadList(int position)
  {
    // Indexes outside ONLINE_LISTS are ignored without changing listIndex.
    if ((position < 0) || (position >= MiniQQMusicConfig.ONLINE_LISTS.length)) {
      return;
    }
    this.listIndex = position;
    if (OnlineLoadManager.getInstance().getList(position, this)) {
      setLoading(true);
    }
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public void setLoading(boolean loading) {
    setLoading(loading, true);
  }

  public void setLoading(boolean loading, boolean notifyHandler) {
    // Repeating the same value sends nothing, so the handler sees only real changes.
    if (this.loading != loading) {
      this.loading = loading;

      if ((this.handler != null) && (notifyHandler))
        this.handler.sendEmptyMessage(0);
    }
  }

  public boolean isLoading() {
    return this.loading;
  }

  public void stopLoading() {
    setLoading(false);
  }

  public int getSongCount() {
    return this.songCount;
  }

  @Override
  public void setSongs(Vector songs, int listCode) {
    // Drops results that arrive after loading was stopped or after another list was requested.
    if ((!this.loading) || (listCode != this.listIndex)) {
      return;
    }
    if (songs == null) {
      setLoading(false);
      if (this.handler != null) {
        this.handler.sendEmptyMessage(1);
      }
    } else if (songs.size() == 0)
    {
      setLoading(false);
      if (this.handler != null)
        this.handler.sendEmptyMessage(2);
    }
    else
    {
      // Loading is cleared without message 0, so the handler does not overwrite the title with the
      // idle text while playback starts.
      setLoading(false, false);

      MiniMusicManager.getInstance().playList(songs, listCode);

      // The count is stored only for a non-empty list, so a failed or empty load keeps the
      // previous count.
      this.songCount = songs.size();
    }
  }
}
