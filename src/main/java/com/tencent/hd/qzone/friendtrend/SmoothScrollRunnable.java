package com.tencent.hd.qzone.friendtrend;

class SmoothScrollRunnable implements Runnable {

    SmoothScrollRunnable(FriendTrendsWindow mFriendTrendsWindow, int paramInt) {
        this.window = mFriendTrendsWindow;
        this.position = paramInt;
    }

    final FriendTrendsWindow window;
    final int position;

    @Override
    public void run() {
        // A negative direction steps the offset back first. From 20, a backward call targets 19,
        // and a later forward call targets 19 too.
        if (this.position < 0)
            this.window.feedsList.smoothScrollToPosition(
                    --this.window.scrollOffset);
        else
            this.window.feedsList
                    .smoothScrollToPosition(this.window.scrollOffset++);
    }

}
