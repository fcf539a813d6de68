/*
 * Shows the photos of an album or of a photo-upload feed in two modes: mode 0 is a
 * one-photo-at-a-time Gallery, and mode 1 is a paged list gallery of 18-photo pages. Every
 * constructor sets the same field defaults and calls init. init inflates the layout, wires the
 * gallery listeners, and then either requests the album's photo list for the chosen mode or shows
 * the feed's up to three URLs through bindFeed. feedId and feedKey, set in init or bindFeed, are
 * the key that later photo-list requests and cursor reads use. The message dispatch lives on a
 * handler shared by all instances: it is registered in init and removed on detach. setViewMode
 * swaps the visible gallery, toolbar icons, action view and seek bar.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import cannon.Album;
import cannon.PhotoUploadFeed;

import com.tencent.hd.qzone.QzoneShowImage;
import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedPhotoDetailView extends FeedDetailBaseView implements
		OnDetailActionExecuteListener {

	private View rootView;
	Gallery gallery;// 浏览模式
	Album album;
	QZoneViewFeed feed;
	private Context context;
	FeedDetailCommentWindow commentWindow;
	private FrameLayout toolbar;
	private View actionView;
	/**
	 * The Gallery's first selection. It defaults to 2 unless the album constructor passes a value.
	 */
	private int initialIndex;
	/**
	 * 0 selects the single-photo gallery and 1 the list gallery. setViewMode logs an error for any
	 * other value.
	 */
	int viewMode;
	private GridView gridView;
	private com.tencent.hd.qzone.customerview.Gallery listGallery;
	FeedPhotoListDetailsAdapter listAdapter;
	OnAlbumDetailsChangeListener detailsListener;
	String commentKey;
	/**
	 * The album owner's uin when opened from an album, or the feed author's uin when opened from a
	 * feed.
	 */
	private long feedId;
	/**
	 * The album id. Together with feedId and the login uin it picks the photo-list cursor.
	 */
	private String feedKey;
	private Cursor cursor;
	/**
	 * Filled by bindFeed with each feed photo URL mapped to its photo id. Entries are added even
	 * for URLs that are null or empty.
	 */
	HashMap pending;
	private FeedPhotoImageAdapter imageAdapter;

	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private ImMsgDispatch msgDispatch;

	private Handler handler;
	private SeekBar seekBar;
	/**
	 * Shared by all instances and set once in the static block, so PadBase's UI handler must exist
	 * when this class first loads.
	 */
	private static UIMsgHandler uiHandler;
	private static long timestamp;

	/**
	 * The field defaults must be set before init, because init reads pending, itemSelectedListener
	 * and msgDispatch.
	 */
	public FeedPhotoDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commentWindow = null;
		toolbar = null;
		actionView = null;
		initialIndex = 2;
		viewMode = 0;
		listGallery = null;
		listAdapter = null;
		detailsListener = null;
		commentKey = null;
		pending = new HashMap();
		itemSelectedListener = new PhotoSelectedListener(this);
		msgDispatch = new PhotoDetailMsgDispatch(this);
		handler = new PhotoDetailHandler(this);
		seekBar = null;
		init();
	}

	/**
	 * album, initialIndex and viewMode are assigned before init because init picks its request
	 * from them.
	 */
	public FeedPhotoDetailView(Context context, Album album1,
			int initalIndex, int viewMode) {
		super(context);
		commentWindow = null;
		toolbar = null;
		actionView = null;
		initialIndex = 2;
		this.viewMode = 0;
		listGallery = null;
		listAdapter = null;
		detailsListener = null;
		commentKey = null;
		pending = new HashMap();
		itemSelectedListener = new PhotoSelectedListener(this);
		msgDispatch = new PhotoDetailMsgDispatch(this);
		handler = new PhotoDetailHandler(this);
		seekBar = null;
		album = album1;
		initialIndex = initalIndex;
		this.viewMode = viewMode;
		init();
	}

	/**
	 * album stays null, so init takes the bindFeed path.
	 */
	public FeedPhotoDetailView(Context context, QZoneViewFeed feed1) {
		super(context);
		commentWindow = null;
		toolbar = null;
		actionView = null;
		initialIndex = 2;
		viewMode = 0;
		listGallery = null;
		listAdapter = null;
		detailsListener = null;
		commentKey = null;
		pending = new HashMap();
		itemSelectedListener = new PhotoSelectedListener(this);
		msgDispatch = new PhotoDetailMsgDispatch(this);
		handler = new PhotoDetailHandler(this);
		seekBar = null;
		feed = feed1;
		init();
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
	 * Replies go to this view's own handler, unlike requestPhotos, which uses PadBase's UI
	 * handler. A null album sends nothing.
	 */
	void requestAlbumPhotos(Album album1, int i, int j) {
		if (album1 != null)
			QZServiceImpl.getInstance().requestPhotoList(handler,
					LoginData.getInstance().getUin(), album1.ownerUin,
					album1.albumId, i, j);
	}

	/**
	 * CLEAR_TOP brings an existing QzoneShowImage activity to the top instead of stacking another
	 * one. The URL travels under the "url_intent" extra.
	 */
	void openImage(String s) {
		Intent intent = new Intent(context, QzoneShowImage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url_intent", s);
		context.startActivity(intent);
	}

	/**
	 * Does nothing until setCommentWindow has supplied actionView.
	 */
	final void setActionVisibility(int i) {
		if (actionView != null)
			((FeedDetailActionView) actionView
					.findViewById(R.id.feed_detail_action))
					.setVisibility(i);
	}

	/**
	 * The request always covers offset 0 with count 30, whatever i is.
	 */
	private void requestPhotos(int i) {
		QZServiceImpl.getInstance().requestPhotoList(
				PadBase.getInstance().getUIMsgHandler(),
				LoginData.getInstance().getUin(), feedId,
				feedKey, 0, 30);
	}

	private void init() {
		context = getContext();
		rootView = LayoutInflater.from(context).inflate(
				R.layout.feed_photo_view, null);
		addView(rootView);
		listGallery = (com.tencent.hd.qzone.customerview.Gallery) rootView.findViewById(R.id.feed_photo_list);
		gallery = (Gallery) rootView.findViewById(R.id.feed_photo_detail);
		gridView = (GridView) rootView.findViewById(R.id.feed_photo_grid);
		// This selection is set before any adapter exists, and loadCursorAdapter sets it again
		// once data is bound.
		gallery.setSelection(initialIndex);
		gallery.setOnItemSelectedListener(itemSelectedListener);
		gallery.setOnItemClickListener(new AlbumItemClickListener(this));
		// The pending map is emptied before bindFeed refills it.
		pending.clear();
		// With an album and a viewMode other than 0 or 1, no request is sent.
		if (album != null) {
			if (viewMode == 0) {
				listGallery.setVisibility(View.INVISIBLE);
				gallery.setVisibility(View.VISIBLE);
				feedKey = album.albumId;
				feedId = album.ownerUin;
				requestPhotos(initialIndex);
			} else if (viewMode == 1) {
				listGallery.setVisibility(View.VISIBLE);
				gallery.setVisibility(View.INVISIBLE);
				feedKey = album.albumId;
				feedId = album.ownerUin;
				requestAlbumPhotos(album, 1, 36);
			}
		} else {
			bindFeed();
		}
		// Paired with the unregister call in onDetachedFromWindow.
		uiHandler.registerDispatch(msgDispatch);
	}

	/**
	 * Opened from a feed, the view does not switch itself. It builds an Album from feedKey and
	 * feedId, with the feed's album name and its publish time in total, and posts it as message
	 * 410 with arg2 1.
	 */
	final void setViewMode(int mode) {
		if (album == null && feed != null) {
			Album albumx = new Album();
			albumx.albumId = feedKey;
			albumx.ownerUin = feedId;
			albumx.photoCount = 0;
			albumx.name = feed.getPhotoUploadFeed().getAlbumName();
			albumx.total = feed.getPubTime();
			Message message = uiHandler.obtainMessage();
			message.what = 410;
			message.arg1 = 0;
			message.arg2 = 1;
			message.setData(null);
			message.obj = albumx;
			uiHandler.sendMessage(message);
		} else {
			ImageView imageLeft;
			ImageView imageRight;
			// The toolbar icons stay null until setCommentWindow runs, and then the icon swaps are
			// skipped.
			if (toolbar != null) {
				imageLeft = (ImageView) toolbar
						.findViewById(R.id.feed_detail_topbar_left);
				imageRight = (ImageView) toolbar
						.findViewById(R.id.feed_detail_topbar_main);
			} else {
				imageLeft = null;
				imageRight = null;
			}
			viewMode = mode;
			if (mode == 0) {
				listGallery.setVisibility(View.INVISIBLE);
				gallery.setVisibility(View.VISIBLE);
				setActionVisibility(View.VISIBLE);
				if (imageLeft != null && imageRight != null) {
					imageLeft.setVisibility(View.GONE);
					imageRight.setVisibility(View.VISIBLE);
				}
				// In mode 0 the seek bar shows only for more than one photo; in mode 1 only for
				// more than 18, that is, more than one page. For example, 10 photos show it only
				// in mode 0, and 20 photos show it in both modes.
				if (seekBar != null && album != null)
					if (album.photoCount <= 1) {
						seekBar.setVisibility(View.GONE);
					} else {
						seekBar.setVisibility(View.VISIBLE);
					}
			} else if (mode == 1) {
				listGallery.setVisibility(View.VISIBLE);
				gallery.setVisibility(View.INVISIBLE);
				setActionVisibility(View.INVISIBLE);
				if (imageLeft != null && imageRight != null) {
					imageLeft.setVisibility(View.VISIBLE);
					imageRight.setVisibility(View.GONE);
				}
				if (seekBar != null && album != null)
					if (album.photoCount <= 18) {
						seekBar.setVisibility(View.GONE);
					} else {
						seekBar.setVisibility(View.VISIBLE);
					}
			} else {
				Log.e("", "error happen");
			}
		}
	}

	/**
	 * The first URL is always listed, and the second and third are listed only when non-empty. For
	 * example, photoUrl "a", photoUrl2 "" and photoUrl3 "c" give the list [a, c].
	 */
	private void bindFeed() {
		ArrayList arraylist = new ArrayList();
		PhotoUploadFeed photouploadfeed = feed.getPhotoUploadFeed();
		String s = photouploadfeed.photoUrl;
		String s1 = photouploadfeed.photoUrl2;
		String s2 = photouploadfeed.photoUrl3;
		feedKey = photouploadfeed.albumId;
		feedId = feed.getUin();
		arraylist.add(s);
		pending.put(s, photouploadfeed.photoId);
		pending.put(s1, photouploadfeed.photoId2);
		pending.put(s2, photouploadfeed.photoId3);
		if (s1 != null && s1.length() > 0)
			arraylist.add(s1);
		if (s2 != null && s2.length() > 0)
			arraylist.add(s2);
		// The adapter is created in URL mode (0) the first time; after that its list is swapped
		// and refreshed.
		if (imageAdapter == null) {
			imageAdapter = new FeedPhotoImageAdapter(context, arraylist, 0);
			gallery.setAdapter(imageAdapter);
		} else {
			imageAdapter.setUrls(arraylist);
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the cached photo list for feedId and feedKey. If none exists, it requests offset 0
	 * with count 30 and still binds the null cursor in cursor mode (1). The selection is set
	 * afterwards so it applies to the new data.
	 */
	final void loadCursorAdapter() {
		cursor = QZServiceImpl.getInstance()
				.getPhotoListCursor(LoginData.getInstance().getUin(), feedId,
						feedKey);
		if (cursor == null)
			QZServiceImpl.getInstance().requestPhotoList(
					PadBase.getInstance().getUIMsgHandler(),
					LoginData.getInstance().getUin(), feedId,
					feedKey, 0, 30);
		if (imageAdapter == null) {
			imageAdapter = new FeedPhotoImageAdapter(context, cursor, 1);
			gallery.setAdapter(imageAdapter);
		} else {
			imageAdapter.setCursor(cursor);
			imageAdapter.notifyDataSetChanged();
		}
		gallery.setSelection(initialIndex);
	}

	/**
	 * Uses the album's own key when there is one. A photoCount of 0 is filled from the cursor
	 * here, and the seek bar is shown once the count passes 18.
	 */
	final void loadListAdapter() {
		if (album == null) {
			cursor = QZServiceImpl.getInstance()
					.getPhotoListCursor(LoginData.getInstance().getUin(), feedId,
							feedKey);
		} else {
			cursor = QZServiceImpl.getInstance().getPhotoListCursor(LoginData.getInstance().getUin(),
							album.ownerUin, album.albumId);
			if (album.photoCount == 0) {
				album.photoCount = QZServiceImpl.getInstance().getPhotoCount(
						cursor);
				if (seekBar != null && album.photoCount > 18)
					seekBar.setVisibility(View.VISIBLE);
			}
		}
		// The first call creates the adapter and attaches the page and scroll listeners once;
		// later calls only swap the cursor.
		if (listAdapter == null) {
			listAdapter = new FeedPhotoListDetailsAdapter(context, album);
			listAdapter.setCursor(cursor);
			listGallery.setPageAdapter(listAdapter);
			listGallery.setOnPageSelectedListener(new PageSelectedListener(this));
			listGallery.setOnScrollStateListener(new ScrollStateListener(this));
			return;
		} else {
			listAdapter.setCursor(cursor);
			listAdapter.notifyDataSetChanged();
			return;
		}
	}

	/**
	 * Returns one constant when an album is set, another when only a feed is set, and -1 for
	 * neither. getActionItem compares against these constants to choose what to return.
	 */
	@Override
	public int getActionCount() {
		if (album != null)
			return 743434;
		return !(feed != null) ? -1 : 646465;
	}

	@Override
	public Object getActionItem(int i) {
		if (getActionCount() == 743434)
			return album;
		return !(getActionCount() == 646465) ? null
				: feed;
	}

	/**
	 * Optional. Every seek-bar change in this class is skipped while it is null.
	 */
	public void setSeekBar(SeekBar seekbar) {
		seekBar = seekbar;
	}

	/**
	 * Supplies the toolbar and action view that setViewMode and setActionVisibility act on.
	 */
	public void setCommentWindow(FeedDetailCommentWindow feeddetailcommentwindow,
			FrameLayout framelayout, View view) {
		commentWindow = feeddetailcommentwindow;
		actionView = view;
		toolbar = framelayout;
	}

	@Override
	public int getActionType() {
		return 4;
	}

	@Override
	public String getActionTitle() {
		return commentKey;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		uiHandler.unregisterDispatch(msgDispatch);
	}

	static {
		uiHandler = PadBase.getInstance().getUIMsgHandler();
		timestamp = 0L;
	}

}
