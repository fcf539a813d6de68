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
        // A negative direction scrolls to the negated offset. From 20, a backward call targets
        // -20, and a later forward call targets 21.
        if (this.position < 0)
            this.window.feedsList.smoothScrollToPosition(
                    -(this.window.scrollOffset++));
        else
            this.window.feedsList
                    .smoothScrollToPosition(this.window.scrollOffset++);
    }

}
