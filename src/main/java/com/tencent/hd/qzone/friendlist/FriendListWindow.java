/*
 * Shows the signed-in user's friend groups in an expandable list. On creation it reads the groups
 * the service already holds, registers its dispatch on the shared handler and starts a refresh.
 * Later messages either reload the list or fetch it on a worker thread. release must be called to
 * unregister the dispatch.
 */
package com.tencent.hd.qzone.friendlist;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.PadQzoneWindow;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.List;

public class FriendListWindow extends PadQzoneWindow {
    long selfUin;
	private View rootView;
	private ExpandableListView listView;
    FriendlistAdapter adapter;
    static UIMsgHandler msgHandler = PadBase.getInstance().getMsgHandler();
    Activity activity;
    List friends;

    private Runnable fetchTask = new FriendListFetchTask(this);
    private ImMsgDispatch msgDispatch = new FriendListMsgDispatch(this);

	public FriendListWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        
        initViews2();
	}

	private void initViews2() {
	    selfUin = LoginData.getInstance().getUin();
		// rootView must already have been set by setContentView, because the list is looked up
		// inside it here.
		listView = (ExpandableListView)rootView.findViewById(R.id.friendlist);
        loadFriends();
        msgHandler.registerDispatch(msgDispatch);

		new Thread(fetchTask).start();
	}


    final void fetchFriendsAsync() {
        new FriendListFetchThread(this).start();    
    }
    
	final void loadFriends() {
		// A null result starts a refresh, whose messages later trigger a reload. A non-null result
		// creates the adapter the first time, and after that hands the new list to the existing
		// adapter.
		friends = QZServiceImpl.getInstance().requestFriendGroups(msgHandler, 
				LoginData.getInstance().getUin(), LoginData.getInstance().getUin());
		if (friends != null) {
			if (adapter == null) {
				adapter = new FriendlistAdapter(activity, friends);
				listView.setAdapter(adapter);
			} else {
				adapter.setGroups(friends);
				adapter.notifyDataSetChanged();
			}
		} else {
			new Thread(fetchTask).start();
		}
	}

	public void release() {
	    msgHandler.unregisterDispatch(msgDispatch);
        if (friends != null) {
            // The adapter holds this same list, so clearing it also empties what the adapter
            // shows.
            friends.clear();
        }
    }

    @Override
    public void onShowContentView() {
    }

    @Override
    public void setContentView() {
        rootView = initViews(R.layout.friendlist);
        addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
