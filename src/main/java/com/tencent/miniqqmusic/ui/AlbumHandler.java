/*
 * Applies the album cover to the play bar when it receives message 0. It uses the bitmap held by
 * AlbumItemManager, or the default cover icon when that bitmap is null; it ignores other message
 * codes.
 */
package com.tencent.miniqqmusic.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import com.tencent.hd.qzone.R;

class AlbumHandler extends Handler
{
  final MiniPlayBarManager manager;

  AlbumHandler(MiniPlayBarManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message message)
  {

    switch (message.what) {
    case 0:
      Bitmap bitmap = AlbumItemManager.getInstance().getBitmap();
      if (bitmap == null) {
        this.manager.playBar.setAlbumIcon(R.drawable.music_album_default, false);
      } else {
        this.manager.playBar.setAlbumDrawable(new BitmapDrawable(bitmap), true);
      }
    }
  }
}
