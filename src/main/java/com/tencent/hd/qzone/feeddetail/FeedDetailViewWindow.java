/*
 * Hosts the full-screen detail pane that shows one mood, blog, shared article or photo album at a
 * time, picked from a database cursor by position. sourceType decides which cursor is opened and
 * which load method runs. moveToPrevious and moveToNext shift position, check it with
 * getBoundaryState and undo the shift at either end. Each show method builds a fresh detail view,
 * swaps it into contentContainer through setDetailView, wires the action bar and comment panes to
 * it, then toggles the arrows, seek bar and comment areas. In album mode the visible arrow also
 * stores the current photo list mode.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import cannon.Album;
import cannon.BlogTitle;
import cannon.Mood;
import cannon.PhotoUploadFeed;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.PadQzoneWindow;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.hd.qzone.util.log.QLog;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class FeedDetailViewWindow extends PadQzoneWindow implements OnAlbumDetailsChangeListener{
	//根view
	View rootView;
	//mood title
	private FeedDetailTitleView titleView;
	//actionbar
	private FeedDetailActionView actionView;
	//总留言窗口,带有输入框
	private FeedDetailCommentWindow commentWindow;
	//根view中为上下切换而在y方向上填满父控件的window
	ViewGroup windowContainer;
	//时间栏,包括日期目录和时间轴
	private View contentArea;
	//显示具体照片等内容的container,为Framelayout
	private FeedDetailContentContainer contentContainer;
	//莫状态评论窗口
	private FeedMoodCommentView moodCommentView;
	
	
	/**
	 * viewgroup中的各按钮
	 */
	//退出btn
	private ImageView backButton;
	//回到上一张btn
	private ImageButton prevButton;
	//去下一张btn
	private ImageView nextButton;
	//预览照片
	ImageView prevArrow;
	//nextArrow
	ImageView nextArrow;
	//动画
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * Cursor over the current list. The load methods reuse it while it stays open and open one
	 * only when there is none, except loadFeed, which reopens the album cursor on every call.
	 */
	Cursor feedCursor;
	// 来源Source id
	long sourceId;

	
	//显示哪种类型的detail view
	int sourceType;
	/**
	 * Row index into feedCursor. Navigation can briefly push it to -1 or to the row count, which
	 * getBoundaryState reports as the top or bottom edge.
	 */
	int position;	
    //点击的某些事件的监听事件
    private View.OnClickListener clickListener;
    
    //消息传递
    static UIMsgHandler msgHandler = PadBase.getInstance().getMsgHandler();
    /**
     * Registered in setupViews with the static handler that all instances share; each window adds
     * its own dispatch.
     */
    private ImMsgDispatch msgDispatch;
    
    
    //相册
    private FrameLayout photoFrame;
    /**
     * 相册全局控件
     * */
    //具体相册的句柄
    private Album album;
    //具体相册中图片的句柄
    private int albumIndex;
    private String albumName;
    //seekbar
    private SeekBar  seekBar = null;
    //用于show photo时设置stub前的父控件大小
    private FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
    private FrameLayout.LayoutParams defaultParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
    //mood具体页面中的布局
    private FrameLayout.LayoutParams moodParams = new FrameLayout.LayoutParams(824, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
    //blog中stub前的父控件
    private FrameLayout.LayoutParams blogParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
    //环境
    Context context;
    
    
    

	static long lastClickTime=0;
	public FeedDetailViewWindow(Context context) {
		super(context);
		setupViews();
	}
	
	public FeedDetailViewWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}
	
	/**
	 * Classifies position against the open cursor. It returns -1 when there is no usable cursor, 1
	 * when position has gone above the first row (-1), 2 when it equals the row count and 0
	 * otherwise; both edge cases also show a toast. With subtractOne the last index already counts
	 * as the edge: for 5 rows, position 4 gives cursorCount 4 and so state 2, while without it
	 * only position 5 does. Every non-error branch makes both navigation buttons clickable.
	 */
	private int getBoundaryState(boolean subtractOne) {
		int state = 0;
		if(feedCursor == null || feedCursor.isClosed()){
			state=-1;
		}
		else{
			int cursorCount = feedCursor.getCount();
			if(subtractOne){
				cursorCount = cursorCount -1;
			}
			if(position == -1){
				//state ----> up
				prevButton.setClickable(true);
				nextButton.setClickable(true);
				state = 1;
				UIManager.getInstance().showToast(context, "\u81f3\u6700\u9876\u9875!");
			}
			else if(position == cursorCount){
				//state-----> down
				prevButton.setClickable(true);
				nextButton.setClickable(true);
				state = 2;
				UIManager.getInstance().showToast(context, "\u81f3\u6700\u672b\u9875!");
			}
			else{
				prevButton.setClickable(true);
				nextButton.setClickable(true);
				state = 0;
			}
		}
		return state;
	}
	
	
	void loadFeed(int photoListType){
        //logic for loading a photo
        feedCursor = QZServiceImpl.getInstance().getAlbumListCursor(LoginData.getInstance().getUin(), sourceId);
        Album currentAlbum = QZServiceImpl.getInstance().getAlbum(feedCursor, position);
        this.showAlbumDetail(currentAlbum, 0, null, photoListType);        
    }
	
	/**
	 * Maps pos among sum items to a seek bar value between 6 and 93. For sum 10, pos 4 gives
	 * 5*100/10 = 50 and pos 9 gives 100, clamped to 93; pos 0 always gives 6, and sum 3, pos 1
	 * truncates to 66. An empty list sets 6 directly, but for a non-empty list nothing is set
	 * unless the bar is visible.
	 */
	final void updateProgress(int sum, int pos)
    {
        if(sum == 0)
            seekBar.setProgress(6);
        else
        {
            int val = (pos + 1) * 100 / sum;
            if(seekBar.getVisibility() == View.VISIBLE)
            {
                if(val < 6 || (pos == 0))
                    val = 6;
                if(val > 93)
                    val = 93;
                seekBar.setProgress(val);
            }
        }
    }
	
	/**
	 * Points the shared comment window at a new blog-style target. Old comments are cleared first
	 * so the previous item's list is gone before the new request is sent, and the target is set
	 * before the request that reads it.
	 */
	private void updateComments(long blogId, int blogType, long blogOwnerId){
		if(commentWindow!=null){
			commentWindow.clearComments();
			commentWindow.setBlogTarget(blogId, blogType, blogOwnerId);
			commentWindow.requestBlogComments();
			commentWindow.setActionView(actionView);
		}
	}
	
	/**
	 * Shows album a1 starting at photo index i. photoListType 1 (panoramic) hides the action bar,
	 * and also the seek bar for albums of at most 18 photos; 0 (arrow mode) or any other value
	 * keeps both visible. The arrow shown at the end (prevArrow for 1, nextArrow otherwise) is
	 * what moveToPrevious and moveToNext read back to pick the mode for the next album.
	 */
	final void showAlbumDetail(Album a1, int i, String s, int photoListType)
    {
        windowContainer.setBackgroundResource(R.drawable.qz_detailview_bg);
        // photoParams is one shared instance, so this 20 px top margin stays on it for later photo
        // feeds shown through showPhotoDetail.
        photoParams.topMargin = 20;
        contentContainer.setLayoutParams(photoParams);
        //detail view
		FeedPhotoDetailView feedPhotoDetailView = new FeedPhotoDetailView(context, a1, i, photoListType);
        //comment window
        commentWindow.setActionView(actionView);
        //titlebar上专属blog的两个按钮隐藏掉
		ImageView shareView = (ImageView) actionView.findViewById(R.id.bottom_action_bar_share);
        shareView.setVisibility(View.GONE);
        ImageView imageview = (ImageView)actionView.findViewById(R.id.bottom_action_bar_repost);
        imageview.setVisibility(View.GONE);
        
        if(photoListType == 1){
            actionView.setVisibility(View.GONE);
        }
        else if(photoListType == 0){
            actionView.setVisibility(View.VISIBLE);
        }
        
        else{
            actionView.setVisibility(View.VISIBLE);
        }
        
		titleView.bindAlbum(a1);
		// The photo view receives the comment window, photo frame and content area so it can
		// arrange them itself.
		feedPhotoDetailView.setCommentWindow(commentWindow, photoFrame, contentArea);
		actionView.setListener(feedPhotoDetailView);
		this.setDetailView(feedPhotoDetailView);
		contentArea.setVisibility(View.VISIBLE);
        moodCommentView.setVisibility(View.GONE);
        if(!(a1.photoCount > 18) && photoListType == 1){
			seekBar.setVisibility(View.GONE);
        }
		else{
			seekBar.setVisibility(View.VISIBLE);
		}
		feedPhotoDetailView.setSeekBar(seekBar);
		if(photoListType == 1){
            prevArrow.setVisibility(View.VISIBLE);
            nextArrow.setVisibility(View.GONE);
        }
		else{
            prevArrow.setVisibility(View.GONE);
            nextArrow.setVisibility(View.VISIBLE);
        }        
    }
	
	
	/**
	 * A null title changes nothing, so the previous detail view stays. Comments are keyed by
	 * blogId, blog type and ownerUin, and showPhotoLayout then hides the seek bar.
	 */
	private void showBlogDetail(BlogTitle blogTitle) {
		if (blogTitle != null){ 
			windowContainer.setBackgroundResource(R.drawable.qz_detailview_bg);
			contentContainer.setLayoutParams(blogParams);
			FeedBlogDetailView blogDetailView = new FeedBlogDetailView(context);
			blogDetailView.showBlogTitle(blogTitle);
			blogDetailView.setViewWindow(this);
			actionView.setListener(blogDetailView);
			ImageView shareView = (ImageView) actionView.findViewById(R.id.bottom_action_bar_share);
	        shareView.setVisibility(View.VISIBLE);
	        ImageView recommendView = (ImageView)actionView.findViewById(R.id.bottom_action_bar_repost);
	        recommendView.setVisibility(View.VISIBLE);
			updateComments(blogTitle.blogId, blogTitle.getBlogType(), blogTitle.ownerUin);
			setDetailView(blogDetailView);
			showPhotoLayout();
			prevArrow.setVisibility(View.GONE);
            nextArrow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The mood view is wired to the action bar inside moodCommentView, because the local
	 * actionView shadows the field. showMoodLayout then swaps contentArea for moodCommentView,
	 * whose comments arrive through requestMood.
	 */
	private void showMoodDetail(Mood mood) {
		windowContainer.setBackgroundResource(R.drawable.qz_detailview_mood_bg);
		contentContainer.setLayoutParams(moodParams);
		FeedMoodDetailView moodDetailView = new FeedMoodDetailView(context);
		moodDetailView.showMood(mood);
		FeedDetailActionView actionView = (FeedDetailActionView)moodCommentView.findViewById(R.id.moodcomment_action);
		actionView.setListener(moodDetailView);
		ImageView shareView = (ImageView) moodCommentView.findViewById(R.id.bottom_action_bar_share);
        shareView.setVisibility(View.GONE);
		setDetailView(moodDetailView);
		moodCommentView.loadMoodComments(mood);
		showMoodLayout();
	}

	/**
	 * rootView must already have been inflated by setContentView, because it is added and searched
	 * right away; its height comes from the feed_detailview_margin dimension. A single
	 * DetailViewClickListener serves the root, the container and all five buttons.
	 */
	private void setupViews() {
		context = getContext();
		//设置detail window
		addView(rootView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(getResources().getDimension(R.dimen.feed_detailview_margin))));
		windowContainer = (FrameLayout)rootView.findViewById(R.id.fl_detailview_root);
		clickListener =  new DetailViewClickListener(this);
		windowContainer.setOnClickListener(clickListener);
		//退出
		backButton = (ImageView)rootView.findViewById(R.id.iv_item_back);
		//更多
		prevButton = (ImageButton)rootView.findViewById(R.id.ibtn_mood_comment_more);
		//缩略图模式
		nextButton = (ImageView)rootView.findViewById(R.id.iv_thumb);
		//预览照片
		prevArrow = (ImageView)rootView.findViewById(R.id.iv_take_picture);
		nextArrow = (ImageView)rootView.findViewById(R.id.iv_btn_view_s);
		//日期和评论总布局
		contentArea = (FrameLayout)rootView.findViewById(R.id.fl_detailview_content);
		//设置title view
		titleView = (FeedDetailTitleView)rootView.findViewById(R.id.feed_detail_title);
		titleView.setViewWindow(this);
		
		//设置action view 
		actionView = (FeedDetailActionView)rootView.findViewById(R.id.feed_detail_action);
		//设置seek bar
		seekBar = (android.widget.SeekBar) rootView.findViewById(R.id.sb_seekbar);
		//设置photoframe
		photoFrame = (FrameLayout) rootView.findViewById(R.id.fl_feed_photo);
		
		//左右阴影的阴影
		contentContainer = (FeedDetailContentContainer)rootView.findViewById(R.id.feed_container);
		//设置window可点击
		rootView.setOnClickListener(clickListener);
		//设置退出
		backButton.setOnClickListener(clickListener);
		//回到前一个
		prevButton.setOnClickListener(clickListener);
		//去下一张
		nextButton.setOnClickListener(clickListener);
		//显示左右的pre,next箭头
		prevArrow.setOnClickListener(clickListener);
		nextArrow.setOnClickListener(clickListener); 
		//评论窗口
		commentWindow = (FeedDetailCommentWindow)rootView.findViewById(R.id.comment_window);
		//mood留言窗口
		moodCommentView = (FeedMoodCommentView)rootView.findViewById(R.id.mood_comment_view);
		//注册消息
		msgDispatch = new WindowMsgDispatch(this);
		msgHandler.registerDispatch(msgDispatch);
	}
	
	/**
	 * Steps position back one row and re-checks it. Reaching the top (state 1) restores position,
	 * so the current item stays. Albums pass subtractOne = true to the boundary check. The album
	 * branch recovers the list mode from whichever arrow is visible: nextArrow means 0, otherwise
	 * 1. The comment window is hidden first so it is not left open over a different item.
	 */
	final void moveToPrevious() {
		hideCommentWindow();
		position--;
		int state = getBoundaryState(sourceType == 743434);
		switch(state){
		//up
		case 1:
			position++;
			break;
		//no record
		case -1:
			QLog.log((new StringBuilder("mCursor == null and fromtype = ")).append(sourceType).toString());
			break;
		default:
			switch(sourceType ){
			case 243434:
				//mood
				loadMoodList();
				break;
			case 343434:
				//blog
				loadBlogList();
				break;	
			case 646465:
				//feed
				loadFirstFeed();
				break;
			//album
			case 743434:
				int photoListType = 1;//0: arrow mode,1: panoramic mode
				if(nextArrow.getVisibility() == View.VISIBLE){
					photoListType = 0; 
				}
				else if(prevArrow.getVisibility() == View.VISIBLE){
					photoListType = 1;
				}
				loadFeed(photoListType);
				break;
			}
			break;
		}
	}
	
	/**
	 * Mirror of moveToPrevious: it steps forward and restores position when the bottom edge (state
	 * 2) is reached, using the same per-source loading.
	 */
	final void moveToNext() {
		hideCommentWindow();
		position++;
		int state = getBoundaryState(sourceType == 743434);
		switch(state){
		//down
		case 2:
			position--;
			break;
		//no record
		case -1:
			QLog.log((new StringBuilder("mCursor == null and fromtype = ")).append(sourceType).toString());
			break;
		default:
			switch(sourceType ){
			case 243434:
				//mood
				loadMoodList();
				break;
			case 343434:
				//blog
				loadBlogList();
				break;	
			case 646465:
				//feed
				loadFirstFeed();
				break;
			//album
			case 743434:
				int photoListType = 1;//0: arrow mode,1: panoramic mode
				if(nextArrow.getVisibility() == View.VISIBLE){
					photoListType = 0; 
				}
				else if(prevArrow.getVisibility() == View.VISIBLE){
					photoListType = 1;
				}
				loadFeed(photoListType);
				break;
			}
			break;
		}
	}
	
	/**
	 * Starts the slide-in animation and makes the window visible in one pass. animateCommentOut is
	 * the animated reverse, and hideCommentWindow hides it at once.
	 */
	final void showCommentWindow() {
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.comment_window_in);
        commentWindow.startAnimation(showAnimation);
        commentWindow.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reuses the open cursor and opens the feed cursor only when there is none. feedType picks the
	 * view: 3 mood, 1 blog, 4 photo, 9 share. Any other value binds the title and leaves the
	 * previous detail view in place; the list's "more" row (no feed) leaves the screen as it is.
	 */
	final void loadFirstFeed()
    {
		if(feedCursor == null || feedCursor.isClosed()){
            feedCursor = QZServiceImpl.getInstance().getFriendFeedCursor(LoginData.getInstance().getUin());
        }
		QZoneViewFeed feed = QZServiceImpl.getInstance().getFriendFeed(feedCursor, position);
		if(feed == null)
			return;
		titleView.bindFeed(feed);
		int feedType = feed.feedType;
		//mood
        if(feedType == 3)
            showMoodFeed(feed);
        //blog
        else
        if(feedType == 1)
            showBlogFeed(feed);
        //photo
        else
        if(feedType == 4)
            showPhotoDetail(feed);
        //share
        else
        if(feedType == 9)
        {
            showArticleFeed(feed);
        }
    }
		
	/**
	 * Redraws the item at position using feedCursor as it is. Unlike loadFirstFeed, it neither
	 * opens a cursor nor returns on a missing feed, so loadFirstFeed must already have run for the
	 * current position.
	 */
	final void reloadFeed()
    {
		QZoneViewFeed feed = QZServiceImpl.getInstance().getFriendFeed(feedCursor, position);
		titleView.bindFeed(feed);
		int feedType = feed.feedType;
        if(feedType == 3)
            showMoodFeed(feed);
        else
        if(feedType == 1)
            showBlogFeed(feed);
        else
        if(feedType == 4)
            showPhotoDetail(feed);
        else
        if(feedType == 9)
        {
            showArticleFeed(feed);
        }

    }
	
	/**
	 * Reuses the open mood cursor for sourceId and opens one only when there is none.
	 */
	final void loadMoodList(){
        if(feedCursor == null || feedCursor.isClosed())
            feedCursor = QZServiceImpl.getInstance().getMoodListCursor(LoginData.getInstance().getUin(), sourceId);
        Mood mood = QZServiceImpl.getInstance().getMood(feedCursor, position);
        // The list's "more" row has no mood: the current one stays, as for blogs.
        if(mood != null)
        	showMoodDetail(mood);
    }
	
	/**
	 * Binds the title before the body. Like loadMoodList, it leaves the screen unchanged when the
	 * row holds no blog.
	 */
	final void loadBlogList(){
        if(feedCursor == null || feedCursor.isClosed())
            feedCursor = QZServiceImpl.getInstance().getBlogListCursor(LoginData.getInstance().getUin(), sourceId);
        BlogTitle blog = QZServiceImpl.getInstance().getBlogTitle(feedCursor, position);
        if(blog != null){
        	titleView.bindBlogTitle(blog);
        	showBlogDetail(blog);
        }
    }
	
	/**
	 * Mood layout: moodCommentView replaces contentArea, and the arrows and seek bar are hidden.
	 */
	private void showMoodLayout(){
		contentArea.setVisibility(View.GONE);
		moodCommentView.setVisibility(View.VISIBLE);
		prevArrow.setVisibility(View.GONE);
        nextArrow.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the seek bar for every caller. showPhotoDetail turns it back on afterwards, so that
	 * order must be kept there.
	 */
	private void showPhotoLayout(){
		contentArea.setVisibility(View.VISIBLE);
		actionView.setVisibility(View.VISIBLE);
		moodCommentView.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
	}
	
	/**
	 * Feed counterpart of showMoodDetail: same layout and action wiring, but the view is filled
	 * with showFeed and the comments with loadFeedComments.
	 */
	private void showMoodFeed(QZoneViewFeed feed){
		windowContainer.setBackgroundResource(R.drawable.qz_detailview_mood_bg);
		contentContainer.setLayoutParams(moodParams);
		FeedMoodDetailView moodDetailView = new FeedMoodDetailView(context);		
		moodDetailView.showFeed(feed);
		FeedDetailActionView actionView = (FeedDetailActionView)moodCommentView.findViewById(R.id.moodcomment_action);
		actionView.setListener(moodDetailView);
		ImageView shareView = (ImageView) moodCommentView.findViewById(R.id.bottom_action_bar_share);
        shareView.setVisibility(View.GONE);
		setDetailView(moodDetailView);
		moodCommentView.loadFeedComments(feed);
		showMoodLayout();
		
	}
	/**
	 * A null feed changes nothing. The action bar counts are reset from the feed before the
	 * listener is swapped to the new photo view.
	 */
	private void showPhotoDetail(QZoneViewFeed feed){
		if(feed != null){
			windowContainer.setBackgroundResource(R.drawable.qz_detailview_bg);
            contentContainer.setLayoutParams(photoParams);
            FeedPhotoDetailView feedPhotoDetailView = new FeedPhotoDetailView(context, feed);
            commentWindow.setActionView(actionView);
            commentWindow.setFeed(feed);
            actionView.resetCount(feed);
            ImageView shareView = (ImageView) actionView.findViewById(R.id.bottom_action_bar_share);
            shareView.setVisibility(View.GONE);
            ImageView imageview = (ImageView)actionView.findViewById(R.id.bottom_action_bar_repost);
            imageview.setVisibility(View.GONE);
			actionView.setListener(feedPhotoDetailView);
			titleView.bindFeed(feed);
			feedPhotoDetailView.setCommentWindow(commentWindow, photoFrame, contentArea);
			setDetailView(feedPhotoDetailView);
			showPhotoLayout();
            prevArrow.setVisibility(View.GONE);
            nextArrow.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			PhotoUploadFeed photoUploadFeed = feed.getPhotoUploadFeed();
			// The seek bar stays hidden when the upload feed's photoId2 is null or empty. A feed
			// with no upload data keeps the bar visible.
			if(photoUploadFeed != null && ((photoUploadFeed.photoId2 == null || photoUploadFeed.photoId2.equalsIgnoreCase("")))){
				seekBar.setVisibility(View.GONE);
			}
			feedPhotoDetailView.setSeekBar(seekBar);
		}
	}
	
	/**
	 * Shared items reuse the blog view and the shared comment window, keyed by the share's resId,
	 * type and resUin. Unlike showBlogFeed, the view gets no setViewWindow back-reference and the
	 * action counts are not reset.
	 */
	private void showArticleFeed(QZoneViewFeed feed){
		windowContainer.setBackgroundResource(R.drawable.qz_detailview_bg);
		contentContainer.setLayoutParams(blogParams);
		FeedBlogDetailView blogDetailView = new FeedBlogDetailView(context);
		blogDetailView.showFeed(feed);
		actionView.setListener(blogDetailView);
		ImageView imageview = (ImageView) actionView.findViewById(R.id.bottom_action_bar_share);
        imageview.setVisibility(View.VISIBLE);
        ImageView imageview1 = (ImageView)actionView.findViewById(R.id.bottom_action_bar_repost);
        imageview1.setVisibility(View.VISIBLE);
		updateComments(Long.valueOf(feed.getShareFeed().resId), feed.getShareFeed().type, feed.getShareFeed().resUin);
		setDetailView(blogDetailView);
		showPhotoLayout();
		prevArrow.setVisibility(View.GONE);
		nextArrow.setVisibility(View.GONE);
	}
	
	/**
	 * Comments use the blog feed's id and type, with the feed's uin as owner.
	 */
	private void showBlogFeed(QZoneViewFeed feed){
		windowContainer.setBackgroundResource(R.drawable.qz_detailview_bg);
		contentContainer.setLayoutParams(blogParams);
		FeedBlogDetailView blogDetailView = new FeedBlogDetailView(context);
		blogDetailView.showFeed(feed);
		blogDetailView.setViewWindow(this);
		setDetailView(blogDetailView);
		actionView.resetCount(feed);
		actionView.setListener(blogDetailView);
		updateComments(feed.getBlogFeed().blogId, feed.getBlogFeed().blogType, feed.uin);
		ImageView imageview = (ImageView) actionView.findViewById(R.id.bottom_action_bar_share);
        imageview.setVisibility(View.VISIBLE);
        ImageView imageview1 = (ImageView)actionView.findViewById(R.id.bottom_action_bar_repost);
        imageview1.setVisibility(View.VISIBLE);
		showPhotoLayout();
		prevArrow.setVisibility(View.GONE);
		nextArrow.setVisibility(View.GONE);
	}
	
	/**
	 * Animates only when the window is visible, so a second call does not replay the animation.
	 */
	public void animateCommentOut() {
		if (commentWindow.getVisibility() == View.VISIBLE) {
			hideAnimation = AnimationUtils.loadAnimation(context, R.anim.comment_window_out);
			commentWindow.startAnimation(hideAnimation);
            commentWindow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set the content view.
	 */
	@Override
	public void setContentView() {
		// Inflates the window layout into rootView, which setupViews then adds and searches.
		rootView = initViews(R.layout.feeddetailfragment_viewlayout);
	}
	
	@Override
	public void onShowContentView() {

	}


	
	/**
	 * Keeps exactly one detail view in contentContainer: the old one is removed before the new one
	 * is added.
	 */
	protected void setDetailView(View view) {
		//如果detailview中居然有child,就remove掉
		if (contentContainer.getChildCount() > 0){
			contentContainer.removeAllViews();
		}
		contentContainer.addView(view);
	}
	
	/**
	 * These listener callbacks only record the latest album, photo index and name.
	 */
	@Override
	public void onAlbumUpdated(Album al) {
		album = al;
	}
	
	@Override
	public void onAlbumItemUpdated(Album al, int i, String s) {
		album = al;
		albumIndex = i;
		albumName = s;
	}
	
	public void hideCommentWindow() {
		if (commentWindow.getVisibility() == View.VISIBLE){
			commentWindow.setVisibility(View.GONE);
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return super.onTouchEvent(event);
    }

}
