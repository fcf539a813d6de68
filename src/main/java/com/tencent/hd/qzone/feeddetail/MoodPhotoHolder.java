/*
 * Carries one mood image load result to the UI thread; state starts at -1, which updateProgress
 * ignores unless it is set to 0.
 */
package com.tencent.hd.qzone.feeddetail;

import com.tencent.hd.qzone.util.ImageLoader.AsycBitmap;

class MoodPhotoHolder 
{
	final FeedMoodDetailView moodView;
	int state;
	AsycBitmap bitmap;
	int version;

	MoodPhotoHolder(FeedMoodDetailView view)
	{
		moodView = view;
		state = -1;
		bitmap = null;
		version = 0;
	}
}
