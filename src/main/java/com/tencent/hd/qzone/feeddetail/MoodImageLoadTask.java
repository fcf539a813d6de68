/*
 * Loads a mood image off the UI thread, then on the UI thread shows it as a thumbnail at a fixed
 * width and height or shows a failure drawable. The path runs doInBackground, loadBitmap,
 * publishProgress, onProgressUpdate, updateProgress and then applyResult.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.ImageLoader;

class MoodImageLoadTask extends AsyncTask<String, MoodPhotoHolder, Void> 
{
	final FeedMoodDetailView moodView;

	boolean useCache = false;
	private String currentUrl = null;
	ImageView imageView;
	private int width, height;

	public MoodImageLoadTask(FeedMoodDetailView parent, boolean useLocalImage, ImageView imageView, int width, int height)
	{
		this.moodView = parent;
		this.useCache = useLocalImage;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Void doInBackground( final String... args ) 
	{
		String url = args[0];
		// execute needs a URL and a second argument, which is passed to ImageLoader as uid; fewer
		// than two arguments throw ArrayIndexOutOfBoundsException.
		String uid = args[1];
		currentUrl = url;
		
		loadBitmap(url, uid, 0);
        
        return null;
	}
	
	void applyResult(ImageView v, MoodPhotoHolder holder)
	{
		ImageLoader.AsycBitmap bm = holder.bitmap;
		
		if(bm.bitmap != null ) {
			int actualHeight = height;
			// The width and height given to the constructor are passed on unchanged.
			moodView.setThumbnail(v, bm.bitmap, width, actualHeight, currentUrl);
		}else if( bm.resultCode == ImageLoader.AsycBitmap.LOAD_NETWORK_ERROR){
	   		// The network-error code gets one failure drawable, and any other failure gets the
	   		// other.
	   		v.setImageDrawable(moodView.context.getResources().getDrawable(R.drawable.ic_detail_loadfail));
		}else
	   		v.setImageDrawable(moodView.context.getResources().getDrawable(R.drawable.ic_photo_loadfailed));
	}

	void loadBitmap(String url, String uid, int nState) {
		// A null or empty URL publishes nothing and leaves the view as it was.
		if (url == null || url.length() == 0) return;

		MoodPhotoHolder holder = new MoodPhotoHolder(moodView);
		holder.state = nState;
		holder.bitmap = ImageLoader.loadBitmap(url, uid, useCache);
		holder.version = url.hashCode();
		this.publishProgress(holder);
	}

	protected void finishLoad( Void result ) 
	{
		super.onPostExecute(result);
	}

	protected void updateProgress( MoodPhotoHolder... values ) 
	{
		super.onProgressUpdate(values);
        
		MoodPhotoHolder holder = values[0];
        
		// Only state 0, the value doInBackground passes, is applied.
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
    protected void onProgressUpdate(MoodPhotoHolder...values) {
    	this.updateProgress(values);
    }
	
}
