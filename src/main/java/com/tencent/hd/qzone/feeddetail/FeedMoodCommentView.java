/*
 * Shows a mood's comment count and comment list beneath its detail view. loadMoodComments and
 * loadFeedComments set the count from the item, remember the user, owner and mood ids, and send
 * requestMood through the shared message handler. refreshComments later reads the result back with
 * those same ids and fills the list. A MoodCommentMsgDispatch is registered when the view is built
 * and removed when it leaves the window.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cannon.Mood;
import cannon.MoodFeed;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.MoodWithComment;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import java.util.List;
import com.tencent.hd.qzone.R;

public class FeedMoodCommentView extends FrameLayout{
	private View rootView;
	FeedDetailCommentAdapter commentAdapter;
	//feed的概要
	private QZoneViewFeed feed;
	private FeedDetailActionView actionView;
	//commentList
	ListView commentList;
	//评论数
	private TextView commentCountText;
	//用户id
	long userId;
	//feed 的id
	long feedId;
	String feedKey;
	Context context;
	
	//拥有自己的消息调度方
	static UIMsgHandler msgHandler = PadBase.getInstance().getMsgHandler();
	//消息调度,防止内存泄露!!
	private ImMsgDispatch msgDispatch;

	public FeedMoodCommentView(Context context) {
		super(context);
		initView();
	}
	
	public FeedMoodCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	
	


	/**
	 * Reads the mood detail for the ids stored by the last load call, so one of those must run
	 * first. When the list is null, the count label and empty placeholder are left as they were.
	 * Otherwise a count of 3 puts "(3)" after the label prefix, and a count of 0 shows the
	 * placeholder. The adapter is created once and afterwards only given new data and told to
	 * refresh.
	 */
	final void refreshComments() {
		MoodWithComment moodWithComment = QZServiceImpl.getInstance().getMoodDetail(msgHandler, userId, feedId, feedKey);
		List commentsList = moodWithComment.comments;
		if(commentsList != null){
			LinearLayout ll = (LinearLayout) findViewById(R.id.moodcomment_empty);
			int count = commentsList.size();
			commentCountText.setText((new StringBuilder("\u8BC4\u8BBA(")).append(count).append(')').toString());
			if(count > 0){
				ll.setVisibility(View.GONE);
			}
			else{
				ll.setVisibility(View.VISIBLE);
			}
		}
		if(commentAdapter == null){
			commentAdapter = new FeedDetailCommentAdapter(context, commentsList,moodWithComment);
			commentList.setAdapter(commentAdapter);
		}
		else{
			commentAdapter.updateData(commentsList, moodWithComment);
			//宣布变化
			commentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The embedded action bar's own count is hidden because commentCountText shows the total.
	 * FeedDetailViewWindow finds this bar by moodcomment_action to attach the mood listener.
	 */
	public void initView() {
		context = getContext();
		rootView = LayoutInflater.from(context).inflate(R.layout.feeddetail_moodcomment, null);
		addView(rootView);
		//这个其实是actionbar
		actionView = (FeedDetailActionView) rootView.findViewById(R.id.moodcomment_action);
		actionView.getCountView().setVisibility(View.GONE);
		commentCountText = (TextView) rootView.findViewById(R.id.moodcomment_count);
		//评论列表
		commentList = (ListView) rootView.findViewById(R.id.moodcomment_list);
		msgDispatch = new MoodCommentMsgDispatch(this);
		//注册消息
		msgHandler.registerDispatch(msgDispatch);
	}
	
	public void loadMoodComments(Mood mood) {
			int count = mood.commentCount;
			//总评论
			commentCountText.setText((new StringBuilder("\u8BC4\u8BBA(")).append(count).append(')').toString());
			//自己
			userId = LoginData.getInstance().getUin();
			//feedid
			feedId = mood.uin;
			// The owner uin and mood id together identify the mood, both for requestMood and for
			// getMoodDetail in refreshComments.
			feedKey = mood.moodId;
			QZServiceImpl.getInstance().requestMood(msgHandler, userId, feedId, feedKey);
	}
	
	/**
	 * 注意区分这个类是text混合评论
	 * @param feed
	 */
	public void loadFeedComments(QZoneViewFeed feed) {
		this.feed = feed;
		MoodFeed moodFeed = feed.getMoodFeed();
		int count = moodFeed.commentCount;
		//总评论
		commentCountText.setText((new StringBuilder("\u8BC4\u8BBA(")).append(count).append(')').toString());
		//自己
		userId = LoginData.getInstance().getUin();
		//feedid
		feedId = feed.uin;
		feedKey = moodFeed.moodId;
		QZServiceImpl.getInstance().requestMood(msgHandler, userId, feedId, feedKey);
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		msgHandler.unregisterDispatch(msgDispatch);
		super.onDetachedFromWindow();
	}
	
	 
	
}
