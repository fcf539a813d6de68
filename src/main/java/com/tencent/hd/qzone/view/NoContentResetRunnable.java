/*
 * Undoes a refresh started from NoContentView. It stops the loading animation, restores the static
 * refresh icon and the empty-state hint, and sets refreshable back to true so the next tap can
 * refresh again.
 */
package com.tencent.hd.qzone.view;

import android.graphics.drawable.AnimationDrawable;

import com.tencent.hd.qzone.R;

class NoContentResetRunnable implements Runnable {

    final NoContentView noContentView;

    NoContentResetRunnable(NoContentView noContentView) {
        this.noContentView = noContentView;
    }

    @Override
    public void run() {
        ((AnimationDrawable) this.noContentView.refreshImage.getBackground()).stop();
        this.noContentView.refreshImage.setBackgroundResource(R.drawable.no_content_refresh_02);
        this.noContentView.hintText.setText("暂无内容，赶快和好友互动吧~");
        this.noContentView.refreshable = true;
        return;
    }
}
