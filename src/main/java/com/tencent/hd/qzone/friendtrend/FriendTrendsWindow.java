/*
 * Shows the logged-in user's friend feed as a list window backed by a database cursor from
 * QZServiceImpl. Construction builds the views and registers a WindowMsgDispatch with the shared
 * UI message handler. It then asks the service for fresh feeds and unread counts and at once shows
 * whatever the cursor already holds. Replies arrive through that dispatch, which calls loadData to
 * swap in a new cursor, while ScrollListener drives paging and the footer through showLoading and
 * resetFooter. release undoes the registration and closes the cursor.
 */
package com.tencent.hd.qzone.friendtrend;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.customerview.OnCircleScrollListener;
import com.tencent.hd.qzone.customerview.SlideSpace;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.PadQzoneNavigationBar;
import com.tencent.hd.qzone.framework.PadQzoneWindow;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.hd.qzone.view.NoContentView;
import com.tencent.hd.qzone.view.component.QzoneFeedsListView;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.hd.qzone.R;

public class FriendTrendsWindow extends PadQzoneWindow implements
		OnCircleScrollListener, NoContentView.OnRefreshSelectedListener,
		QzoneFeedsListView.onRefreshListener {

	private LayoutInflater inflater;
	Context context;
	TextView titleText;

	private OnClickListener titleClickListener = new TitleClickListener(this);

	private NoContentView noContentView;

	QzoneFeedsListView feedsList;

	FriendTrendFeedListAdapter adapter;

	private ImMsgDispatch msgDispatch = new WindowMsgDispatch(this);

	/**
	 * This field is static and set at class load, so every window shares one handler; a window's
	 * dispatch stays registered on it until release.
	 */
	static UIMsgHandler msgHandler = PadBase.getInstance().getMsgHandler();

	private View rootView;

	Cursor cursor;

	private LinearLayout footerView;

	TextView footerText;
	ImageView footerImage;

	private LinearLayout loadingLayout;
	private LinearLayout endLayout;
	private AnimationDrawable loadingAnimation;
	// next list position used by circle scrolling
	int scrollOffset = 20;
	PadQzoneNavigationBar navigationBar;
	private SlideSpace slideSpace = null;

	public FriendTrendsWindow(Context paramContext) {
		super(paramContext);
		initView();
	}

	public FriendTrendsWindow(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initView();
	}

	/**
	 * addFooterView comes before setAdapter, which older ListView versions require. The adapter
	 * starts with the still-null cursor, and loadData hands it the real one later.
	 */
	private void initFooter() {
		this.footerView = ((LinearLayout) this.inflater.inflate( R.layout.feed_footer,
				null));
		this.feedsList.addFooterView(this.footerView);
		this.adapter = new FriendTrendFeedListAdapter(getContext(), this.cursor);
		this.feedsList.setAdapter(this.adapter);
		this.loadingLayout = ((LinearLayout) this.footerView
				.findViewById( R.id.footer_progress_bar));
		this.endLayout = ((LinearLayout) this.footerView
				.findViewById( R.id.feed_empty));
		this.footerImage = ((ImageView) this.footerView
				.findViewById( R.id.feed_footer_button));
		this.footerImage.setVisibility(View.GONE);
		this.footerText = ((TextView) this.footerView
				.findViewById( R.id.feed_footer_text));
		// The drawable becomes the loading animation only if the layout gives the image an
		// AnimationDrawable; otherwise loadingAnimation stays null until showLoading sets it.
		Drawable localDrawable = this.footerImage.getDrawable();
		if ((localDrawable instanceof AnimationDrawable)) {
			this.loadingAnimation = ((AnimationDrawable) localDrawable);
		}
	}

	/**
	 * rootView must already be set, by setContentView, because every lookup below reads from it.
	 */
	private void initView() {
		this.context = getContext();
		this.inflater = LayoutInflater.from(this.context);

		this.titleText = ((TextView) this.rootView.findViewById( R.id.friendtrends_title));
		this.titleText.setOnClickListener(this.titleClickListener);

		this.noContentView = ((NoContentView) this.rootView
				.findViewById( R.id.friendtrends_no_content));
		this.noContentView.setRefreshListener(this);

		this.feedsList = ((QzoneFeedsListView) this.rootView
				.findViewById( R.id.friendtrends_list));
		this.feedsList.showRefreshing();
		this.feedsList.setRefreshListener(this);
		this.feedsList.setOnScrollListener(new ScrollListener(this));

		initFooter();

		// The dispatch is registered before requestData so that replies to these first requests
		// can reach this window.
		msgHandler.registerDispatch(this.msgDispatch);
		requestData();
		loadData();
	}

	/**
	 * Each call closes the old cursor before fetching a new one. When the new cursor is null or
	 * empty, the list is made INVISIBLE, keeping its layout, and the no-content view is shown
	 * without passing the cursor to the adapter.
	 */
	final void loadData() {
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
		this.cursor = QZServiceImpl.getInstance().getFriendFeedCursor(
				LoginData.getInstance().getUin());
		if ((this.cursor == null) || (this.cursor.getCount() <= 0)) {
			this.feedsList.setVisibility(View.INVISIBLE);
			this.noContentView.setVisibility(View.VISIBLE);
		} else {
			this.noContentView.setVisibility(View.GONE);
			this.feedsList.setVisibility(View.VISIBLE);
			this.adapter.setCursor(this.cursor);
			this.adapter.notifyDataSetChanged();
		}
		if (this.slideSpace != null)
			this.slideSpace.setOnCircleScrollListener(this);
	}

	/**
	 * Returns the footer from loading to its idle state. It stops the animation, hides the given
	 * image and puts the arrow resource back on the footer image. A null image changes nothing.
	 */
	private void resetFooter(ImageView paramImageView) {
		if (paramImageView != null) {
			this.endLayout.setVisibility(View.GONE);
			this.loadingLayout.setVisibility(View.VISIBLE);
			if (this.loadingAnimation != null)
				this.loadingAnimation.stop();
			paramImageView.setVisibility(View.GONE);
			this.footerImage.setImageResource( R.drawable.feed_footer_arrow);
		}
	}

	/**
	 * Static bridge that lets ScrollListener call the private resetFooter.
	 */
	static void access$1000(FriendTrendsWindow window, ImageView imageView) {
		window.resetFooter(imageView);
	}

	/**
	 * Sends two requests: the first page of friend feeds, and the unread count from the stored
	 * last feed time plus one, so a stored 1000 is sent as 1001. Both replies come back through
	 * msgHandler.
	 */
	final void requestData() {
		QZServiceImpl
				.getInstance()
				.requestFriendFeed(msgHandler,
						LoginData.getInstance().getUin(), 0, 1, true);
		QZServiceImpl
				.getInstance()
				.requestUnreadFeedCountAt(
						msgHandler,
						LoginData.getInstance().getUin(),
						1 + QZServiceImpl.getInstance().getLastFeedTime(
								LoginData.getInstance().getUin()));
	}

	@Override
	public void onCircleScroll(int paramInt1, int paramInt2) {
		// The scroll is posted to the shared handler instead of run directly. SmoothScrollRunnable
		// looks only at the sign of the first argument.
		this.msgHandler.post(new SmoothScrollRunnable(this, paramInt1));
	}

	/**
	 * Pull-to-refresh and the no-content view's refresh both only re-request; the list refills
	 * when the reply reaches the dispatch.
	 */
	@Override
	public void onRefresh() {
		requestData();
	}

	@Override
	public void onRefreshSelected() {
		requestData();
	}

	@Override
	public void onShowContentView() {
	}

	/**
	 * Puts the footer into its loading state. The loading text is set only when the image is the
	 * main footer button. Calling stop before start makes the animation restart from its first
	 * frame even if it is already running.
	 */
	final void showLoading(ImageView paramImageView) {
		if (paramImageView != null) {
			this.endLayout.setVisibility(View.GONE);
			this.loadingLayout.setVisibility(View.VISIBLE);
			if (paramImageView.getId() == R.id.feed_footer_button)
				this.footerText.setText( R.string.list_loading);
			paramImageView.setImageResource( R.anim.footer_loading);
			// R.anim.footer_loading must give an AnimationDrawable, or this cast throws.
			this.loadingAnimation = ((AnimationDrawable) paramImageView
					.getDrawable());
			if (this.loadingAnimation != null) {
				this.loadingAnimation.stop();
				this.loadingAnimation.start();
			}
			paramImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		return super.onTouchEvent(paramMotionEvent);
	}

	/**
	 * navigationBar must have been set through setNavigationBar before this is called.
	 * Unregistering stops shared-handler messages from reaching this window.
	 */
	public void release() {
		this.msgHandler.unregisterDispatch(this.msgDispatch);
		this.navigationBar.reset();
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
	}

	@Override
	public void setContentView() {
		// Inflates the window layout to fill this frame; initView then finds its children through
		// rootView.
		this.rootView = initViews( R.layout.friendtrends_window);
		addView(this.rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setNavigationBar(PadQzoneNavigationBar paramPadQzoneNavigationBar) {
		this.navigationBar = paramPadQzoneNavigationBar;
	}

}
