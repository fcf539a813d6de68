/*
 * Routes service messages from the shared handler to the friend list window. Two codes reload the
 * groups, one starts a background fetch, and three redraw the list. Codes not listed are ignored,
 * and null is always returned.
 */
package com.tencent.hd.qzone.friendlist;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class FriendListMsgDispatch extends ImMsgDispatch {
    final FriendListWindow window;

    FriendListMsgDispatch(FriendListWindow window) {
        super();
        this.window = window;    
    }
    @Override
    public Bundle dispatchMessage(Message msg) {
        switch(msg.what){
        case 66011:
            window.loadFriends();
            break;
        case 66012:
            window.loadFriends();
            break;
        case 66013:
            window.fetchFriendsAsync();
            break;
        case 900:
            // The adapter exists only after loadFriends has received a non-null list, so any
            // redraw before that is dropped.
            if (window.adapter != null) {
                window.adapter.notifyDataSetChanged();
            }
            break;
        case 303:
            if (window.adapter != null) {
                window.adapter.notifyDataSetChanged();
            }
            break;
        case 66303:
            if (window.adapter != null) {
                window.adapter.notifyDataSetChanged();
            }
            break;
        }
        return null;
    }
}
