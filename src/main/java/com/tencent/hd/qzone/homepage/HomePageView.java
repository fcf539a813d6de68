/*
 * Builds a user's home page from a layout. A feed view, a visitor grid and a profile panel are
 * created in their host views, and a nav bar's title depends on whether the shown uin is the
 * logged-in one. Message 421 goes to the shared handler when the page is built and on each setUin.
 * setUin, onResume and onPause pass on to the child parts.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.R;

public class HomePageView extends LinearLayout {

	private PersonalProfile profile;
	private HomePageNavBar navBar;
	HomePageFeedView feedView;
	private HomePageVisitorsList visitorsList;
	private Context context;
	private View rootView;
	private long uin;
	/**
	 * Static, so every instance shares it; init resets it to the mood tab each time a view is
	 * built.
	 */
	public static int defaultTabId = R.id.mood_tab_id;

	/**
	 * 构造函数，指定当前查看的用户Uin
	 */
	public HomePageView(Context ctx, long uin)
	{
		super(ctx);
		this.uin = uin;
		this.init(ctx);
	}

	/**
	 * xml配置文件中View元素的构造函数
	 */
	public HomePageView(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		// When built from XML, uin is still 0 here, so the children and title are set up for uin
		// 0.
		this.init(ctx);
	}
	
	private void init(Context ctx) 
	{
		this.rootView = LayoutInflater.from(ctx).inflate(R.layout.homepage_view, null);	
		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		this.context = this.getContext(); // 父类构造函数中保存了传入的实例
		// The children are created before the nav bar is looked up, and they use the uin the
		// constructor already stored.
		this.initChildViews();
		this.navBar = (HomePageNavBar)rootView.findViewById(R.id.homepage_navbar);
		if(this.uin == LoginData.getInstance().getUin())
			this.navBar.setTitle(R.string.home_title_own);
		else
			this.navBar.setTitle(R.string.home_title_other);
		this.sendRefreshMessage();
		this.navBar.setOnTabItemSelectedListener(new HomePageViewTabSelectedListener(this));
		this.navBar.setOnClickListener(new HomePageViewRefreshListener(this));
		defaultTabId = R.id.mood_tab_id;
	}
	
	/**向消息Handler发送刷新数据的消息**/
	final void sendRefreshMessage()
	{
		Message msg = PadBase.getInstance().getHandler().obtainMessage();
		msg.what = 421;
		PadBase.getInstance().getHandler().sendMessage(msg);
	}
	
	/**初始化从XML加载的子视图**/
	private void initChildViews()
	{
		View v = this.findViewById(R.id.homepage_list_host);
		//创建动态列表
		this.feedView = new HomePageFeedView(v, context, uin);
		// Opens on tab index 0 of the feed view.
		this.feedView.switchTab(0);
		v = this.findViewById(R.id.homepage_visitors_host);
		//创建访客列表
		this.visitorsList = new HomePageVisitorsList(context, v, uin);
		v = this.findViewById(R.id.homepage_profile_host);
		//创建个人资料
		this.profile = new PersonalProfile(context, v, uin);
		this.profile.setUin(uin);
	}
	
	/**刷新访客信息**/
	public void refreshVisitors()
	{
		if(this.visitorsList != null)
			this.visitorsList.setUin(uin);
	}
	
	public void setUin(long uin) {
		this.uin = uin;
		this.profile.setUin(this.uin);
		this.visitorsList.setUin(this.uin);
		// The nav bar's setUin also reselects its first tab.
		this.navBar.setUin(this.uin);
		this.feedView.setUin(this.uin);
		this.sendRefreshMessage();
	}
	public void onResume()
	{
		if(this.feedView != null)
			this.feedView.refreshLists();
		if(this.visitorsList != null)
			this.visitorsList.onPause();
		if(this.profile != null)
			this.profile.onPause();
	}
	public void onPause()
	{
		if(this.feedView != null)
			this.feedView.releaseLists();
		if(this.visitorsList != null)
			this.visitorsList.onPause();
		if(this.profile != null)
			this.profile.onPause();
	}
}
