/*
 * Opens the mood view's image viewer with the small and large image URLs captured when the
 * listener was built.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.View;

class MoodDetailClickListener implements View.OnClickListener
{
	final FeedMoodDetailView moodView; 
	final String smallUrl;
	final String largeUrl;
	
	MoodDetailClickListener(FeedMoodDetailView view, String smallUrl, String largeUrl)
	{
		this.moodView = view;
		this.smallUrl = smallUrl;
		this.largeUrl = largeUrl;
	}
	
    public void onClick(View v) {
		moodView.openImageViewer(smallUrl, largeUrl);
    }
}
