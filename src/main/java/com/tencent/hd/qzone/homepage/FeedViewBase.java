/*
 * Fills a feed item's ImageViews with bitmaps: a user portrait from the portrait store with a
 * default fallback, and up to three feed images. bindImages reads the shared image cache and shows
 * a hit through showScaledBitmap, which crops it to a square and caches the result. Any uncached
 * urls go to a FeedImageLoadTask. Each ImageView's tag holds the hash of the url it last bound, so
 * binding the same url again starts no new download. Subclasses use the context and inflater set
 * up by the constructor.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.R;

public abstract class FeedViewBase extends LinearLayout {

    protected LayoutInflater inflater;

    protected Context context;
    
    private BaseAdapter adapter;

    protected View contentView;

    public FeedViewBase(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Asks the portrait store for the uin's bitmap, passing the app handler; when it returns null
     * the default portrait drawable is shown instead.
     */
    protected void loadPortrait(ImageView view, long uploaderUin) {
        Bitmap b = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getHandler(), uploaderUin);
        if (b != null) {
            view.setImageBitmap(b);
        } else {
            ImageUtil.setImageOrDefault(context, view, null, R.drawable.portrait_default);
        }
    }

    protected void showScaledBitmap(ImageView iv, Bitmap bmp, boolean bNormalPic, String url) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap b = bmp;
        // Passes the shorter side as both target sizes, so an 800x600 bitmap goes to
        // extractThumbnail as 600x600; a square bitmap is used as is.
        if (w > h) {
            b = ImageUtil.extractThumbnail(b, h, h);
        } else if (h > w) {
            b = ImageUtil.extractThumbnail(b, w, w);
        }
        iv.setAdjustViewBounds(true);
        if (b != null) {
            iv.setImageBitmap(b);
            // The key is the url with a suffix, distinct from the plain url that bindImages looks
            // up.
            ImageCache.getInstance().put2(url + "FeedViewBase", b);
        }

    }

    // Shows the first image from the cache if present, otherwise starts a download of the given urls.
    protected void bindImages(ImageView iv, String url, ImageView iv2, String url2, ImageView iv3, String url3,
            boolean bNormalPic) {
        if (url == null || url.length() <= 0) {
            return;
        }
        iv.setVisibility(View.VISIBLE);
        // An untagged view reads as 0; otherwise the tag holds the hash of the url bound last.
        int preImage = iv.getTag() == null ? 0 : (Integer) iv.getTag();
        int thisImage = url == null ? -1 : url.hashCode();
        Bitmap b = ImageCache.getInstance().getBitmap(url);
        if (b != null) {
            iv.setTag(thisImage);
            iv.setVisibility(View.VISIBLE);
            showScaledBitmap(iv, b, bNormalPic, url);
            url = ""; // cleared, image download is not needed.
        }

        // Only a url different from the one last bound starts work, so repeated binds of one row
        // don't reissue downloads. After a cache hit the first url is now empty, so the task is
        // not asked to fetch it again.
        if (preImage != thisImage) {
            if ((url != null && url.length() != 0) || (url2 != null && url2.length() != 0)
                    || (url3 != null && url3.length() != 0)) {
                try {
                    // download the images that are not cached
                    new FeedImageLoadTask(this, bNormalPic, true, iv)
                            .execute(new String[] { url, url2, url3 });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On a cache miss, tag the view with the new hash now and show the loading placeholder
            // until the task delivers.
            if (url != null && url.length() > 0 && b == null) {
                iv.setTag(url.hashCode());
                iv.setVisibility(View.VISIBLE);
                ImageUtil.setImageOrDefault(context, iv, null, R.drawable.image_loading);// placeholder while loading
            } else if (b == null) {
                iv.setVisibility(View.GONE);
                iv.setTag(-1);
            }
        }
    }
}
