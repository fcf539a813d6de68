/*
 * When a gallery page is selected, reports page progress, fetches the next 18 photos once the last
 * loaded page is reached, and tells the details listener which album item is shown.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.View;

import com.tencent.hd.qzone.customerview.AdapterView;

import java.util.ArrayList;

class PageSelectedListener implements AdapterView.OnItemSelectedListener
{
	final FeedPhotoDetailView listView;
	PageSelectedListener(FeedPhotoDetailView view)
	{
		listView = view;
	}
	@SuppressWarnings({"rawtypes" })
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,long id)
	{
		// pages of 18 photos each
		int photoCount = listView.album.photoCount;
		// The page count is a ceiling division: 40 photos give 2 full pages, plus 1 for the 4 left
		// over, so 3.
		int count = photoCount/18;
		int margin = photoCount % 18;
		count += margin == 0? 0: 1;

		listView.sendUpdateMessage(count, position);
		
		int index = listView.listAdapter.getCount();
		// Fetches only on the last loaded page and while more pages exist, passing index+1 and a
		// batch size of 18.
		if(position == index - 1 && position < count - 1)
		{
			listView.requestAlbumPhotos(listView.album, index+1, 18);
		}
		
		if(listView.detailsListener != null)
		{
			ArrayList list =(ArrayList)(parent.getAdapter().getItem(position));
			if(list != null && list.size() > 0)
			{
				if(listView.detailsListener != null)
				{
					// position*18 is the index of the page's first photo; page 2 starts at 36.
					listView.detailsListener.onAlbumItemUpdated(listView.album, position*18, ((FeedPhotoListDetailsAdapter.PhotoPic)list.get(0)).photo.photoId);
				}
			}
		}
	}
	@Override
	public void onNothingSelected(AdapterView arg0)
	{}
	
}
