/*
 * On each gallery selection, works out whose comments to show, points the comment window at that
 * photo and reports the position with a total. In mode 0 the comment key is looked up in the
 * view's pending map by URL. In mode 1 it is the selected Photo's id, and the details listener
 * first learns the album.
 */
package com.tencent.hd.qzone.feeddetail;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import cannon.Album;
import cannon.Photo;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class PhotoSelectedListener implements AdapterView.OnItemSelectedListener
{
	final FeedPhotoDetailView view;
	PhotoSelectedListener(FeedPhotoDetailView view)
	{
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
	{
		String url = null;
		String key = null;
		
		FeedPhotoImageAdapter adapter = (FeedPhotoImageAdapter)(parent.getAdapter());
		int mode = adapter.getMode();
		
		// mode 0: photo list, mode 1: photo detail
		if (mode == 0)
		{
			url = (String)adapter.getItem(pos);
			key = (String)view.pending.get(url);
		}
		else if (mode == 1)
		{
			Photo photo = (Photo)(parent.getAdapter().getItem(pos));
			
			if (this.view.detailsListener != null)
			{
				if(this.view.album != null)
				{
					this.view.detailsListener.onAlbumUpdated(this.view.album);
				}
				else
				{
					// With no album on the view, a new Album holding only the photo's album id and
					// owner uin is reported.
					Album album = new Album();
					album.albumId = photo.albumId;
					album.ownerUin = photo.ownerUin;
					this.view.detailsListener.onAlbumUpdated(album);
				}
			}
			
			if (photo != null)
			{
				key = photo.photoId;
			}
		}
	
		this.view.commentKey = key;
		
		if (this.view.commentWindow != null)
		{
			// Without an album the window shows the whole feed; with one, it targets the photo by
			// key.
			if(this.view.album == null)
			{
				this.view.commentWindow.setFeed(this.view.feed);
			}
			else
			{
				this.view.commentWindow.setAlbumTarget(this.view.album, key);
			}
			this.view.commentWindow.selectPhoto(pos);
		}
		
		if(this.view.album != null)
		{
			int count = this.view.album.photoCount;
			
			// A zero photoCount is replaced by counting rows in the photo list cursor, which is
			// closed afterwards.
			if(count == 0)
			{
				 Cursor cursor = QZServiceImpl.getInstance().getPhotoListCursor(LoginData
						.getInstance().getUin(), this.view.album.ownerUin, this.view.album.albumId);
				
				count = QZServiceImpl.getInstance().getPhotoCount(cursor);
				if (cursor != null)
				{
					cursor.close();
				}
			}
			
			// The total goes to sendUpdateMessage along with the selected position.
			this.view.sendUpdateMessage(count, pos);
		}
		else
		{
			// Without an album the total passed is fixed at 3.
			this.view.sendUpdateMessage(3, pos);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
