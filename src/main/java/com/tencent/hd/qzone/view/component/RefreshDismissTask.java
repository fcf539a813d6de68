/*
 * Delayed task posted by scheduleHideHeader. If the list is still refreshing when it runs, it
 * collapses the header and returns to READY.
 */
package com.tencent.hd.qzone.view.component;

class RefreshDismissTask implements Runnable {
    final QzoneFeedsListView owner;

    RefreshDismissTask(QzoneFeedsListView listView) {
        this.owner = listView;
    }

    @Override
    public void run() {
        // A refresh that already ended leaves this task with nothing to do.
        if (owner.state == QzoneFeedsListView.STATE_REFRESHING) {
            owner.setHeaderTopPadding(-owner.refreshThreshold);
            owner.switchState(QzoneFeedsListView.STATE_READY);
        }
    }
}
