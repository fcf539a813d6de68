/*
 * Renders one album tile, a cover image and a title with the photo count, on top of FeedViewBase,
 * which binds the cover image. Scaled covers are put into ImageCache under a key derived from the
 * URL.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.Album;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;

public class HomePageAlbumItemView extends FeedViewBase {
	private TextView titleText;
	private ImageView coverImage;

	private long userId;
	private Album album;

	public HomePageAlbumItemView(Context context, long userId) {
		super(context);
		contentView = inflater.inflate(R.layout.homepage_albumitem, null);
		addView(contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		titleText = (TextView) contentView.findViewById(R.id.albumTitle);
		coverImage = (ImageView) contentView.findViewById(R.id.albumCover);
		this.userId = userId;
	}

	public void hideContent() {
		titleText.setVisibility(android.view.View.GONE);
		coverImage.setVisibility(android.view.View.GONE);
	}

	@Override
	protected void showScaledBitmap(ImageView imageView, Bitmap data, boolean isComment, String url) {
		// Covers are cut to a 236 by 169 thumbnail. If that returns null, the image view keeps
		// what it had and nothing is cached.
		Bitmap scaledBitmap = ImageUtil.extractThumbnail(data, (int) (236), (int) (169));
		if (scaledBitmap != null) {
			imageView.setImageBitmap(scaledBitmap);
			// The key is the url with "FeedViewBase" appended, for example "a.jpg" becomes
			// "a.jpgFeedViewBase".
			ImageCache.getInstance().put2(url + "FeedViewBase", scaledBitmap);
		}
	}

	public void bindAlbum(Album album) {
		// An id of "-1" skips all binding. The album adapter leaves out such an album when it is
		// the last row.
		if (album.albumId.equals("-1")) // id为-1的相册不显示
			;
		else {
			// Both views are hidden first and only the title is shown again below, so the cover
			// stays hidden unless bindImages shows it.
			hideContent();
			this.album = album;
			bindImages(coverImage, album.coverUrl, null, null, null, null, false);
			String title = album.name;
			// The name is cut to 20 bytes before the count is appended, for example "Trip" with 12
			// photos becomes "Trip(12)".
			if (title != null)
				title = StringUtil.truncateByBytes(title, 20);
			titleText.setText(title + "(" + album.photoCount + ")");
			titleText.setVisibility(android.view.View.VISIBLE);
		}

	}
}
