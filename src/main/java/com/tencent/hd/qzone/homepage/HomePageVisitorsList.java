/*
 * Keeps a visitor grid for one user. Its dispatch on the shared handler is registered at
 * construction and again in setUin when missing, and removed in onPause. setUin puts whatever
 * visitor list the service already holds into the adapter, then requests the guest list from the
 * server.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.List;
import com.tencent.hd.qzone.R;

public class HomePageVisitorsList {
	private View rootView;
	private GridView gridView;
	private long uin;
	/**
	 * Null until the service returns a list.
	 */
	private List visitors;
	private Context context;
	private ImMsgDispatch msgDispatch = new HomePageVisitorsMsgDispatch(this);
	HomePageVisitorsListAdapter adapter;
	public HomePageVisitorsList(Context context, View rootView, long uin) 
	{
		this.rootView = rootView;
		this.uin = uin;
		this.context = context;
		PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
		this.initGrid();
	}
	
	private void initGrid()
	{
		gridView = (GridView)this.rootView.findViewById(R.id.homepage_visitors_grid);

		this.adapter = new HomePageVisitorsListAdapter(this.context);
		gridView.setAdapter(this.adapter);
		gridView.setOnItemClickListener(new HomePageVisitorsItemClickListener(this));
	}
	
	/**访客信息加载成功后调用**/
	final void loadVisitors()
	{
		this.visitors = QZServiceImpl.getInstance().getVisitorListAsync(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), uin);
		// A null result leaves the grid showing the previous visitors.
		if(this.visitors != null)
		{	
			this.adapter.setVisitors(this.visitors);
			this.adapter.notifyDataSetChanged();
		}
	}
	public void onPause()
	{
		PadBase.getInstance().getHandler().unregisterDispatch(msgDispatch);
	}
	public void setUin(long uin)
	{
		// Defaults to true, so with a null dispatch nothing is registered.
		boolean dispatchRegistered = true;
		if(this.msgDispatch != null)
			dispatchRegistered = PadBase.getInstance().getHandler().hasDispatch(msgDispatch);
		if(!dispatchRegistered)
		{
			PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
		}
		
		this.uin = uin;
		// Whatever the service holds now is shown before the request goes out.
		loadVisitors();
		QZServiceImpl.getInstance().requestGuestList(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), uin);
	}
}
