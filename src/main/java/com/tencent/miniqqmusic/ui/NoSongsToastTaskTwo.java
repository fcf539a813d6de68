package com.tencent.miniqqmusic.ui;

import android.widget.Toast;
import com.tencent.hd.qzone.R;

/**
 * Posted by IconClickListener when switching to mode 0 needs a login; shows a short toast.
 */
class NoSongsToastTaskTwo
  implements Runnable
{
  final IconClickListener listener;

  NoSongsToastTaskTwo(IconClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.listener.manager.playBar.getContext(), R.string.music_login_needed, Toast.LENGTH_SHORT).show();
  }
}
