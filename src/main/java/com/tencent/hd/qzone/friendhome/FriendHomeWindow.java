/*
 * Hosts one of two full-size panels in a single content frame: a friend's home page or the
 * recent-visitor list. setContentView inflates the frame and must run before openFriendHome.
 * openFriendHome routes by mode and replaces the frame's only child. Each panel is built on its
 * first use and then kept for reuse, and mode records which panel was opened last. Opening a home
 * page also records that uin as a visit in VisitWhoList's shared list.
 */
package com.tencent.hd.qzone.friendhome;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.framework.PadQzoneWindow;
import com.tencent.hd.qzone.homepage.HomePageView;

public class FriendHomeWindow extends PadQzoneWindow {
	private FrameLayout contentFrame;
	private Context context;
	/**
	 * Starts at MODE_HOME_PAGE and changes only when one of the two open methods runs.
	 */
	private int mode = MODE_HOME_PAGE;
	public static final int MODE_HOME_PAGE = 0;
	public static final int MODE_VISIT_WHO = 1;
	
	private HomePageView homePage;
	private VisitWhoList visitWhoList;
	
	@Override
	public void onShowContentView()
	{
		Log.i("FriendHomeWindow", "onShowContentView");
	}

	@Override
	public void setContentView()
	{
		context  =  getContext();
		contentFrame = (FrameLayout)initViews(R.layout.home_main);
		addView(contentFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}

	public FriendHomeWindow(Context context) {
		super(context); 
	}

	public FriendHomeWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * An existing HomePageView is resumed and pointed at the new uin rather than recreated, so
	 * only the first call builds one.
	 */
	private void openHomePage(long uin)
	{
		if(visitWhoList != null && visitWhoList.getRootView().getVisibility() == View.VISIBLE)
			visitWhoList.getRootView().setVisibility(View.INVISIBLE);
		
		if(homePage == null)
			homePage = new HomePageView(context, uin);
		else
		{
			homePage.onResume();
			homePage.setUin(uin);
		}
		
		contentFrame.removeAllViews();
		contentFrame.addView(homePage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		VisitWhoList.addVisit(uin);
		homePage.refreshVisitors();
		homePage.setVisibility(View.VISIBLE);
		mode = MODE_HOME_PAGE;
	}
	
	public int getMode() {
		return mode;
	}
	
	private void openVisitWhoList()
	{
		if(homePage != null && homePage.getVisibility() == View.VISIBLE)
			homePage.setVisibility(View.INVISIBLE);
		
		if(visitWhoList == null)
			visitWhoList = new VisitWhoList(context);
		
		contentFrame.removeAllViews();
		contentFrame.addView(visitWhoList.getRootView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		visitWhoList.refresh();
		mode = MODE_VISIT_WHO;
	}

	public void openFriendHome(int openMode, long uin) {
		Log.i("FriendHomeWindow", "openFriendHome");
		switch(openMode)
		{
		case MODE_HOME_PAGE:
			openHomePage(uin);
			break;
		case MODE_VISIT_WHO:
			openVisitWhoList();
			break;
		// Unknown modes are ignored and leave mode and the shown panel unchanged.
		default:
			break;
		}
	}

	/**
	 * Resumes the home page and detaches the visitor list's message dispatch; VisitWhoList.refresh
	 * registers it again the next time the list is opened.
	 */
	public void refresh() {
		if(homePage != null)
			homePage.onResume();
		if(visitWhoList != null)
			visitWhoList.unregisterDispatch();
	}
}
