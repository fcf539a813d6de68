package com.tencent.hd.qzone.view.component;

/**
 * Timeout task posted by startRefreshing. If a refresh is still running after the delay, it
 * collapses the header and resets to READY.
 */
class RefreshTimeoutTask implements Runnable {
    final QzoneFeedsListView owner;

    RefreshTimeoutTask(QzoneFeedsListView listView) {
        this.owner = listView;
    }

    @Override
    public void run() {
        // If the refresh already ended, the header is left untouched.
        if (owner.state == QzoneFeedsListView.STATE_REFRESHING) {
            owner.setHeaderTopPadding(-owner.refreshThreshold);
            owner.switchState(QzoneFeedsListView.STATE_READY);
        }
    }
}
