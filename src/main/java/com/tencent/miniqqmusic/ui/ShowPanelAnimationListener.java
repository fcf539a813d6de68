/*
 * Makes the mini play bar's control panel VISIBLE when the animation ends, undoing
 * HidePanelAnimationListener's INVISIBLE.
 */
package com.tencent.miniqqmusic.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the control panel once the animation ends.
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
    // Set only at the end, so the panel keeps its old visibility while the animation plays.
    this.playBar.controlPanel.setVisibility(View.VISIBLE);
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
