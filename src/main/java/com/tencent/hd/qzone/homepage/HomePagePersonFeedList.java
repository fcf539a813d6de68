/*
 * Drives a user's personal feed list. It owns a QzoneFeedsListView with a footer for loading and
 * empty states, a cursor from the service singleton given to HomePagePersonFeedListAdapter, and a
 * dispatch on the shared handler. reloadCursor rebuilds the adapter from what the service holds
 * now, while requestPersonFeed asks the server, with the reply coming back as a handler message.
 * The firstLoad flag makes onShow fetch once; setUin and release set it back, and release also
 * unregisters and closes the cursor.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.view.component.QzoneFeedsListView;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.hd.qzone.R;

public class HomePagePersonFeedList implements QzoneFeedsListView.onRefreshListener
{
	/**
	 * True until onShow has fetched for the current uin.
	 */
	private boolean firstLoad = true;
	private LayoutInflater inflater;
	private Context context;
	private LinearLayout footerView;
	private LinearLayout footerLoadingLayout;
	private LinearLayout emptyLayout = null;
	ImageView footerLoadingImage;
	private AnimationDrawable loadingAnimation;
	private ImageView emptyImage;
	private TextView emptyText;
	TextView footerTextView;
	HomePagePersonFeedListAdapter adapter;
	private View rootView;
	QzoneFeedsListView feedsListView;
	private ImMsgDispatch msgDispatch = new PersonFeedListMsgDispatch(this);
	/**
	 * Owned here: closed and replaced by reloadCursor, and closed by release.
	 */
	Cursor cursor;
	long uin;

	/**
	 * 构造函数
	 * @param ctx 上下文
	 * @param rootView 父窗口
	 * @param uin 当前查看的用户Uin
	 **/
	public HomePagePersonFeedList(Context ctx, View rootView, long uin)
	{
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
		this.uin = uin;
		this.rootView = rootView;
		this.initViews();
	}

	/**改变底部加载状态为显示加载动画**/
	private void showLoading(ImageView loadingImage)
	{
		if(loadingImage == null) return;
		footerLoadingLayout.setVisibility(View.VISIBLE);
		// Only the footer's own image also switches the footer text to the loading string.
		if(loadingImage.getId() == R.id.feed_footer_button)
		{
			this.footerTextView.setText(R.string.list_loading);
		}
		loadingImage.setImageResource(R.anim.footer_loading);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		if (loadingAnimation != null)
		{
			// Stopping first restarts an animation that may still be running from an earlier call.
			loadingAnimation.stop();
			loadingAnimation.start();
		}
		loadingImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Static bridge so other classes in the package can call the private showLoading.
	 */
	static void access$800(HomePagePersonFeedList list, ImageView loadingImage)
	{
		list.showLoading(loadingImage);
	}

	/**改变底部加载状态为隐藏加载动画**/
	final void hideLoading(ImageView loadingImage)
	{
		
		if(loadingImage == null) return;
		footerLoadingLayout.setVisibility(View.VISIBLE);
		Drawable d = loadingImage.getDrawable();
		// The image is hidden only when it currently shows an animation. Either way, the footer
		// image is then set back to the arrow drawable.
		if (d instanceof AnimationDrawable) 
		{
			loadingAnimation = (AnimationDrawable) d;
			if (loadingAnimation != null) 
			{
				loadingAnimation.stop();
			}
			loadingImage.setVisibility(View.GONE);
		}
		footerLoadingImage.setImageResource(R.drawable.feed_footer_arrow);
	}
	
	/**初始化ListView的底部部件**/
	private void initFooter()
	{
		this.footerView = (LinearLayout) inflater.inflate(R.layout.feed_footer, null);
		// The footer is added here, before initViews sets the adapter, which older ListView
		// versions require.
		this.feedsListView.addFooterView(this.footerView);
		//底部加载部件
		footerLoadingLayout = (LinearLayout) footerView.findViewById(R.id.footer_progress_bar);
		//无数据情况下显示的部件
		emptyLayout = (LinearLayout) footerView.findViewById(R.id.feed_empty);
		
		//底部加载部件
		footerLoadingImage = (ImageView) footerView.findViewById(R.id.feed_footer_button);
		// The spinner image stays hidden until showLoading is called.
		footerLoadingImage.setVisibility(View.GONE);
		
		emptyImage = (ImageView) footerView.findViewById(R.id.feed_empty_image);
		emptyText = (TextView) footerView.findViewById(R.id.feed_empty_text);
		//底部刷新文字
		footerTextView = (TextView) footerView.findViewById(R.id.feed_footer_text);
	}

	/**根据列表项数量，更新空状态**/
	final void updateEmptyState()
	{
		// A null cursor counts as empty, so the empty art shows before any data arrives. A
		// non-empty list clears the art and text.
		if(cursor == null || QZServiceImpl.getInstance().getPersonFeedCount(cursor) == 0)
		{
			footerLoadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.person_feed_empty);
			emptyText.setText(R.string.list_empty);
		}
		else
		{
			emptyLayout.setVisibility(View.GONE);
			emptyImage.setImageBitmap(null);
			emptyText.setText("");
		}		
	}
	
	private void initViews() 
	{
		this.feedsListView = (QzoneFeedsListView) this.rootView.findViewById(R.id.person_feed_list);
		this.feedsListView.setRefreshListener(this);
		this.initFooter();
		this.adapter = new HomePagePersonFeedListAdapter(this.context, uin);
		this.feedsListView.setAdapter(this.adapter);

		this.feedsListView.setOnScrollListener(new PersonFeedListScrollListener(this));

		this.feedsListView.setOnItemClickListener(new PersonFeedListItemClickListener(this));
	}

	/**重新载入数据源**/
	final void reloadCursor()
	{
		if(cursor != null)
		{
			// The old cursor is closed before the new one is fetched. The adapter gets the new
			// cursor before it is notified, so its next redraw reads that one.
			cursor.close();
			cursor = null;
		}
		// Queried for the logged-in account viewing this.uin.
		cursor = QZServiceImpl.getInstance().getPersonFeedCursor(LoginData.getInstance().getUin(), this.uin);
		adapter.setCursor(cursor);
		adapter.notifyDataSetChanged();	
	}
	
	/**获取当前已加载的ListView**/
	public ListView getListView()
	{
		return feedsListView;
	}
	
	public void setUin(long uin) {
		// Registers the dispatch again only when the handler does not already have it, such as
		// after release.
		boolean dispatchRegistered = true;
		if(this.msgDispatch != null)
			dispatchRegistered = PadBase.getInstance().getHandler().hasDispatch(msgDispatch);
		if(!dispatchRegistered)
		{
			PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
		}
		this.uin = uin;
		this.firstLoad = true;
		// Footer access is guarded by the footer count.
		if(this.feedsListView.getFooterViewsCount() > 0)
		{
			hideLoading(footerLoadingImage);
			footerLoadingLayout.setVisibility(View.GONE);
		}
		reloadCursor();	
	}

	/**父窗口显示时调用**/
	public void onShow()
	{
		this.feedsListView.setVisibility(View.VISIBLE);
		// Only the first show after construction, setUin or release shows the refreshing state and
		// asks the server for the feed.
		if(firstLoad == true)
		{
			PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
			this.feedsListView.showRefreshing();
			reloadCursor();
			// The reply arrives as a message on the handler whose dispatch was registered just
			// above.
			QZServiceImpl.getInstance().requestPersonFeed(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), uin, 0);
			firstLoad = false;
		}
	}

	/**手动触发刷新**/
	@Override
	public void onRefresh()
	{
		// Pull-to-refresh sends the same request as the first show, without reloading the cursor.
		QZServiceImpl.getInstance().requestPersonFeed(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), uin, 0);
	}

	/**当前对象被释放之前调用**/
	public void release()
	{
		// After this, onShow registers again and refetches, because firstLoad is true again.
		PadBase.getInstance().getHandler().unregisterDispatch(msgDispatch);
		this.firstLoad = true;
		if(cursor != null)
		{
			cursor.close();
			cursor = null;
		}
	}
}
