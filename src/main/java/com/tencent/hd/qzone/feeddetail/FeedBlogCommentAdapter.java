/*
 * Feeds a list of blog comments into list rows, reusing FeedDetailCommentItemView rows and
 * stamping each with the feed id and the total comment count given by the owner. A null list shows
 * no rows.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.BlogComment;

import java.io.Serializable;
import java.util.List;

public class FeedBlogCommentAdapter extends BaseAdapter {
	private Context context;
	private List comments;
	private long feedId = 0;
	private int commentCount = 0;
	public FeedBlogCommentAdapter(Context context,	List comments,long feedId,int commentCount) {
		this.context = context;
		this.comments = comments;
		this.feedId = feedId;
		this.commentCount = commentCount;
	}
	 
	/**
	 * Only swaps the three fields read by getView; nothing here asks the list to redraw.
	 */
	public void updateData(List comments,long feedId,int commentCount)
	{
		this.comments = comments;
		this.feedId = feedId;
		this.commentCount = commentCount;
	}
	
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	public Object getItem(int position) {
		// The Integer fallback only comes back when the list is null, and then getCount reports no
		// rows to ask for.
		return comments == null ? Integer.valueOf(0) : (Serializable) comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null)
		{
			convertView = new FeedDetailCommentItemView(context);
		}
		else
		{
			// A recycled row gets its reply area hidden before rebinding, so it does not carry
			// over state from the comment it showed before.
			FeedDetailCommentItemView view = (FeedDetailCommentItemView) convertView;
			view.hideReplyArea();
		}
		
		((FeedDetailCommentItemView) convertView).bindBlogComment((BlogComment)getItem(position));
		((FeedDetailCommentItemView) convertView).setFeedInfo(String.valueOf(this.commentCount), this.feedId);
		return convertView;
	}
}
