package com.tencent.miniqqmusic.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * active is true while the animation runs, so IconClickListener ignores taps; at the end the grid
 * becomes visible.
 */
class ShowGridAnimationListener
  implements Animation.AnimationListener
{
  final MiniPlayBar playBar;

  ShowGridAnimationListener(MiniPlayBar playBar)
  {
    this.playBar = playBar;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.playBar.gridLayout.setVisibility(View.VISIBLE);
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
