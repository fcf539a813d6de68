/*
 * Loads, scales, rotates and saves images. The save path runs saveUriImage or saveFileImage into
 * decodeOptionsFromUri or decodeOptionsFromFile, which size the image through computeSampleScale.
 * The source is then reopened and passed to compressToFile, which writes into the directory picked
 * by getDirForType and returns the new path, or null on any failure. Resource bitmaps go through
 * ImageCache under the key "resource_id" plus the id, and setImageOrDefault uses them as a
 * fallback picture.
 */
package com.tencent.hd.qzone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import com.tencent.hd.qzone.datamodel.cache.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Random;
import com.tencent.hd.qzone.R;

public class ImageUtil {
	
	/**
	 * Four save directories, one per type code of getDirForType; ensureDirs creates them on demand
	 * before each save.
	 */
	static File blogDir = new File("sdcard/Qzone/qzoneblog/"); 
	static File photoDir = new File("sdcard/Qzone/qzonephoto/");
	static File moodDir = new File("sdcard/Qzone/qzonemood/");
	static File checkinDir = new File("sdcard/Qzone/qzonecheckin/");
	private static final Random random = new Random();	
	/**
	 * Filtering smooths the resampled pixels when rotateBitmap draws the source onto a rotated
	 * canvas.
	 */
	private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  
	
	static {
		strokePaint.setStrokeWidth(3);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
	}

	/**
	 * Reads only the image bounds and closes the stream, so callers must open a fresh stream to
	 * decode. The result is 0 when the image already fits, otherwise the larger of the long-side
	 * and short-side ratios: 3000x1000 against 800x670 gives 3000/800 = 3.75 and 1000/670 ≈ 1.49,
	 * so 3.75.
	 */
	public static double computeSampleScale(InputStream inputStream,int targetWidth, int targetHeight){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(inputStream, null, opts);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int oWidth = opts.outWidth;
		int oHeight = opts.outHeight;
		
		if (oWidth < oHeight) { // take long side as oWidth
			int t = oHeight;
			oHeight = oWidth;
			oWidth = t;
		}

		double scale = 0;
		// The long side is compared with targetWidth, so a 670x800 portrait image becomes 800x670,
		// fits, and returns 0.
		if (!(oWidth <= targetWidth && oHeight <= targetHeight)) {
			double widthScale,heightScale;
			if (oWidth > oHeight) {
				widthScale = (double) oWidth / targetWidth;
				heightScale = (double) oHeight / targetHeight;
			} else {
				widthScale = (double) oHeight / targetWidth;
				heightScale = (double) oWidth / targetHeight;
			}
			scale = (widthScale > heightScale ? widthScale : heightScale);
		}
		
		return scale;
	}

	/**
	 * On a cache miss it decodes the resource and caches only a non-null result. Any Throwable,
	 * such as running out of memory, is caught, a collection is requested and null is returned.
	 */
	public static Bitmap loadResourceBitmap(Context context, int resId) {
	    Bitmap bitmap = ImageCache.getInstance().getBitmap("resource_id" + resId);  
	    if (bitmap == null) {
	      try {
	        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	        if(bitmap != null)
	        	ImageCache.getInstance().put2("resource_id" + resId, bitmap);
	      } catch (Throwable tx) {
	        tx.printStackTrace();
	        System.gc();
	      }    	    	
	    }
	    return bitmap;
	}

