/*
 * Runs on the UI thread to hand the freshly fetched groups to the adapter and redraw the list. If
 * no adapter exists yet, it does nothing.
 */
package com.tencent.hd.qzone.friendlist;

class RefreshAdapterTask implements Runnable{
    final FriendListFetchThread fetchThread;

    RefreshAdapterTask(FriendListFetchThread thread) {
        this.fetchThread = thread;
    }

    @Override
    public void run() {
        if (fetchThread.window.adapter != null) {
            fetchThread.window.adapter.setGroups(fetchThread.window.friends);
            fetchThread.window.adapter.notifyDataSetChanged();
        }
    }
}
