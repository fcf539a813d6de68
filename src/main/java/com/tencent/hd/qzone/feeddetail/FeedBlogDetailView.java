/*
 * Shows one blog post, reached from a feed item through showFeed or from a blog title through
 * showBlogTitle. Both paths store the viewer's uin, an owner id and a blog id, then ask
 * QZServiceImpl for the blog info through the shared UI handler. loadBlogContent reads the cached
 * info for those ids, renders it as styled HTML in the WebView and posts message 408 carrying it.
 * The message dispatcher is registered when the view is built and removed when it is detached. As
 * OnDetailActionExecuteListener it reports which source it holds, so the action bar can comment
 * on, share or repost it.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import cannon.BlogFeed;
import cannon.BlogInfo;
import cannon.BlogTitle;
import cannon.ShareFeed;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class FeedBlogDetailView extends FeedDetailBaseView implements
		OnDetailActionExecuteListener{
	private Context context;
	private TextView titleView;
	private ScrollView scrollView;
	private WebView webView;
	private View rootView;
	FeedDetailViewWindow viewWindow;
	/**
	 * Set to true by share feeds (type 9) and passed to both the request and the cache lookup;
	 * nothing in this class sets it back.
	 */
	boolean shared = false;
	
	private QZoneViewFeed feed = null;
	private BlogTitle blogTitle = null;

	/**
	 * One handler shared by all instances, taken from PadBase when the class loads.
	 */
	private static UIMsgHandler uiHandler = PadBase.getInstance().getUIMsgHandler();

	private OnTouchListener touchListener = new FeedBlogTouchListener(this);
	private long userId ;
	private long feedId;
	private int subType;
	private BlogInfo blogInfo ;
	public FeedBlogDetailView(Context context) {
		super(context);
		initViews();
	}

	public FeedBlogDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void requestData() {
		QZServiceImpl.getInstance().requestBlogInfo(uiHandler, userId, feedId, subType,shared);
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when initViews
	 * registers it.
	 */
	private ImMsgDispatch msgDispatch = new BlogMsgDispatch(this);

	private void initViews() {
		this.context = getContext();
		rootView = LayoutInflater.from(context).inflate(
				R.layout.fragment_feed_detail_web_content, null);
		addView(rootView);
		titleView = (TextView) rootView
				.findViewById(R.id.blog_detail_title_text);
		scrollView = (ScrollView) rootView
				.findViewById(R.id.blog_detail_scrollview);
		webView = (WebView) rootView.findViewById(R.id.blog_detail_webview);

		scrollView.setOnTouchListener(touchListener);
		webView.setOnTouchListener(touchListener);
		webView.getSettings().setDefaultFontSize(20);

		uiHandler.registerDispatch(msgDispatch);
	}

	/**
	 * Does nothing when the service has no cached info for the current ids; otherwise the WebView
	 * replaces the title view on screen.
	 */
	final void loadBlogContent() {

		blogInfo = QZServiceImpl.getInstance().getBlogInfo(
				userId,feedId, subType,shared);
		if (blogInfo != null) {
			String content = "<div style=\"letter-spacing:0.8pt;line-height:150%; word-wrap:break-word\"><font color=\"#515354\">"
					+ blogInfo.content;
			String html = content + "</font>" + "</div>";

			titleView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

			Message m = uiHandler.obtainMessage();
			m.what = 408;
			m.obj = blogInfo;
			uiHandler.sendMessage(m);
		}
	}

	/**
	 * The feed takes precedence when both are set; -1 means nothing has been shown yet.
	 */
	public int getActionCount() {
		if (feed != null) {
			return 646465;
		} else if (blogTitle != null) {
			return 343434 ;
		}
		return -1;
	}

	/**
	 * The argument is ignored; the item returned follows whichever code getActionCount reports.
	 */
	public Object getActionItem(int actionCount) {
		if (getActionCount() == 646465) {
			return feed;
		} else if (getActionCount() == 343434)
			return blogTitle;
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		uiHandler.unregisterDispatch(msgDispatch);
	}

	public int getActionType() {
		return 1;
	}

	public String getActionTitle() {
		return null;
	}

	/**
	 * A null title is ignored entirely, while an empty title keeps the earlier text but still
	 * sends the request.
	 */
	public void showBlogTitle(BlogTitle blogTitle) {
		if (blogTitle != null) {
			this.blogTitle = blogTitle;
			
			this.userId = LoginData.getInstance().getUin();
			this.feedId = blogTitle.ownerUin;
			this.subType = blogTitle.blogId;
			
			String htmlText = blogTitle.title;
			if (htmlText != null && !htmlText.equalsIgnoreCase("")) {
				titleView.setText(Html.fromHtml(htmlText));
			}
			requestData();
		}

	}

	public void setViewWindow(FeedDetailViewWindow fdview) {
		viewWindow = fdview;
	}

	/**
	 * Other feed types keep the previous title and blog id yet still request data. For share feeds
	 * the owner id becomes the shared resource's uin, and Integer.valueOf throws
	 * NumberFormatException if resId is not numeric.
	 */
	public void showFeed(QZoneViewFeed feed) {
		this.feed = feed;
		int type = feed.feedType;

		this.userId = LoginData.getInstance().getUin();
		this.feedId = feed.uin;
		
		// 1: blog feed, 9: share feed
		if (type == 1){
			BlogFeed blogFeed = feed.getBlogFeed();
			String title = blogFeed.getTitle();
			titleView.setText(title);
			this.subType = blogFeed.blogId;
		}
		else if(type == 9){
			ShareFeed shareFeed = feed.getShareFeed();
			String summary = shareFeed.summary;
			titleView.setText(summary);
			this.subType = Integer.valueOf(shareFeed.resId);
			this.feedId = shareFeed.resUin;
			this.shared = true;
		}
		requestData();
	}
}
