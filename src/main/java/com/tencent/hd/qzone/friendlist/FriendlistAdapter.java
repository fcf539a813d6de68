/*
 * Feeds the expandable list. Each group is a FriendGroup, and each child row is a Friend2ItemView
 * holding two of that group's friends. getChildrenCount and the indexing in getChildView must both
 * take friends in pairs. After setGroups swaps the list, the caller must call
 * notifyDataSetChanged.
 */
package com.tencent.hd.qzone.friendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.qqservice.sub.qzone.dataModel.Friend;
import com.tencent.qqservice.sub.qzone.dataModel.FriendGroup;

import java.util.List;

public class FriendlistAdapter extends BaseExpandableListAdapter {

    private Context context;
	private List groups;
	private LayoutInflater inflater;

	public FriendlistAdapter(Context context, List groups) {
		this.context = context;
		this.groups = groups;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	private int getGroupFriendCount(int index) {
	    return ((FriendGroup)groups.get(index)).friends.size();
	}
	
	public void setGroups(List groups) {
		this.groups = groups;
	}
	@Override
	public Object getChild(int groupIdx, int childIdx) {
		return null;
	}

	@Override
	public long getChildId(int groupIdx, int childIdx) {
		return 0;
	}

	@Override
	public View getChildView(int groupIdx, int childIdx, boolean isLastChild, View view, ViewGroup parent) {
		Friend2ItemView itemView;
		// A reused row is cast back, so the list must hand back only views this method created.
		if (view == null) {
			itemView = new Friend2ItemView(context);
		} else {
			itemView = (Friend2ItemView)view;
		}

		// 每行显示两个好友
		List list = ((FriendGroup)groups.get(groupIdx)).friends;
		Friend f1 = (Friend)list.get(childIdx * 2);
		// The second friend is null when the first is the group's last. With 5 friends, row 2
		// gives 4 >= 4 and shows only friend 4, while row 1 gives 2 >= 4, which is false, and
		// shows friends 2 and 3.
		Friend f2 = childIdx * 2 >= list.size() - 1 ? null : (Friend)list.get(childIdx * 2 + 1);
		itemView.setFriends(f1, f2);
		
		return itemView;
	}

	@Override
	public int getChildrenCount(int index) {
		int count = ((FriendGroup)groups.get(index)).friends.size();
		// Rounds up to whole pairs: 5 friends give 5/2 + 5%2 = 3 rows, 4 friends give 2 rows, and
		// 0 friends give 0 rows.
		return count / 2 + count % 2;
	}

	@Override
	public Object getGroup(int groupIdx) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupIdx) {
		return 0;
	}

	@Override
	public View getGroupView(int index, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new view and holder are built on every call; convertView is not used.
		GroupViewHolder holder = new GroupViewHolder(this);
		View view = inflater.inflate(R.layout.group, null);
		holder.label = (TextView) view.findViewById(R.id.grouplabel);
		view.setTag(holder);

		ImageView arrow = (ImageView)view.findViewById(R.id.arrow);
		if (isExpanded) {
		    ImageUtil.setImageOrDefault(context, arrow, null, R.drawable.arrow_bottom_norm);
		} else {
		    ImageUtil.setImageOrDefault(context, arrow, null, R.drawable.arrow_top_norm);
		}
		// The label shows the group name with the full friend count, for example (5), not the
		// number of rows.
		holder.label.setText(((FriendGroup)groups.get(index)).name 
		        + "(" + getGroupFriendCount(index) +")");
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupIdx, int childIdx) {
		return true;
	}
}