	/**
	 * A degree of 0 is treated as 90, so this never returns an unrotated copy.
	 */
	public static Bitmap rotateBitmap(Bitmap source, float degree) {
		if (degree == 0)
			degree = 90f;

	    double radian = (Math.toRadians(degree));
	    int width = source.getWidth();
	    int height = source.getHeight();
	    double cos = Math.abs(Math.cos(radian));
	    double sin = Math.abs(Math.sin(radian));
	    // Bounding box of the rotated image: 100x100 at 45 degrees gives about 141x141, and
	    // 400x300 at 90 degrees gives 300x400.
	    int newWidth = (int) (height * sin + width * cos);
	    int newHeight = (int) (width * sin + height * cos);
	    
	    Bitmap bmOut = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

	    Canvas canvas = new Canvas(bmOut);
	    // Rotating about the output's centre and drawing the source centred in it keeps the whole
	    // image inside the new bounds.
	    canvas.rotate(degree,newWidth / 2f, newHeight / 2f);
	    
	    float x = (newWidth - width) / 2f;
	    float y = (newHeight - height) / 2f;
	    canvas.drawBitmap(source, x, y, bitmapPaint);

	    return bmOut;
	}
	
	/**
	 * The bitmap stretched to width x height.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Returns the original bitmap when ThumbnailUtils gives null or throws, so the result is
	 * non-null whenever the input is.
	 */
	public static Bitmap extractThumbnail(Bitmap bitmap, int width,int height) {
		Bitmap thumb = null;
		try {
		    thumb = ThumbnailUtils.extractThumbnail(bitmap, width, height);
		    if(thumb == null)
		    	thumb = bitmap;
		} catch (Throwable e) {
			e.printStackTrace();
			System.gc();
		} finally {
			if(thumb == null)
				thumb = bitmap;
		}
		return thumb;
	}
	
	/**
	 * Opens the uri twice: computeSampleScale consumes and closes the first stream. The second
	 * pass decodes bounds with inSampleSize set, so outWidth, outHeight and outMimeType describe
	 * the sampled image.
	 */
	public static BitmapFactory.Options decodeOptionsFromUri(Uri uri,Context context,int maxWidth,int maxHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		InputStream inputStream = context.getContentResolver().openInputStream(uri);
		double sampleScale = computeSampleScale(inputStream, maxWidth, maxHeight);
		// Rounds the scale up to a power of two: 2.0 stays 2 and 2.3 becomes 4. A scale of 0 gives
		// inSampleSize 0, which compressToFile treats as no scaling.
		int sampleSize = (int)sampleScale;
		if(sampleScale > sampleSize){
			sampleSize = sampleSize + 1;
		}
		if(sampleSize > 1)
			sampleSize = Integer.highestOneBit(sampleSize - 1) << 1;
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = true;
		inputStream.close();		

		inputStream = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(inputStream, null, options);
		inputStream.close();
		
		// Reset so the caller can decode real pixels with these same options.
		options.inJustDecodeBounds = false;
		return options;
	}
	
	public static BitmapFactory.Options decodeOptionsFromFile(File file,int maxWidth,int maxHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();

		InputStream inputStream = new FileInputStream(file);
		double sampleScale = computeSampleScale(inputStream, maxWidth, maxHeight);
		// Same power-of-two rounding as the uri version: 3.75 becomes 4, and 5 becomes 8 through
		// highestOneBit(4) << 1.
		int sampleSize = (int)sampleScale;
		if(sampleScale > sampleSize){
			sampleSize = sampleSize + 1;
		}
		if(sampleSize > 1)
			sampleSize = Integer.highestOneBit(sampleSize - 1) << 1;
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = true;
		inputStream = new FileInputStream(file);
		BitmapFactory.decodeStream(inputStream, null, options);
		inputStream.close();
		
		options.inJustDecodeBounds = false;
		
		return options;		
	}
	
	/**
	 * Codes 0 to 3 map to blog, mood, photo and checkin. Any other code gives null, and
	 * compressToFile then throws inside the save methods' try, so they return null.
	 */
	public static File getDirForType(int type) {
		File dir = null;
		switch(type) {
		case 0:
			dir = blogDir;
			break;
		case 1:
			dir = moodDir;
			break;
		case 2:
			dir = photoDir;
			break;
		case 3:
			dir = checkinDir;
			break;			
		}
		return dir;
	}
	
