/*
 * Drives a pull-to-refresh list of a user's blog titles. It finds the QzoneFeedsListView in
 * rootView, attaches a footer that switches between a loading animation and an empty tip, and
 * binds HomePageBlogListAdapter to a cursor from QZServiceImpl for the logged-in uin and the
 * viewed userId. A message dispatch is registered with the shared PadBase handler at construction,
 * again in show(), and in setUserId if it is missing. The first show() after construction,
 * setUserId or release reloads the cached titles and requests page 0; pull-to-refresh repeats that
 * request.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

public class HomePageBlogList implements QzoneFeedsListView.onRefreshListener {
	QzoneFeedsListView listView;
	HomePageBlogListAdapter adapter;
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
	 * Set back to true by setUserId and release, so the next show() loads and requests again.
	 */
	private boolean firstLoad = true;
	private ImMsgDispatch msgDispatch = new HomePageBlogListMessageHandler(this);
	private LayoutInflater inflater;
	private Context context;
	private View rootView;
	long userId;
	/**
	 * Owned here: reloadData and release close it before dropping it.
	 */
	Cursor cursor;

	public HomePageBlogList(Context context, View rootView, long userId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
		this.userId = userId;
		this.rootView = rootView;
		initListView();
	}

	/**
	 * Requests the viewed userId's titles from offset 0, the same call show() makes on first load.
	 */
	@Override
	public void onRefresh() {
		// 请求最新一页的数据
		QZServiceImpl.getInstance().requestBlogTitleListDefault(
				PadBase.getInstance().getMsgHandler(), LoginData.getInstance().getUin(), this.userId,
				0, true);
	}

	/**
	 * 显示加载动画
	 * 
	 * @param emptyImage
	 */
	final void showLoading(ImageView emptyImage) {
		// A null image does nothing. The stop before start makes an animation that is already
		// running restart from its first frame.
		if (emptyImage != null) {
			emptyLayout.setVisibility(android.view.View.GONE);
			loadingLayout.setVisibility(android.view.View.VISIBLE);
			if (emptyImage.getId() == R.id.footerImage) {
				footerText.setText(R.string.loading);
			}
			emptyImage.setImageResource(R.anim.qz_loading);
			// The cast assumes R.anim.qz_loading yields an AnimationDrawable. It is stored so that
			// resetLoading can stop it later.
			loadingAnimation = (AnimationDrawable) emptyImage.getDrawable();
			if (loadingAnimation != null) {
				loadingAnimation.stop();
				loadingAnimation.start();
			}
			emptyImage.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * 重置加载样式
	 * 
	 * @param emptyImage
	 */
	final void resetLoading(ImageView emptyImage) {
		// Stops the animation stored last, whatever image it belongs to, then hides the given
		// image and puts the arrow back in the footer.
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
	 * 结束加载
	 * 
	 * @param emptyImage
	 */
	private void finishLoading(ImageView emptyImage) {
		// Stops and hides the image only if it currently holds an AnimationDrawable. For any
		// non-null argument, footerImage gets the arrow back.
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
	 * 初始化列表下方视图
	 */
	private void initFooter() {
	 // listView 不刷新页面加载动画
		footerView = (LinearLayout) inflater.inflate(R.layout.homepage_items_loading,
				null);
		// The footer is attached before initListView sets the adapter, because older ListView
		// versions reject footers added after that.
		listView.addFooterView(footerView);
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.loadingLayout);
		emptyLayout = (LinearLayout) footerView.findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) footerView.findViewById(R.id.emptyImage);
		emptyText = (TextView) footerView.findViewById(R.id.emptyText);
		footerImage = (ImageView) footerView.findViewById(R.id.footerImage);
		// The footer image starts hidden until showLoading makes it visible.
		footerImage.setVisibility(android.view.View.GONE);
		footerText = (TextView) footerView.findViewById(R.id.footerText);
		Drawable drawable = footerImage.getDrawable();
		// loadingAnimation stays null unless the layout's default drawable is an
		// AnimationDrawable.
		if ((drawable instanceof AnimationDrawable)) {
			loadingAnimation = (AnimationDrawable) drawable;
		}
	}

	/**
	 * 显示无内容状态及提示
	 */
	final void showEmpty() {
		// A null cursor counts as empty. When titles exist, the footer is left unchanged.
		if (cursor == null
				|| QZServiceImpl.getInstance().getBlogCount(cursor) == 0) {
			loadingLayout.setVisibility(android.view.View.GONE);
			emptyLayout.setVisibility(android.view.View.VISIBLE);
			emptyImage.setImageResource(R.drawable.news_list_null);
			emptyText.setText(R.string.no_content);
		}
	}

	/**
	 * initFooter needs listView, so the lookup comes first, and the footer must be in place before
	 * setAdapter.
	 */
	private void initListView() {
		listView = (QzoneFeedsListView) rootView
				.findViewById(R.id.blogListView);
		listView.setRefreshListener(this);
		initFooter();
		adapter = new HomePageBlogListAdapter(context, userId);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new HomePageBlogListScrollListener(this));
	}

	/**
	 * 载入列表数据
	 */
	final void reloadData() {
		// The old cursor is closed first, so only one stays open. The new one is read for the
		// logged-in uin and the current userId.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		cursor = QZServiceImpl.getInstance().getBlogListCursor(
				LoginData.getInstance().getUin(), userId);
		// userId goes to the adapter together with the cursor, so rows bound after a setUserId
		// show the new user's avatar and name.
		adapter.setCursor(cursor, userId);
		adapter.notifyDataSetChanged();
	}

	public ListView getListView() {
		return listView;
	}

	public void setUserId(long userId) {
		// Registers the dispatch only if it is missing, for example after release.
		if (msgDispatch != null && !PadBase.getInstance().getMsgHandler().hasDispatch(msgDispatch)) {
			PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
			Log.d("HomePageBlogList", "if register Handler");
		}
		this.userId = userId;
		firstLoad = true;
		// Stops any footer animation and hides both footer layouts, so no loading or empty state
		// carries over to the new user; cached titles are then loaded at once.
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
		// requests page 0.
		if (firstLoad) {
			PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
			// The list shows its refreshing state while the page-0 request is pending, over the
			// cached titles from reloadData.
			listView.showRefreshing();
			reloadData();
			QZServiceImpl.getInstance().requestBlogTitleListDefault(
					PadBase.getInstance().getMsgHandler(), LoginData.getInstance().getUin(),
					this.userId, 0, true);
			firstLoad = false;
		}
	}

	/**
	 * After this the adapter still refers to the closed cursor until the next show() reloads it.
	 */
	public void release() {
		// Clearing firstLoad makes the next show() register the dispatch again, reload and
		// request.
		PadBase.getInstance().getMsgHandler().unregisterDispatch(msgDispatch);
		firstLoad = true;
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		Log.d("HomePageBlogList", "if  closeWindow");
	}

}
