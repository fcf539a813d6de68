/*
 * Reads the friend groups on a worker thread and stores them in the window's friends field. It
 * then posts a RefreshAdapterTask, so the adapter is only touched on the UI thread.
 */
package com.tencent.hd.qzone.friendlist;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class FriendListFetchThread extends Thread {

    final FriendListWindow window;
    
    FriendListFetchThread(FriendListWindow window) {
        super();
        this.window = window;
    }

    @Override
    public void run() {
        window.friends = QZServiceImpl.getInstance().requestFriendGroups(
                FriendListWindow.msgHandler, LoginData.getInstance().getUin(), LoginData.getInstance().getUin());
        window.activity.runOnUiThread(new RefreshAdapterTask(this));
    }
}
