/*
 * Handles taps on NoContentView's refresh image. When the view is refreshable, it starts the
 * loading animation, shows a loading hint and schedules the view's reset runnable 10 seconds
 * later. It then notifies the refresh listener and clears refreshable, so later taps do nothing
 * until the reset sets it back.
 */
package com.tencent.hd.qzone.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.tencent.hd.qzone.R;

class NoContentClickListener implements View.OnClickListener {
    final NoContentView noContentView;

    NoContentClickListener(NoContentView noContentView) {
        this.noContentView = noContentView;
    }

    @Override
    public void onClick(View view) {
        if (view == this.noContentView.refreshImage) {
            if (this.noContentView.refreshable) {
                this.noContentView.refreshImage.setBackgroundResource(R.anim.no_content_anim);
                ((AnimationDrawable) this.noContentView.refreshImage.getBackground()).start();
                this.noContentView.hintText.setText("正在拉取内容,请耐心等待...");
                this.noContentView.postDelayed(this.noContentView.resetRunnable, 10000L);
                this.noContentView.refreshListener.onRefreshSelected();
                this.noContentView.refreshable = false;
            }
        }
        return;
    }
}
