/*
 * A dialog that hosts a MiniPlayBar and ties its lifecycle to MiniMusicManager. Creating the
 * dialog hands over the bar, starting it initialises the bar, stopping it pauses updates, and
 * dismissing it releases the bar. Each of these calls runs before the superclass method.
 */
package com.tencent.miniqqmusic.ui;

import android.media.AudioManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import com.tencent.hd.qzone.R;

public class MiniQQMusicPanel extends Dialog
{
  private MiniPlayBar playBar;

  public MiniQQMusicPanel(Context context)
  {
    super(context, R.style.MiniMusicPanelDialog);

    this.playBar = new MiniPlayBar(context);
    // The volume keys change the music volume.
    getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);

    setContentView(this.playBar);
    // A tap outside the dialog cancels it; Android's cancel goes through dismiss, so the bar is
    // released as well.
    super.setCanceledOnTouchOutside(true);
  }

  @Override
  public void dismiss()
  {
    MiniMusicManager.getInstance().releaseBar();
    super.dismiss();
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    MiniMusicManager.getInstance().setPlayBar(this.playBar);
    super.onCreate(bundle);
  }

  @Override
  protected void onStart()
  {
    MiniMusicManager.getInstance().initBar();
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    MiniMusicManager.getInstance().pauseBarUpdates();
    super.onStop();
  }

  /**
   * The manager keeps the showing panel, so that its release dismisses it.
   */
  @Override
  public void show()
  {
    MiniMusicManager.getInstance().panel = this;
    super.show();
  }
}
