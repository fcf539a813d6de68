/*
 * Handles a tap on a friend item by sending message 400 with the friend's uin to the shared
 * handler. This happens only while the network is available; otherwise the tap does nothing.
 */
package com.tencent.hd.qzone.friendlist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;

class ItemClickListener implements View.OnClickListener {
    final FriendItemView itemView;

    ItemClickListener(FriendItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (UIManager.getInstance().isNetworkAvailable(itemView.context)) {
            Bundle bundle = new Bundle();
            // The friend is read at click time, so the row's current friend is the one sent.
            bundle.putLong("uin", itemView.friend.uin);

            Message msg = PadBase.getInstance().getMsgHandler().obtainMessage();
            msg.what = 400;
            msg.setData(bundle);
            PadBase.getInstance().getMsgHandler().sendMessage(msg);
        }
    }
}
