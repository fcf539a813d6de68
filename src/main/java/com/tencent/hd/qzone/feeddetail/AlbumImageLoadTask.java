/*
 * Loads one album image off the UI thread and paints the outcome into a single image view.
 * doInBackground fetches the image through ImageLoader and publishes a holder. The framework then
 * delivers that holder on the UI thread to onProgressUpdate, which forwards it to updateProgress
 * and then to applyResult.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.ImageLoader;
import com.tencent.hd.qzone.util.ImageUtil;

class AlbumImageLoadTask extends AsyncTask<String, AlbumItemHolder, Void> 
{
	final FeedPhotoAlbumItemView albumItemView;

	boolean useCache = false;
	String currentUrl = null;
	ImageView imageView;

	public AlbumImageLoadTask(FeedPhotoAlbumItemView view, boolean useLocalImage, ImageView imageView)
	{
		this.albumItemView = view;
		this.useCache = useLocalImage;
		this.imageView = imageView;
	}

	@Override
	protected Void doInBackground( final String... args ) 
	{
		// Exactly one URL argument is expected; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		String url = args[0];
		currentUrl = url;
		
		loadBitmap(url, 0);
        
        return null;
	}

	void applyResult(ImageView v, AlbumItemHolder holder)
	{
		ImageLoader.AsycBitmap bm = holder.bitmap;
		
		// A bitmap is shown through the item view; otherwise the network-error code picks one
		// failure drawable and every other code picks the other, each passed along with the null
		// bitmap.
		if(bm.bitmap != null ) {
			albumItemView.showBitmap(v, bm.bitmap, currentUrl);
		}else if( bm.resultCode == ImageLoader.AsycBitmap.LOAD_NETWORK_ERROR){
	   		ImageUtil.setImageOrDefault(albumItemView.context, v, bm.bitmap, R.drawable.ic_detail_loadfail);
		}else
	   		ImageUtil.setImageOrDefault(albumItemView.context, v, bm.bitmap, R.drawable.ic_photo_loadfailed);
	
	}

	void loadBitmap(String url, int nState) {
		// A null or empty URL publishes nothing, so the image view keeps whatever it showed
		// before.
		if (url == null || url.length() == 0) return;

		AlbumItemHolder holder = new AlbumItemHolder(albumItemView);
		holder.state = nState;
		holder.bitmap = ImageLoader.loadBitmap(url, null, useCache);
		holder.count = url.hashCode();
		this.publishProgress(holder);
	}

	protected void finishLoad( Void result ) 
	{
		super.onPostExecute(result);
	}

	protected void updateProgress( AlbumItemHolder... values ) 
	{
		super.onProgressUpdate(values);
        
		AlbumItemHolder holder = values[0];
        
		// Only state 0, the value doInBackground passes to loadBitmap, reaches applyResult.
		switch (holder.state)
		{
			case 0:
			{
				applyResult(imageView, holder);
			}
			break;

			default: break;
		}
	}
    
    @Override
    protected void onPostExecute(Void result) {
    	this.finishLoad(result);
    }

    @Override
    protected void onProgressUpdate(AlbumItemHolder...values) {
    	this.updateProgress(values);
    }

}
