/*
 * Asks the service, off the UI thread, to refresh the signed-in user's friend groups. The answer
 * arrives as messages on the window's shared handler.
 */
package com.tencent.hd.qzone.friendlist;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class FriendListFetchTask implements Runnable {
    final FriendListWindow window;

    FriendListFetchTask(FriendListWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        QZServiceImpl.getInstance().requestGroupListRefresh(
                FriendListWindow.msgHandler, window.selfUin, window.selfUin);
    }
}
