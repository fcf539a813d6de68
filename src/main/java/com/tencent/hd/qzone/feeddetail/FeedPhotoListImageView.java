/*
 * Shows one page of up to eighteen photo thumbnails in three rows of six and loads missing
 * thumbnails one at a time. setData fills the cells, showing bitmaps each PhotoPic already holds
 * and queueing the rest in pendingViews. loadPendingImages starts a PhotoLoadTask for one queued
 * picture. applyBitmap takes a loaded bitmap, stores it and starts the next load. The static
 * paused flag stops this chain for every instance.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.Album;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.customerview.ImageViewClip;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.hd.qzone.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Shows one page of photo thumbnails in the feed detail
 * Tags: feed detail
 *
 */
public class FeedPhotoListImageView extends FrameLayout{
	Context context;
	private View contentView;
	private LinearLayout photoRows;
	
	/**
	 * Static, so it is fetched once when the class initializes and shared by every instance.
	 */
	static UIMsgHandler uiHandler = PadBase.getInstance().getHandler();
	/**
	 * Maps each queued ImageView to the PhotoPic it should show; an entry leaves the map when its
	 * load starts.
	 */
	HashMap pendingViews = new HashMap();
	/**
	 * Static, so pausing one instance pauses loading in all of them.
	 */
	static boolean paused = false;

