/*
 * Shows a short "login needed" toast; the listener posts it through the play bar so that it runs
 * on the UI thread.
 */
package com.tencent.miniqqmusic.ui;

import android.widget.Toast;
import com.tencent.hd.qzone.R;

class LoginNeededToastTask
  implements Runnable
{
  final IconClickListener listener;

  LoginNeededToastTask(IconClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.listener.manager.playBar.getContext(), R.string.music_login_needed, Toast.LENGTH_SHORT).show();
  }
}
