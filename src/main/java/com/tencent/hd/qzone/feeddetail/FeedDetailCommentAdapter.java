/*
 * Adapts a list of Mood items into reusable FeedDetailCommentItemView rows, stamping each bound
 * row with the mood id and owner uin of the parent MoodWithComment. A null list yields no rows,
 * and updateData only swaps the fields.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.Mood;

import com.tencent.qqservice.sub.qzone.dataModel.MoodWithComment;

import java.io.Serializable;
import java.util.List;

public class FeedDetailCommentAdapter extends BaseAdapter {
	private Context context;
    private List items;
    /**
     * Must be non-null whenever a row with a Mood is bound, since getView reads its mood's id and
     * uin.
     */
    private MoodWithComment moodWithComment = null;
    public FeedDetailCommentAdapter(Context context,List items,MoodWithComment moodWithComment) {
        this.context = context;
        this.items = items;
        this.moodWithComment = moodWithComment;
    }
   
    public void updateData(List items,MoodWithComment moodWithComment)
    {
    	this.items = items;
    	this.moodWithComment = moodWithComment;
    }
    
    public int getCount() {
        return items == null ? 0 : items.size();
    }
 
    public Object getItem(int position) {
        return items == null ? Integer.valueOf(0) : (Serializable) items.get(position);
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
			FeedDetailCommentItemView view = (FeedDetailCommentItemView) convertView;
			view.hideReplyArea();
		}
		
		Mood mood = (Mood)getItem(position);
		// A null entry skips binding, so a recycled row keeps its earlier content apart from the
		// hidden reply area.
		if(mood != null)
		{
			((FeedDetailCommentItemView) convertView).bindMood(mood);
			((FeedDetailCommentItemView) convertView).setFeedInfo(moodWithComment.mood.moodId, moodWithComment.mood.uin);
		}
		
		return convertView;
		
    }
}
