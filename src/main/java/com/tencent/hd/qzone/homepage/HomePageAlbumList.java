/*
 * Shows a user's albums in a grid. The constructor registers a dispatch with the shared PadBase
 * handler and wires the grid, adapter and item click listener. On first use, show() loads the
 * cached albums and requests the list, with replies going to this object's own Handler. The cursor
 * is read for the logged-in uin and the viewed userId, and an empty result turns on an empty-tip
 * layout found in rootView. setUserId and release reset firstLoad so the next show() repeats the
 * load; release also closes the cursor and clears the CacheBmp bitmap cache.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.CacheBmp;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class HomePageAlbumList
{

	private GridView gridView;
	HomePageAlbumListAdapter adapter;
	private boolean firstLoad = true;
	private ImMsgDispatch msgDispatch = new HomePageAlbumDispatch(this);
	/**
	 * The request in show() replies to this Handler, not to the shared PadBase handler that the
	 * dispatch is registered with.
	 */
	private Handler handler = new HomePageAlbumHandler(this);
	private LayoutInflater inflater;
	private Context context;
	/**
	 * 页面根视图
	 */
	private View rootView;
	/**
	 * 被查看人的用户id
	 */
	long userId;
	/**
	 * Owned here: it is closed on every reload and on release.
	 */
	Cursor cursor;

	public HomePageAlbumList(Context context, View rootView, long userId)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
		this.userId = userId;
		this.rootView = rootView;
		initGridView();
	}

	final void showEmptyTip(boolean show)
	{
		LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.albumEmptyLayout);
		ImageView emptyImage = (ImageView) rootView.findViewById(R.id.albumEmptyImage);
		TextView emptyText = (TextView) rootView.findViewById(R.id.albumEmptyText);

		// The tip only appears while the album tab (about_meTab_id) is selected, so an empty album
		// list never draws over another tab.
		if (show && HomePageView.defaultTabId == R.id.about_meTab_id) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.news_list_null);
			emptyText.setText("暂无内容");
		} else {
			emptyLayout.setVisibility(View.GONE);
			emptyImage.setImageBitmap(null);
			emptyText.setText(" ");
		}
	}

	private void initGridView()
	{
		gridView = (GridView) rootView.findViewById(R.id.albumGrid);
		adapter = new HomePageAlbumListAdapter(context, userId);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new HomePageAlbumItemClickListener(this));
	}

	/**
	 * 载入列表数据
	 */
	final void reloadData()
	{
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		cursor = QZServiceImpl.getInstance().getAlbumListCursor(LoginData.getInstance().getUin(), userId);
		adapter.setCursor(cursor);
		adapter.notifyDataSetChanged();
		
		// This only turns the tip on. Hiding it is left to showEmptyTip(false), which show() calls
		// on first load.
		if (adapter.getCount() <= 0)
		{
			showEmptyTip(true);
		}
		
		
	}

	public View getGridView()
	{
		return gridView;
	}

	public void setUserId(long userId)
	{
		if (msgDispatch != null && !PadBase.getInstance().getMsgHandler().hasDispatch(msgDispatch)) {
			PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
		}
		this.userId = userId;
		firstLoad = true;
		// reloadData runs at once for the new userId, but no network request is sent until the
		// next show().
		reloadData();
	}

	public void show()
	{
		gridView.setVisibility(android.view.View.VISIBLE);
		if (firstLoad) {
			PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);
			reloadData();
			// Asks for page 0 of the viewed user's albums, with replies going to this object's
			// handler.
			QZServiceImpl.getInstance().requestAlbumListDefault(handler, LoginData.getInstance().getUin(), userId, 0,
					true);
			// Hides any tip reloadData just showed, since the request may still return albums.
			// With an empty cache, the tip stays off until a later show() finds the adapter empty.
			this.showEmptyTip(false);
			firstLoad = false;
		}else{
				// On later calls, an empty adapter shows the tip and hides the grid. The next
				// show() makes the grid visible again at its top.
				if (adapter.getCount() <= 0)
				{
					showEmptyTip(true);
					gridView.setVisibility(android.view.View.GONE);
				}
		}
	}

	public void release()
	{
		PadBase.getInstance().getMsgHandler().unregisterDispatch(msgDispatch);
		firstLoad = true;
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		// CacheBmp is reached through getInstance, so this empties the shared cache for every
		// caller.
		CacheBmp.getInstance().clear();
	}

}
