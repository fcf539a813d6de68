/*
 * Fetches a single photo with its comments and caches both. In a reply the comments are sorted by
 * ascending time, and a zero comment count is replaced by the list size. PhotoManager then stores
 * the photo together with the whole reply re-encoded, keyed by uin and muin, and handler 403 is
 * sent. The request asks AlbumServer for the photo's first comment page of 50.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.Photo;
import cannon.PhotoCmt;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.localCache.PhotoManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class updatePhoto {
	public static void onPhotoReceived(Handler handler, Bundle data, UniAttribute uniAttr)
	{
		Photo ph = (Photo)uniAttr.get("photo");
		List<PhotoCmt> commontList = (List<PhotoCmt>)uniAttr.get("commentlist");
		if( commontList != null )
		{
			// Sorting is skipped for lists of zero or one comments, which are already in order.
			if( commontList.size() > 1 )
			{
				updatePhoto.ListComparator comparator = new updatePhoto.ListComparator();
				Collections.sort(commontList, comparator);
			}
			// A reported count of 0 with four comments returned becomes 4. A null list leaves the
			// count untouched.
			if( ph.commentCount == 0 )
				ph.commentCount = commontList.size();
		}
		PhotoManager.getInstance().updatePhoto(String.valueOf(data.getLong("uin")),  String.valueOf(data.getLong("muin")), ph, uniAttr.encode());
		if (handler != null) handler.sendEmptyMessage(403);
	}

	public static class ListComparator implements Comparator<PhotoCmt>{
		public int compare(PhotoCmt pc1,PhotoCmt pc2){
			// Compares explicitly instead of subtracting the times, which avoids overflow, and
			// puts older comments first.
			return (pc1.time > pc2.time) ? 1 : ((pc1.time < pc2.time) ? -1 : 0);
		}
	}

	public static byte[] buildPhotoRequest(long uin, long muin, String albumid, String photoid )
	{
		UniPacket outPkt = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute cannon = new UniAttribute();
		outPkt.setServantName("AlbumServer");
		outPkt.setFuncName("getPhoto");
		outPkt.put("mask", 4);
		cannon.setEncodeName("utf8");
		cannon.put("muin", muin);
		cannon.put("albumid", albumid);
		cannon.put("photoid",photoid);
		cannon.put("ps", 50);
		cannon.put("pn",1);
		cannon.put("st",true);
		outPkt.put("cannon", cannon.encode());
		return QZRequest.wrapWithLength(outPkt.encode());
	}
}