	public static String saveUriImage(Context context,Uri uri,int type) {
		BitmapFactory.Options options;
		InputStream inputStream = null;
		try {
			// Images are limited to 800 on the long side and 670 on the short side. The uri is
			// opened again because the options pass consumed its streams.
			options = decodeOptionsFromUri(uri, context, 800, 670);
			inputStream = context.getContentResolver().openInputStream(uri);
			File dir = getDirForType(type);
			return compressToFile(inputStream, options, dir);					
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(inputStream != null)
				try{
					inputStream.close();
				} catch(IOException ioe) {
				
				}
		}
		
		return null;
	}
	
	/**
	 * Returns null when the path does not exist. Exceptions are swallowed without logging, so a
	 * failure only shows as null.
	 */
	public static String saveFileImage(Context context,String path,int type) {
		BitmapFactory.Options options;
		InputStream inputStream = null;
		try {
			File file = new File(path);
			if(file.exists()) {
				options = decodeOptionsFromFile(file, 800, 670);
				inputStream = new FileInputStream(file);
				File dir = getDirForType(type);
				return compressToFile(inputStream, options, dir);					
			}
		} catch (Exception e) {
		} finally {
			if(inputStream != null)
				try{
					inputStream.close();
				} catch(IOException ioe) {
				
				}
		}
		
		return null;		
	}
		
	private static String compressToFile(InputStream inputStream,BitmapFactory.Options options,File dir) {
		// The file is named by the current time in milliseconds inside the type directory, and
		// that path is what the save methods return.
		String path = dir.getAbsolutePath() + File.separatorChar + new Date().getTime();
		File file = new File(path);
		OutputStream outputStream = null;
		try {
			ensureDirs();
			if(!file.exists())
				file.createNewFile();
			outputStream = new FileOutputStream(file);
			// small enough and already a known image format: copy the bytes unchanged
			if(options.inSampleSize <= 1 &&  isImageMime(options.outMimeType)) {
				byte[] buffer = new byte[1024];
				int len = 0;
				while((len = inputStream.read(buffer)) != -1)
					outputStream.write(buffer, 0, len);
			} else {
				// Decodes with the computed inSampleSize and re-encodes as JPEG at quality 100,
				// whatever the source format was.
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream,null,options);
				// An undecodable stream yields null here, so the method returns null.
				if(bitmap == null)
					return null;
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				bitmap.recycle();
			}
			outputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if(outputStream != null)
					outputStream.close();
			} catch (IOException e) {
			
			}
		}
		return path;
	}
	
	/**
	 * Creates whichever of the four directories is missing.
	 */
	public static void ensureDirs(){
		if(!blogDir.exists())
			blogDir.mkdirs();
		if(!photoDir.exists())
			photoDir.mkdirs();
		if(!moodDir.exists())
			moodDir.mkdirs();
		if(!checkinDir.exists())
			checkinDir.mkdirs();
	}
	
	/**
	 * Shows bitmap when it is non-null. Otherwise it shows the resource, where -1 selects the
	 * default loading image. If neither loads, the view is left unchanged. Throwables are caught
	 * and a collection is requested.
	 */
	public static void setImageOrDefault(Context context, ImageView imageView,Bitmap bitmap,int resource) {
	    try {
		      Bitmap bmp = bitmap;
		      if(bmp == null) {
		    	  if(resource == -1) {
		    		  // default drawable resource
		    		  resource = R.drawable.image_loading;
		    	  }
		    	  bmp = loadResourceBitmap(context, resource);
		      }
		      
		      if(bmp != null)
		    	  imageView.setImageBitmap(bmp);
		} catch (Throwable tx) {
			tx.printStackTrace();
			System.gc();
		}
	}
	
	/**
	 * Matches only jpeg, png and gif, ignoring case; null gives false. compressToFile copies these
	 * types unchanged when no downsampling is needed.
	 */
	public static boolean isImageMime(String mime) {
		return mime != null && 
			       (mime.equalsIgnoreCase("image/jpeg") || mime.equalsIgnoreCase("image/png") || mime.equalsIgnoreCase("image/gif"));
	}	
}
