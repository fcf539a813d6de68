/*
 * Reacts to broadcasts from the player service. New song metadata starts an album load, a play tip
 * goes to MiniPlayBarManager.showTip, and playback completion restarts the current mode through
 * playDefault. Any other action does nothing.
 */
package com.tencent.miniqqmusic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

class MediaBroadcastReceiver extends BroadcastReceiver
{
  final MiniMusicManager manager;

  MediaBroadcastReceiver(MiniMusicManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();

    if (action != null)
    {
      if (action.equals(QQPlayerService.META_CHANGED)) {
        Parcelable songInfo = intent.getParcelableExtra("songinfo");
        // A metadata broadcast without a song extra is ignored.
        if (songInfo != null)
          AlbumItemManager.getInstance().loadAlbum((SongInfo) songInfo);
      } else if (action.equals(QQPlayerService.SERVICE_PLAY_TIPS))
      {
        // When the extra is missing, -1 is passed on to showTip.
        int tipsType = intent.getIntExtra("tipsType", -1);
        MiniPlayBarManager.getInstance().showTip(tipsType);
      }
      else
      {
        if (!action.equals(QQPlayerService.PLAYBACK_COMPLETE))
          return;
        MiniPlayBarManager.getInstance().playDefault();
      }
    }
  }
}
