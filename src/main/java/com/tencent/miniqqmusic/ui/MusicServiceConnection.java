/*
 * On binding, wraps the binder in an IQQPlayerService proxy and gives it to both managers. The
 * shared static service is filled only if it is still empty. Disconnecting does nothing, so both
 * managers keep the old proxy.
 */
package com.tencent.miniqqmusic.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.miniqqmusic.basic.audio.IQQPlayerService;
import com.tencent.miniqqmusic.basic.audio.QQMusicServiceUtils;

class MusicServiceConnection
  implements ServiceConnection
{
  final MiniMusicManager manager;

  MusicServiceConnection(MiniMusicManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.manager.playerService = IQQPlayerService.Stub.asInterface(binder);
    MiniPlayBarManager.getInstance().setPlayerService(this.manager.playerService);
    if (QQMusicServiceUtils.sService == null)
      QQMusicServiceUtils.sService = this.manager.playerService;
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
  }
}
