/*
 * Drives a pull-to-refresh feed list on a homepage view: it finds the QzoneFeedsListView in
 * rootView, adds a footer that switches between a loading animation and an empty tip, and fills
 * the list from a cursor obtained through QZServiceImpl. The constructor registers a message
 * dispatch with the shared PadBase handler. show() registers it again and, on its first call after
 * construction, setUserId or release, reloads the cursor and requests page 0 of the feed.
 * release() unregisters the dispatch and closes the cursor, so the next show() starts over.
 * showLoading, resetLoading and showEmpty are package-visible, so the dispatch and scroll listener
 * built with this instance can drive the footer.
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

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.view.component.QzoneFeedsListView;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class HomePageAboutMeList implements QzoneFeedsListView.onRefreshListener
{
	QzoneFeedsListView listView;
	HomePageAboutMeListAdapter adapter;
	// 列表下方加载提示视图
	private LinearLayout footerView;
	// 加载中的活动指示样式
	private LinearLayout loadingLayout;
	// 空提示样式
	private LinearLayout emptyLayout;
	// 空提示图片
	private ImageView emptyImage;
	// 空提示文字
	private TextView emptyText;
	// 加载中样式的图片
	ImageView footerImage;
	// 提示文字
	TextView footerText;
	// 加载中的活动指示动画
	private AnimationDrawable loadingAnimation;

	/**
	 * True until show() has loaded data. setUserId and release set it back, so the next show()
	 * reloads and requests again.
	 */
	private boolean firstLoad = true;
	private ImMsgDispatch msgDispatch = new HomePageAboutMeListMsgDispatch(this);
	private LayoutInflater inflater;
	private Context context;
	/**
	 * 页面根视图
	 */
	private View rootView;
	/**
	 * 被查看人的用户id
	 */
	private long userId;
	/**
	 * Cursor currently handed to the adapter. reloadData and release close it before dropping it,
	 * so this class owns its lifetime.
	 */
	Cursor cursor;

	/**
	 * The dispatch is registered here, before any data is loaded; nothing fills the list until
	 * show() or setUserId runs.
	 */
	public HomePageAboutMeList(Context context, View rootView, long userId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
		this.userId = userId;
		this.rootView = rootView;
		initListView();
	}

	/**
	 * Uses the logged-in account's uin and offset 0, which is the same request show() sends on
	 * first load.
	 */
	@Override
	public void onRefresh() {
		// 请求最新一页的数据
		QZServiceImpl.getInstance().requestMyFeedList(PadBase.getInstance().getMsgHandler(), LoginData.getInstance().getUin(), 0);
	}

	/**
	 * 显示加载动画
	 * 
	 * @param emptyImage
	 */
	final void showLoading(ImageView emptyImage) {
		// A null image makes this a no-op. The animation is stopped before start so that one
		// already running restarts from its first frame.
		if (emptyImage != null) {
			emptyLayout.setVisibility(android.view.View.GONE);
			loadingLayout.setVisibility(android.view.View.VISIBLE);
			if (emptyImage.getId() == R.id.footerImage) {
				footerText.setText(R.string.loading);
			}
			emptyImage.setImageResource(R.anim.qz_loading);
			// The cast assumes R.anim.qz_loading yields an AnimationDrawable. It is kept in
			// loadingAnimation so resetLoading can stop it later.
			loadingAnimation = (AnimationDrawable) emptyImage.getDrawable();
			if (loadingAnimation != null) {
				loadingAnimation.stop();
				loadingAnimation.start();
			}
			emptyImage.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * 结束加载
	 * 
	 * @param emptyImage
	 */
	private void finishLoading(ImageView emptyImage) {
		// The image is stopped and hidden only when it currently holds an AnimationDrawable. For
		// any non-null argument, footerImage gets the arrow back, even when a different image was
		// passed.
		if (emptyImage != null) {
			emptyLayout.setVisibility(android.view.View.GONE);
			loadingLayout.setVisibility(android.view.View.VISIBLE);
			Drawable drawable = emptyImage.getDrawable();
			if ((drawable instanceof AnimationDrawable)) {
				loadingAnimation = (AnimationDrawable) drawable;
				if (loadingAnimation != null) {
					loadingAnimation.stop();
				}
				emptyImage.setVisibility(android.view.View.GONE);
			}
			footerImage.setImageResource(R.drawable.qz_pull_down_arrow);
		}
	}

	/**
	 * 重置加载样式
	 * 
	 * @param emptyImage
	 */
	final void resetLoading(ImageView emptyImage) {
		// Unlike finishLoading, this stops whichever animation was stored last and hides the image
		// unconditionally.
		if (emptyImage != null) {
			emptyLayout.setVisibility(android.view.View.GONE);
			loadingLayout.setVisibility(android.view.View.VISIBLE);
			if (loadingAnimation != null) {
				loadingAnimation.stop();
			}
			emptyImage.setVisibility(android.view.View.GONE);
			footerImage.setImageResource(R.drawable.qz_pull_down_arrow);
		}
	}

	/**
	 * 初始化列表下方视图
	 */
	private void initFooter() {
		// listView 不刷新页面加载动画
		footerView = (LinearLayout) inflater.inflate(R.layout.homepage_items_loading, null);
		// The footer is attached before setAdapter in initListView, because older ListView
		// versions reject addFooterView once an adapter is set.
		listView.addFooterView(footerView);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loadingLayout);
		emptyLayout = (LinearLayout) footerView.findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) footerView.findViewById(R.id.emptyImage);
		emptyText = (TextView) footerView.findViewById(R.id.emptyText);
		footerImage = (ImageView) footerView.findViewById(R.id.footerImage);
		// The footer image starts hidden; showLoading makes it visible.
		footerImage.setVisibility(android.view.View.GONE);
		footerText = (TextView) footerView.findViewById(R.id.footerText);
		Drawable drawable = footerImage.getDrawable();
		// The animation is taken only if the layout's default drawable is an AnimationDrawable.
		// Otherwise loadingAnimation stays null until showLoading sets it.
		if ((drawable instanceof AnimationDrawable)) {
			loadingAnimation = (AnimationDrawable) drawable;
		}
	}

	/**
	 * 显示无内容状态及提示
	 */
	final void showEmpty() {
		// A null cursor counts as empty. When rows are present, the footer is left as it is.
		if (cursor == null || QZServiceImpl.getInstance().getMyFeedCount(cursor) == 0) {
			loadingLayout.setVisibility(android.view.View.GONE);
			emptyLayout.setVisibility(android.view.View.VISIBLE);
			emptyImage.setImageResource(R.drawable.news_list_null);
			emptyText.setText(R.string.no_content);
		}
	}

	/**
	 * Order matters: initFooter needs listView to exist, and the footer must be in place before
	 * the adapter.
	 */
	private void initListView() {
		listView = (QzoneFeedsListView) rootView.findViewById(R.id.aboutMeListView);
		listView.setRefreshListener(this);
		initFooter();
		adapter = new HomePageAboutMeListAdapter(context, userId);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new HomePageAboutMeListScrollListener(this));
	}

	/**
	 * 载入列表数据
	 */
	final void reloadData() {
		// The previous cursor is closed first, so each reload leaves only one cursor open. The new
		// one is read for the logged-in uin, then handed to the adapter and the list is redrawn.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		cursor = QZServiceImpl.getInstance().getMyFeedCursor(LoginData.getInstance().getUin());
		adapter.setCursor(cursor);
		adapter.notifyDataSetChanged();
	}

	public ListView getListView() {
		return listView;
	}

	public void setUserId(long userId) {
		// Registers the dispatch again if release removed it. Setting firstLoad means the next
		// show() also sends a fresh request, while the cached rows are reloaded right away.
		if (msgDispatch != null && !PadBase.getInstance().getMsgHandler().hasDispatch(msgDispatch)) {
			PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
		}
		this.userId = userId;
		firstLoad = true;
		// Stops any footer animation and hides both footer layouts, so no stale loading or empty
		// state remains for the new user.
		if (listView.getFooterViewsCount() > 0) {
			this.finishLoading(footerImage);
			this.emptyLayout.setVisibility(android.view.View.GONE);
			loadingLayout.setVisibility(android.view.View.GONE);
		}
		reloadData();
	}

	public void show() {
		listView.setVisibility(android.view.View.VISIBLE);
		// Only the first show after construction, setUserId or release loads cached rows and
		// requests page 0; later calls just make the list visible.
		if (firstLoad) {
			PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
			// The list is put in its refreshing state before the request goes out; meanwhile the
			// cached rows from reloadData are shown.
			listView.showRefreshing();
			reloadData();
			QZServiceImpl.getInstance().requestMyFeedList(PadBase.getInstance().getMsgHandler(), LoginData.getInstance().getUin(), 0);
			firstLoad = false;
		}
	}

	/**
	 * After this the adapter still refers to the closed cursor until the next show() reloads it.
	 */
	public void release() {
		// Clearing firstLoad makes the next show() register the dispatch again and reload.
		PadBase.getInstance().getMsgHandler().unregisterDispatch(msgDispatch);
		firstLoad = true;
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

}
