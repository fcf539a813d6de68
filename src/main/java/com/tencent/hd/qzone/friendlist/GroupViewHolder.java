/*
 * Holds the label of a group header view; the adapter stores it as that view's tag.
 */
package com.tencent.hd.qzone.friendlist;

import android.widget.TextView;

class GroupViewHolder {
    final FriendlistAdapter adapter;
    
    GroupViewHolder(FriendlistAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView label;
}
