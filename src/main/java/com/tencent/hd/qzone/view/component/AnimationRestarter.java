/*
 * Posted runnable that restarts an animation drawable. When the drawable is non-null, it is
 * stopped and then started again.
 */
package com.tencent.hd.qzone.view.component;

import android.graphics.drawable.AnimationDrawable;

class AnimationRestarter implements Runnable {
    final QzoneFeedsListView owner;
    final AnimationDrawable drawable;

    AnimationRestarter(QzoneFeedsListView listView, AnimationDrawable drawable) {
        this.owner = listView;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (drawable != null) {
            // Stopping first makes the following start() take effect even if the drawable was
            // already running.
            drawable.stop();
            drawable.start();
        }
    }
}
