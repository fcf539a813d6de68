package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.view.View;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.framework.PadQzoneWindow;

/**
 * Empty feed detail window: inflates the detail layout with all of its parts hidden
 * Tags: feed detail
 *
 */

public class NullPadQzoneWindow extends PadQzoneWindow
{
	private View contentView;

	public  NullPadQzoneWindow(Context context) 
	{
		super(context);
	}
	
    @Override
    public void setContentView() 
    {    
		// The full detail layout is used so the window keeps its structure. Its parts are hidden
		// rather than removed.
		contentView = super.initViews(R.layout.feeddetailfragment_viewlayout);
		
    	this.addView(contentView);

        // The casts require these ids to hold exactly these view types. INVISIBLE, unlike GONE,
        // keeps their space in the layout.
        FeedDetailTitleView titleView = (FeedDetailTitleView)contentView.findViewById(R.id.feeddetailfragment_titlelayout);
        // every part of the layout is kept but made invisible
        titleView.setVisibility(View.INVISIBLE);
        
        FeedDetailActionView actionView = (FeedDetailActionView)contentView.findViewById(R.id.feeddetailfragment_actionlayout);
        actionView.setVisibility(View.INVISIBLE);
        
        FeedDetailCommentWindow commentView = (FeedDetailCommentWindow)contentView.findViewById(R.id.feeddetailfragment_commentlayout);
        commentView.setVisibility(View.INVISIBLE);
        
        FeedMoodCommentView extraView = (FeedMoodCommentView)contentView.findViewById(R.id.feeddetailfragment_moodcommentlayout);
        extraView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Nothing to refresh when shown.
	 */
	@Override
	public void onShowContentView()
	{
	}
}
