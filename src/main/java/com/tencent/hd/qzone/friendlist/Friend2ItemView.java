/*
 * Shows one friend-list row holding up to two friends, a top and a bottom FriendItemView inflated
 * from one layout. The adapter reuses these rows and calls setFriends for each one, passing null
 * for an empty bottom slot.
 */
package com.tencent.hd.qzone.friendlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.hd.qzone.R;
import com.tencent.qqservice.sub.qzone.dataModel.Friend;

/**
 * 包含两个好友项的view
 */
public class Friend2ItemView extends FrameLayout {
    private Context context;
    private View rootView;
    private FriendItemView topItem;
    private FriendItemView bottomItem;

    public Friend2ItemView(Context context) {
        super(context);
        initViews();
    }
    public Friend2ItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    private void initViews() {
        context = this.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added, so this view becomes its container.
        rootView = inflater.inflate(R.layout.friend2itemview, null);
        this.addView(rootView);
        
        topItem = (FriendItemView)rootView.findViewById(R.id.topItem);
        bottomItem = (FriendItemView)rootView.findViewById(R.id.bottomItem);
    }

    private void hideItems() {
        topItem.setVisibility(View.GONE);
        bottomItem.setVisibility(View.GONE);
    }

    /**
     * Both slots are hidden first, so a reused row never keeps showing an earlier friend in a slot
     * whose new friend is null. Each non-null friend then makes its own slot visible again.
     */
    public void setFriends(Friend top, Friend bottom) {
        hideItems();
        if (top != null) {
            topItem.setVisibility(View.VISIBLE);
            topItem.setFriend(top);
        }
        if (bottom != null) {
            bottomItem.setVisibility(View.VISIBLE);
            bottomItem.setFriend(bottom);
        }
    }
}
