package com.tencent.hd.qzone.feeddetail;

import android.view.View;

/**
 * The user id and name are fixed when the listener is built, not read back from the view on click.
 */
class MoodDetailClickListener implements View.OnClickListener
{
	final FeedMoodDetailView moodView; 
	final String userId;
	final String userName;
	
	MoodDetailClickListener(FeedMoodDetailView view, String userId, String userName)
	{
		this.moodView = view;
		this.userId = userId;
		this.userName = userName;
	}
	
    public void onClick(View v) {
		moodView.openImageViewer(userId, userName);
    }
}
