package com.tencent.miniqqmusic.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * active is true while the animation runs; at the end the grid becomes invisible but keeps its
 * space.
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
    this.playBar.gridLayout.setVisibility(View.INVISIBLE);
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
