package com.tencent.miniqqmusic.ui;

import android.view.animation.Animation;

/**
 * active is true while the animation runs; at the end the grid becomes invisible (4 is
 * View.INVISIBLE) but keeps its space.
 */
class HideGridAnimationListener
  implements Animation.AnimationListener
{
  final MiniPlayBar playBar;

  HideGridAnimationListener(MiniPlayBar playBar)
  {
    this.playBar = playBar;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.playBar.gridLayout.setVisibility(4);
    this.playBar.active = false;
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation) {
    this.playBar.active = true;
  }
}
