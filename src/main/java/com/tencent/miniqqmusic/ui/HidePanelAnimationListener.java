package com.tencent.miniqqmusic.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the control panel once the animation ends; INVISIBLE, so it keeps its layout space.
 */
class HidePanelAnimationListener
  implements Animation.AnimationListener
{
  final MiniPlayBar playBar;

  HidePanelAnimationListener(MiniPlayBar playBar)
  {
    this.playBar = playBar;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.playBar.controlPanel.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
