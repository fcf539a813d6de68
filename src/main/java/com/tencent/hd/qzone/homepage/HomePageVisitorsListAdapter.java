/*
 * Feeds at most eight Visitor entries into HomePageVisitorView cells of a grid.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.Visitor;

import java.util.ArrayList;
import java.util.List;

/**访客列表数据适配器**/
public class HomePageVisitorsListAdapter extends BaseAdapter {
	private Context context;
	private List visitors;

	public HomePageVisitorsListAdapter(Context ctx)
	{
		this.context = ctx;
	}

	public void setVisitors(List visitors) 
	{		
		// A null list keeps the previous visitors. A longer list is copied down to its first
		// eight, so 12 visitors give 8 cells. A list of 8 or fewer is kept by reference, so later
		// changes to it show up.
		if (visitors != null)
		{
			if (visitors.size() > 8)
			{
				List list = new ArrayList(8);
				for(int i = 0; i < 8; i++)
				{
					list.add(visitors.get(i));
				}
				this.visitors = list;
			}
			else this.visitors = visitors;
		}
	}
	@Override
	public int getCount() {
		// Zero until setVisitors receives a non-null list.
		return (this.visitors == null) ? 0 : this.visitors.size();
	}
	@Override
	public Object getItem(int position) {
		return this.visitors.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomePageVisitorView item = null;
		if(convertView == null) 
		{
			item = new HomePageVisitorView(this.context);
		} 
		else 
		{
			item = (HomePageVisitorView)convertView;
		}
		item.setAdapter(this);
		item.bind((Visitor)getItem(position));
		return item;
	}
}
