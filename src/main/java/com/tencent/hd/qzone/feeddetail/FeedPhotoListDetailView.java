/*
 * Shows an album's photos as pages of up to 18 through the custom Gallery and
 * FeedPhotoListDetailsAdapter. Its dispatch is registered on a handler shared by all instances in
 * init and on attach, and removed on detach. requestAlbumPhotos sends replies to this view's own
 * handler. loadCursorAdapter reads the album's cached photo list and either creates the adapter
 * with its page and scroll listeners or refreshes it.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cannon.Album;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.customerview.Gallery;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class FeedPhotoListDetailView extends FeedDetailBaseView {

	private View rootView;
	Album album;
	private Gallery gallery;
	private Cursor cursor = null;
	/**
	 * 1 is the paged list mode.
	 */
	int viewMode = 1;
	FeedPhotoListDetailsAdapter listAdapter = null;
	OnAlbumDetailsChangeListener detailsListener = null;
	private LinearLayout container = null;
	private ImMsgDispatch dispatchListener = new PhotoListMsgDispatch(this);
	private Handler handler = new PhotoListHandler(this);
	private Context context;
	/**
	 * Shared by every instance, so each view must remove its own dispatch.
	 */
	private static UIMsgHandler uiHandler = PadBase.getInstance().getUIMsgHandler();

	public FeedPhotoListDetailView(Context context1) {
		super(context1);
		context = context1;
		init();
	}

	public FeedPhotoListDetailView(Context context1, AttributeSet attrs) {
		super(context1, attrs);
		context = context1;
		init();
	}

	private void init() {

		rootView = LayoutInflater.from(context).inflate(
				R.layout.feed_photo_list, null);
		addView(rootView);

		gallery = (Gallery) rootView.findViewById(R.id.feed_photo_list);
		viewMode = 1;
		// album has not been assigned yet while a constructor is still running.
		if (album != null)
			requestAlbumPhotos(album, 1, 36);
		// Each instance adds its own dispatch to the shared handler until it is detached.
		uiHandler.registerDispatch(dispatchListener);
	}

	/**
	 * Posts message 411 on the shared handler, with the two ints as arg1 and arg2.
	 */
	final void sendUpdateMessage(int ai, int i) {
		Message message = uiHandler.obtainMessage();
		message.what = 411;
		message.arg1 = ai;
		message.arg2 = i;
		uiHandler.sendMessage(message);
	}

	/**
	 * A null album sends nothing.
	 */
	final void requestAlbumPhotos(Album album1, int i, int j) {
		if (album1 != null)
			QZServiceImpl.getInstance().requestPhotoList(handler,
					LoginData.getInstance().getUin(), album1.ownerUin,
					album1.albumId, i, j);
	}

	/**
	 * album must be set first, because its owner uin and album id are read without a null check.
	 */
	final void loadCursorAdapter() {
		cursor = QZServiceImpl.getInstance().getPhotoListCursor(
				LoginData.getInstance().getUin(), album.ownerUin,
				album.albumId);
		// The adapter and listeners are created once; later calls only swap the cursor and
		// refresh.
		if (listAdapter == null) {
			listAdapter = new FeedPhotoListDetailsAdapter(context, album);
			listAdapter.setCursor(cursor);
			gallery.setPageAdapter(listAdapter);
			gallery.setOnPageSelectedListener(new PageSelectedListener(this));
			gallery.setOnScrollStateListener(new ScrollStateListener(this));
		} else {
			listAdapter.setCursor(cursor);
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again when the view comes back; a dispatch already there is kept.
		uiHandler.registerDispatch(dispatchListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The shared handler drops this view's dispatch, so a closed view is not kept.
		uiHandler.unregisterDispatch(dispatchListener);
		super.onDetachedFromWindow();
	}
}
