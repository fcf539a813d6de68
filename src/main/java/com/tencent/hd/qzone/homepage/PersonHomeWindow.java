/*
 * A window that hosts a HomePageView for the logged-in uin. setContentView builds the view and
 * adds it full size, and onShowContentView reloads its visitors.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadQzoneWindow;

public class PersonHomeWindow extends PadQzoneWindow 
{
	private Context context;
	private long uin;
	private HomePageView homeView;

	public PersonHomeWindow(Context context) 
	{
		super(context);
	}

	public PersonHomeWindow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void refresh()
	{
		if(this.homeView != null)
			this.homeView.onPause();
	}
	
	@Override
	public void onShowContentView() 
	{
		// Expects setContentView to have run; before that, homeView is null.
		this.homeView.refreshVisitors();
	}
	
	@Override
	public void setContentView() 
	{
		// The uin is read at build time, so the page shows the account that was logged in then.
		uin = LoginData.getInstance().getUin();
		this.context = this.getContext();
		
		this.homeView = new HomePageView(context, uin);
		
		this.addView(this.homeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}

}
