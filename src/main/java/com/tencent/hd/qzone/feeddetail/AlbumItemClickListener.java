/*
 * Opens the tapped album cell's image in the photo detail view, using the URL string held in the
 * cell's tag.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
	final FeedPhotoDetailView view;
	AlbumItemClickListener(FeedPhotoDetailView v)
	{
		view = v;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The view parameter hides the field, so the field must be reached as this.view.
		String url = (String)view.getTag();
		this.view.openImage(url);
	}
}
