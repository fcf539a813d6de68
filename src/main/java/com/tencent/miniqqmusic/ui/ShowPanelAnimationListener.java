package com.tencent.miniqqmusic.ui;

import android.view.animation.Animation;

/**
 * Shows the control panel once the animation ends; 0 is View.VISIBLE.
 */
class ShowPanelAnimationListener
  implements Animation.AnimationListener
{
  final MiniPlayBar playBar;

  ShowPanelAnimationListener(MiniPlayBar playBar)
  {
    this.playBar = playBar;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.playBar.controlPanel.setVisibility(0);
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
