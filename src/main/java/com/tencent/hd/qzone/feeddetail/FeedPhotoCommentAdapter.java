/*
 * Feeds PhotoCmt items to FeedDetailCommentItemView rows and tells each row the album, owner and
 * photo it belongs to. updateData replaces all of these together and does not call
 * notifyDataSetChanged itself.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.PhotoCmt;

import java.util.List;

/**
 * The comments of one album photo; a reply from a row goes to that photo of the owner's album.
 */
public class FeedPhotoCommentAdapter extends BaseAdapter {
	private Context context;
	private List comments;
	private long ownerUin;
	private String albumId;
	private String photoId;

	public FeedPhotoCommentAdapter(Context context, List comments, long ownerUin, String albumId,
			String photoId) {
		this.context = context;
		updateData(comments, ownerUin, albumId, photoId);
	}

	public void updateData(List comments, long ownerUin, String albumId, String photoId) {
		this.comments = comments;
		this.ownerUin = ownerUin;
		this.albumId = albumId;
		this.photoId = photoId;
	}

	public int getCount() {
		// A null list shows as no rows.
		return comments == null ? 0 : comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id does not follow its comment when the list
		// changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are built here. A recycled row first has its reply area hidden, since it may
		// still be open from the comment it showed before.
		if (convertView == null) {
			convertView = new FeedDetailCommentItemView(context);
		} else {
			((FeedDetailCommentItemView) convertView).hideReplyArea();
		}
		FeedDetailCommentItemView itemView = (FeedDetailCommentItemView) convertView;
		itemView.bindPhotoComment((PhotoCmt) getItem(position));
		itemView.setFeedInfoWithSubKey(albumId, ownerUin, photoId);
		return convertView;
	}
}
