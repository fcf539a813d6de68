/*
 * Adapts the shared visitor list to the grid, one VisitWhoView per entry. It keeps the list
 * reference passed to setVisitors, so edits to that list appear after notifyDataSetChanged.
 */
package com.tencent.hd.qzone.friendhome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 待编辑和取消编辑后显示的不同表格
 * 
 */
public class VisitWhoListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList visitors;

	public VisitWhoListAdapter(Context context)
	{
		this.context = context;
	}
	
	public void setVisitors(ArrayList visitors) {
		this.visitors = visitors;
	}

	public int getCount()
	{
		// A null list yields zero cells, so getItem is not reached with a null list.
		return visitors == null ? 0 : visitors.size();
	}

	public Object getItem(int position)
	{
		return visitors.get(position);
	}

	public long getItemId(int position)
	{
		return 0l;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		VisitWhoView view;
		if (convertView == null)
		{
			view = new VisitWhoView(context, (VisitWho) getItem(position));
		}
		else
		{
			view = (VisitWhoView) convertView;
		}
		// Recycled views are rebound to the entry at the new position.
		view.bindVisit((VisitWho) getItem(position));
		view.setAdapter(this);

		return view;
	}
}
