/*
 * Keeps a process-wide visitor list, newest first and capped at 15 entries, and shows it in a grid
 * with an edit toggle. The list and the edit flag are static, so every instance, adapter and
 * listener shares them. addVisit and removeVisit post the new size as message 405 whenever the
 * count changes. Each instance registers a VisitWhoListDispatch on the app handler in its
 * constructor, and again in refresh if it was removed, so messages 401 and 900 redraw the grid.
 */
package com.tencent.hd.qzone.friendhome;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;

import java.util.ArrayList;

/**
 * 访客列表（含带编辑、取消编辑功能的最近访客列表）
 */
public class VisitWhoList
{
	/**
	 * 访客数组
	 */
	public static ArrayList visitors;

	private Context context;

	private LayoutInflater inflater;


	private ImMsgDispatch msgDispatch = new VisitWhoListDispatch(this);

	/**
	 * 添加访问者到列表首位，新增访问者时通知访客数量。
	 */
	public static void addVisit(long uin)
	{
		if (visitors == null)
		{
			visitors = new ArrayList<VisitWho>();
		}

		VisitWho visitWho = new VisitWho();
		visitWho.setUin(uin);
		visitWho.refreshVisitTime();

		// Example: with 15 entries and a new uin, the last entry is dropped and the new one is put
		// first, so the size stays 15 and 15 is reported. An existing uin at index 3 is moved to
		// index 0 with a fresh time, and no count message is sent.
		int index = indexOfVisit(uin);
		if (index == -1)
		{
			boolean isFull = visitors.size() == 15;
			if (isFull)
			{
				visitors.remove(visitors.size() - 1);
				visitors.add(0, visitWho);
			}
			else
			{
				visitors.add(0, visitWho);
			}
			sendVisitNum(visitors.size());
		}
		else
		{
			visitors.remove(index);
			visitors.add(0, visitWho);
		}
	}

	/**
	 * 删除访问者并通知访客数量
	 */
	public static void removeVisit(long uin)
	{
		// A null list or an unknown uin makes this a no-op that sends nothing.
		if (visitors != null)
		{
			int index = indexOfVisit(uin);
			if (index != -1)
			{
				visitors.remove(index);
				sendVisitNum(visitors.size());
			}
		}
	}

	/**
	 * Linear scan by uin; visitors must be non-null when it is called.
	 */
	private static int indexOfVisit(long uin) {
		for (int i = 0; i < visitors.size(); i++) {
			VisitWho o = (VisitWho) visitors.get(i);
			if (o.getUin() == uin) {
				return i;
			}
		}
		return -1;
	}

	private View rootView;			// 根布局
	private View emptyView;			// 空布局（无访客时显示）
	private GridView gridView;		// 访客表格
	private ImageView editButton; 	// “编辑”按钮
	VisitWhoListAdapter adapter;
	public static long cachedUin = 0l;

	public VisitWhoList(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		PadBase.getInstance().getHandler().registerDispatch(msgDispatch);

		// The static list is tied to the logged-in uin. The first instance caches that uin, and a
		// later instance that sees a different login discards the list.
		if ( cachedUin == 0l ) {
			cachedUin = LoginData.getInstance().getUin();
		}
		if ( cachedUin != LoginData.getInstance().getUin() ) {
			visitors = null;
			cachedUin = LoginData.getInstance().getUin();
		}

		initViews();
	}

	private void initViews()
	{
		rootView = inflater.inflate(R.layout.visitwholist, null);
		emptyView = (LinearLayout) rootView.findViewById(R.id.emptyVisitWhoListLinearLayout);
		gridView = (GridView) rootView.findViewById(R.id.visitwhoListGridView);
		editButton = (ImageView) rootView.findViewById(R.id.visitwhoListButtonEdit);

		adapter = new VisitWhoListAdapter(context);
		gridView.setAdapter(adapter);

		editButton.setOnClickListener(new VisitWhoListToggleListener(this));
		gridView.setOnItemClickListener(new VisitWhoItemClickListener(this));
	}

	private static void sendVisitNum(long friendsNum) {
		Bundle bundle = new Bundle();
		bundle.putLong("visitwho_num", friendsNum);

		Message msg = PadBase.getInstance().getHandler().obtainMessage();
		msg.what = 405;
		msg.setData(bundle);
		PadBase.getInstance().getHandler().sendMessage(msg);
	}

	public static boolean editMode = false; // 是否内联编辑状态

	public void unregisterDispatch() {
		PadBase.getInstance().getHandler().unregisterDispatch(msgDispatch);
	}

	public void refresh() {
		if ( msgDispatch != null && !PadBase.getInstance().getHandler().hasDispatch(msgDispatch) ) {
			PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
		}
		// Reopening always leaves edit mode and rebinds the adapter to the current static list,
		// which may have been replaced or set to null since.
		editMode = false;
		adapter.setVisitors(visitors);
		adapter.notifyDataSetChanged();
		gridView.setVisibility(View.VISIBLE);
		rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据是否有访客切换空页与表格的显示，返回根布局
	 */
	public View getRootView()
	{
		if ((visitors == null) || (visitors.size() <= 0))
		{
			emptyView.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);
		}
		return rootView;
	}
}
