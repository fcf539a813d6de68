/*
 * Loads up to three feed images off the UI thread and places each in its ImageView as soon as it
 * is ready. execute takes three URLs. doInBackground copies them into a String array, and
 * loadImage tries ImageCache first, then ImageLoader, publishing one ImageLoadResult per URL.
 * onProgressUpdate routes each result by its position to the first, second or third view, where
 * applyBitmap sets the bitmap or a placeholder. The URL fields are written on the worker thread
 * and read on the UI thread during progress updates.
 */
package com.tencent.hd.qzone.friendtrend;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.util.ImageLoader;
import com.tencent.hd.qzone.util.ImageUtil;

import java.util.Arrays;
import com.tencent.hd.qzone.R;

class ImageLoadTask extends AsyncTask {
    ImageView firstImage;
    boolean forceLoad = false;
    final FriendTrendFeedView feedView;
    private String firstUrl = null;
    private String secondUrl = null;
    ImageView secondImage;
    private String thirdUrl = null;
    ImageView thirdImage;
    boolean rounded = false;

    public ImageLoadTask(FriendTrendFeedView friendtrendfeedview, boolean flag, boolean flag1, ImageView imageview, ImageView imageview1, ImageView imageview2) {
        super();
        feedView = friendtrendfeedview;
        rounded = flag;
        forceLoad = flag1;
        firstImage = imageview;
        secondImage = imageview1;
        thirdImage = imageview2;
    }

    protected Void loadImages(String as[]) {
        // Exactly three URLs are expected: fewer throws ArrayIndexOutOfBoundsException, and any
        // extras are ignored.
        String s = as[0];
        String s1 = as[1];
        String s2 = as[2];
        firstUrl = s;
        secondUrl = s1;
        thirdUrl = s2;
        loadImage(s, 0);
        loadImage(s1, 1);
        loadImage(s2, 2);
        return null;
    }

    /**
     * The cache key tells the two sources apart. A cache hit carries the hash of the URL plus
     * "FriendTrendFeedView" and is set directly. A network load carries the plain URL hash and
     * goes through feedView.applyBitmap, with rounding, only if the view's Integer tag still
     * equals that hash, so a view now tagged for another URL is left alone.
     */
    void applyBitmap(ImageView imageview, ImageLoadResult imageloadresult, String s) {
        ImageLoader.AsycBitmap asycbitmap = imageloadresult.bitmap;
        Bitmap bitmap = asycbitmap.bitmap;
        if (bitmap != null) {
            String s1 = (new StringBuilder(String.valueOf(s))).append("FriendTrendFeedView").toString();
            if (imageloadresult.cacheKey == s1.hashCode())
                imageview.setImageBitmap(bitmap);
            else if (((Integer) imageview.getTag()).intValue() == imageloadresult.cacheKey)
                feedView.applyBitmap(imageview, bitmap, rounded, s);
        } else
        if (asycbitmap.resultCode == ImageLoader.AsycBitmap.LOAD_NETWORK_ERROR)
            ImageUtil.setImageOrDefault(feedView.context, imageview, bitmap, R.drawable.feed_image_failed);
        else
            ImageUtil.setImageOrDefault(feedView.context, imageview, bitmap, R.drawable.image_loading);
    }

    void loadImage(String s, int i) {
        // A null or empty URL publishes nothing, so its view keeps what it showed.
        if (s != null && s.length() != 0) {
            ImageLoadResult imageloadresult = new ImageLoadResult(feedView);
            imageloadresult.position = i;
            // The same suffixed key is hashed below as the cacheKey, which applyBitmap later uses
            // to recognise a cache hit.
            Bitmap bitmap = ImageCache.getInstance().getBitmap((new StringBuilder(String.valueOf(s))).append("FriendTrendFeedView").toString());
            if (bitmap != null) {
                ImageLoader.AsycBitmap asycbitmap = new ImageLoader.AsycBitmap();
                asycbitmap.bitmap = bitmap;
                asycbitmap.resultCode = ImageLoader.AsycBitmap.LOAD_SUCCESS;
                imageloadresult.bitmap = asycbitmap;
                imageloadresult.cacheKey = (new StringBuilder(String.valueOf(s))).append("FriendTrendFeedView").toString().hashCode();
                publishProgress(new ImageLoadResult[] {
                    imageloadresult
                });
            } else {
                // This is a blocking load on the worker thread; forceLoad is passed straight to
                // ImageLoader.
                imageloadresult.bitmap = ImageLoader.loadBitmap(s, null, forceLoad);
                imageloadresult.cacheKey = s.hashCode();
                publishProgress(new ImageLoadResult[] {
                    imageloadresult
                });
            }
        }
    }

    protected void onFinished(Void void1) {
        super.onPostExecute(void1);
    }

    /**
     * Only the first element is read, because loadImage publishes one result per call. A position
     * outside 0 to 2 matches no case and is ignored.
     */
    protected void applyProgress(ImageLoadResult aimageloadresult[]) {
        super.onProgressUpdate(aimageloadresult);
        ImageLoadResult imageloadresult = aimageloadresult[0];
        switch (imageloadresult.position) {
            case 0:
                applyBitmap(firstImage, imageloadresult, firstUrl);
                break;
            case 1:
                applyBitmap(secondImage, imageloadresult, secondUrl);
                break;
            case 2:
                applyBitmap(thirdImage, imageloadresult, thirdUrl);
                break;
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        // execute(url, url2, url3) hands the urls over in an Object[]
        return loadImages(Arrays.copyOf(aobj, aobj.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj) {
        onFinished((Void) obj);
    }

    @Override
    protected void onProgressUpdate(Object aobj[]) {
        applyProgress((ImageLoadResult[]) aobj);
    }

}
