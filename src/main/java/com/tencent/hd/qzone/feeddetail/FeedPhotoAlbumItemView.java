/*
 * Shows up to 18 photo thumbnails from a photo-list cursor in a fixed grid of image views inflated
 * from a layout. init collects the grid's eighteen image views into an array whose index matches
 * the photo index in the cursor. bindCursor walks those indexes and hands each photo's image URL
 * to loadPhoto. loadPhoto either shows a cached bitmap at once or starts an AlbumImageLoadTask.
 * showBitmap scales a bitmap and stores it under the same cache key that loadPhoto reads, so a
 * later bind of the same URL is served from the cache.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cannon.Photo;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class FeedPhotoAlbumItemView extends FrameLayout {
	Context context;
	private View rootView;
	/**
	 * Set by bindCursor. Each getPhoto call in the loop reads from it.
	 */
	private Cursor cursor;
	private int position;
	private ImageView photoView0;
	private ImageView photoView1;
	private ImageView photoView2;
	private ImageView photoView3;
	private ImageView photoView4;
	private ImageView photoView5;
	private ImageView photoView6;
	private ImageView photoView7;
	private ImageView photoView8;
	private ImageView photoView9;
	private ImageView photoView10;
	private ImageView photoView11;
	private ImageView photoView12;
	private ImageView photoView13;
	private ImageView photoView14;
	private ImageView photoView15;
	private ImageView photoView16;
	private ImageView photoView17;
	/**
	 * Slot k shows photo k of the bound cursor. It is filled in layout-id order by init and sized
	 * by MAX_COUNT.
	 */
	private ImageView[] photoViews;

	public FeedPhotoAlbumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FeedPhotoAlbumItemView(Context context) {
		super(context);
		init();
	}

	/**
	 * The view is made visible even when bitmap is null, but nothing is drawn or cached then. A
	 * non-null bitmap is scaled to 148 by 148 before caching, so the cache holds the scaled copy.
	 * It is stored under the URL with "FeedPhotoAlbumItemView" appended, the same key loadPhoto
	 * looks up.
	 */
	final void showBitmap(ImageView imageview, Bitmap bitmap, String ps1) {
		imageview.setVisibility(View.VISIBLE);
		if (bitmap != null) {
			bitmap = ImageUtil.scaleBitmap(bitmap, 148, 148);
			imageview.setImageBitmap(bitmap);
			ImageCache.getInstance().put2(ps1 + "FeedPhotoAlbumItemView", bitmap);
		}
	}

	/**
	 * A cache hit sets the image right away. A miss starts an async task with the URL as its only
	 * argument and the target image view passed in, so the result can reach the right slot.
	 */
	private void loadPhoto(ImageView imageview, String ps1) {
		Bitmap bitmap;
		bitmap = ImageCache.getInstance().getBitmap(ps1 + "FeedPhotoAlbumItemView");
		if (bitmap != null) {
			Log.d("FeedPhotoAlbumItemView", "getCache");
			imageview.setImageBitmap(bitmap);
		} else {
			AlbumImageLoadTask albuimageloadtask = new AlbumImageLoadTask(this, true, imageview);
			String as[] = new String[1];
			as[0] = ps1;
			albuimageloadtask.execute(as);
		}
	}

	/**
	 * Both constructors call this, and it must run before bindCursor because it allocates
	 * photoViews. The layout is inflated with no parent and then added as this frame's only child.
	 */
	public void init() {
		context = getContext();

		rootView = LayoutInflater.from(context).inflate(R.layout.photo_album_item, null);
		this.addView(rootView);
		// MAX_COUNT is a static constant, so it is already 18 here even though it is declared
		// further down.
		photoViews = new ImageView[MAX_COUNT];

		photoView0 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_0);
		photoView1 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_1);
		photoView2 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_2);
		photoView3 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_3);
		photoView4 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_4);
		photoView5 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_5);
		photoView6 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_6);
		photoView7 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_7);
		photoView8 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_8);
		photoView9 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_9);
		photoView10 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_10);
		photoView11 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_11);
		photoView12 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_12);
		photoView13 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_13);
		photoView14 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_14);
		photoView15 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_15);
		photoView16 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_16);
		photoView17 = (ImageView) rootView.findViewById(R.id.photo_album_item_photo_17);

		photoViews[0] = photoView0;
		photoViews[1] = photoView1;
		photoViews[2] = photoView2;
		photoViews[3] = photoView3;
		photoViews[4] = photoView4;
		photoViews[5] = photoView5;
		photoViews[6] = photoView6;
		photoViews[7] = photoView7;
		photoViews[8] = photoView8;
		photoViews[9] = photoView9;
		photoViews[10] = photoView10;
		photoViews[11] = photoView11;
		photoViews[12] = photoView12;
		photoViews[13] = photoView13;
		photoViews[14] = photoView14;
		photoViews[15] = photoView15;
		photoViews[16] = photoView16;
		photoViews[17] = photoView17;
	}

	/**
	 * Stores the cursor and position, then loads every slot whose photo exists.
	 */
	public void bindCursor(Cursor cursor1, int i) {
		cursor = cursor1;
		position = i;
		QZServiceImpl.getInstance().getPhotoCount(cursor);
		int k = 0;
		// k runs from 0 to MAX_COUNT - 1, that is 0 to 17. A null photo leaves its slot as it was,
		// so a reused view keeps whatever it showed before.
		do {
			if (k >= MAX_COUNT) {
				return;
			}
			Photo photo = QZServiceImpl.getInstance().getPhoto(cursor, k);
			if (photo != null) {
				String s = photo.imageUrl;
				loadPhoto(photoViews[k], s);
			}
			k++;
		}
		while (true);
	}

	/**
	 * Must equal the number of photo_album_item_photo ids the layout provides. A larger value
	 * would put null image views into photoViews, and loadPhoto would then be handed null.
	 */
	private static final int MAX_COUNT = 18;

}
