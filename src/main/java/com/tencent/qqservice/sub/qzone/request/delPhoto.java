/*
 * Handles the delete-photo reply by clearing the photo from the local photo and feed caches and
 * sending 20831 to the caller, if one is given.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;
import com.tencent.qqservice.sub.qzone.localCache.PhotoManager;

public class delPhoto {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {

		// A missing albumid or photoid reads as null and a missing uin value as 0, and these are
		// passed to both cache calls unchanged.
		String albumID = data.getString("albumid");
		String photoID = data.getString("photoid");
		long uin = data.getLong("uin");
		long ownerUin = data.getLong("ownerUin");
		
		// Deletes the cached photo and deletes its feed entry, then signals 20831 to the caller.
		PhotoManager.getInstance().deletePhoto(String.valueOf(uin),String.valueOf(ownerUin),albumID,photoID);

		FeedManager.getInstance().deletePhotoFeed(uin,uin,albumID,photoID);
		if (myHandler!=null)
		{
				myHandler.sendEmptyMessage(20831);
		}	
		
	}
}