	public FeedPhotoListImageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public FeedPhotoListImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	  	initViews();
	}

	public FeedPhotoListImageView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.context = context;
	  	initViews();
	}

	void applyBitmap(FeedPhotoListDetailsAdapter.PhotoPic pic, ImageView v, Bitmap bitmap){
		// While paused, the result is dropped, the PhotoPic is left unchanged and no further load
		// starts.
		if( !paused ){
			if( bitmap != null ){
				v.setImageBitmap(bitmap);
				pic.loaded = true;
				pic.bitmap = bitmap;
			} else {
				// A failed load marks the picture unloaded, so a later setData queues it again.
				pic.loaded = false;
			}
			
			// Each finished load starts the next pending one, so loads run one after another.
			loadPendingImages();
		}
	}
	
	private void loadPicture(FeedPhotoListDetailsAdapter.PhotoPic pic, String url, ImageView v){
        new PhotoLoadTask(this, pic, v).execute(url);
	}
	
	private void initViews(){
		contentView = LayoutInflater.from(context).
                inflate(R.layout.feeddetailfragment_photolistpart, null);
		
		addView(contentView);
	
		photoRows = (LinearLayout)contentView.findViewById(R.id.details_photo_row);
	}
	
	// starts loading the first pending picture that has no bitmap yet, shows the cached ones
	private void loadPendingImages()
	{
		// HashMap order, not grid order, decides which cell loads first.
		Iterator itor = pendingViews.keySet().iterator();
		while( itor.hasNext() )
		{
			ImageView v = (ImageView)itor.next();
			FeedPhotoListDetailsAdapter.PhotoPic pic = (FeedPhotoListDetailsAdapter.PhotoPic)pendingViews.get(v);
			if( pic.bitmap == null )
			{
				loadPicture(pic, StringUtil.normalizeBoardUrl(pic.photo.thumbUrl), v);
    			// Break right after removing, because advancing the HashMap's fail-fast iterator
    			// after a change would throw ConcurrentModificationException.
    			pendingViews.remove(v);
    			break;
			} else {
				// Queued pictures that already hold a bitmap are shown at once but stay in the
				// map.
				v.setImageBitmap(pic.bitmap);
				pic.bitmap = pic.bitmap;
				pic.loaded = true;
			}
		}
	}

	// fills the three rows of six cells with the photos of one page and clears the unused cells
	@SuppressWarnings("unchecked")
	public void setData(ArrayList photoList, Album fansAlbum, int nCurPage)
	{
		// A null list leaves every cell and the queue as they were.
		if( photoList != null )
		{
    		int photosPerPage = 6;
    		int PIC_PER_PAGE = photosPerPage*3;
    		int count = photoList.size();
    		
   			// Cleared first so that cells queued for a previous page are not loaded into this one.
   			pendingViews.clear();
    		for( int i = 0; i < count; i++ )
    		{
    			FeedPhotoListDetailsAdapter.PhotoPic pic = (FeedPhotoListDetailsAdapter.PhotoPic)photoList.get(i);
    			
    			Bitmap picBitmap = pic.bitmap;
    			
    			ViewGroup v = null;
    			// Index to cell: 0-5 go to row 1, 6-11 to row 2 and 12-17 to row 3; for example, i
    			// = 13 gives row 3, child 1.
    			if( i < photosPerPage ) {
    				LinearLayout row1 = (LinearLayout)photoRows.findViewById(R.id.details_photo_row_1);
    				v = (ViewGroup)row1.getChildAt(i);
    			}else if( i < photosPerPage * 2 ){
    				LinearLayout row2 = (LinearLayout)photoRows.findViewById(R.id.details_photo_row_2);
    				v = (ViewGroup)row2.getChildAt(i - photosPerPage);
    			}else if( i < photosPerPage * 3 ){
    				LinearLayout row3 = (LinearLayout)photoRows.findViewById(R.id.details_photo_row_3);
    				v = (ViewGroup)row3.getChildAt(i - photosPerPage * 2);
    			}else
    				Log.e("FeedPhotoListImageView", "error happen in setData");
    			// Items past the eighteenth leave v null and are skipped after the log.
    			if (v == null) continue;
    			ImageView photoIV = (ImageView)v.findViewById(R.id.feeddetailfragment_photolistpart_photoiv);
    			photoIV.setTag(pic);
    			photoIV.setClickable(true);
    	    	String url = pic.photo.imageUrl;
    	    	// The click gets the photo's index in the whole list: item 3 on page 2 is 3 + 18 *
    	    	// 2 = 39.
    	    	photoIV.setOnClickListener(new PhotoClickListener(this, url, fansAlbum, i + PIC_PER_PAGE * nCurPage));
    	    	TextView nameTv = (TextView)v.findViewById(R.id.feeddetailfragment_photolistpart_nametv);
    	    	nameTv.setText(StringUtil.truncateByBytes( pic.photo.getName(), 10 ));
    	    	// A picture is shown whenever a bitmap exists, whatever loaded said; otherwise it
    	    	// is queued and marked unloaded.
    	    	if( pic.loaded ) {
    	    		if( picBitmap != null ) {
    	    			pic.loaded = true;
        				photoIV.setImageBitmap(picBitmap);
    	    		}else{
       					pendingViews.put( photoIV, pic );
       					pic.loaded = false;
      	    		}
    			}else if(picBitmap != null){
    				photoIV.setImageBitmap(picBitmap);
    				pic.loaded = true;
    			}else{
   					pendingViews.put( photoIV, pic );
   					pic.loaded = false;
    			}
    		}
    		
    		// Unused cells from count up to 17 lose their frame background and clip image, so a
    		// short last page shows nothing left over from the previous page.
    		if ( count < PIC_PER_PAGE )
    		{
    			for(int i = count; i < PIC_PER_PAGE; i++ )
    			{
    				ViewGroup v = null;
    				if (i < photosPerPage ) {
	    				LinearLayout row1 = (LinearLayout)photoRows.findViewById(R.id.details_photo_row_1);
	    				v = (ViewGroup)row1.getChildAt(i);
	    			} else if( i < photosPerPage * 2 ){
	    				LinearLayout row2 = (LinearLayout)photoRows.findViewById(R.id.details_photo_row_2);
	    				v = (ViewGroup)row2.getChildAt(i - photosPerPage);
	    			} else if( i < photosPerPage * 3){
	    				LinearLayout row3 = (LinearLayout)photoRows.findViewById(R.id.details_photo_row_3);
	    				v = (ViewGroup)row3.getChildAt(i - photosPerPage * 2);
	    			} else
	    				Log.e("FeedPhotoListImageView", "error happen in setData");
	    			if( v == null )
	    				continue;
    				FrameLayout frame = ((FrameLayout)v.findViewById(R.id.feeddetailfragment_photolistpart_itemframe));
    				frame.setBackgroundDrawable(null);
    				ImageViewClip photoIV = (ImageViewClip)frame.findViewById(R.id.feeddetailfragment_photolistpart_photoclip);
	    			photoIV.setImageBitmap(null);   					
    			}
    		}
    		
    		// Starts only the first queued load; the rest follow one by one through applyBitmap.
    		loadPendingImages();
		}
	}

	
	public void setPaused(boolean p) {
		paused = p;
	}
	
}
