/*
 * Handles blog-detail replies and builds the matching request. On each reply it asks QZServiceImpl
 * to fetch the blog's comments, then saves the BlogInfo through BlogManager and sends message 915.
 * getCachedBlogInfo reads it back by login uin, owner uin and blog id.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.BlogInfo;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.localCache.BlogManager;

public class updateBlogInfo {
	public static void onBlogInfoReceived(Handler handler, Bundle msg, UniAttribute uniAttribute)
	{
		BlogInfo blogInfo = (BlogInfo)uniAttribute.get("blog");
				
		// This runs before the null check, so comments are requested even when the reply carries
		// no blog.
		QZServiceImpl.getInstance().requestBlogComments(handler, msg.getLong("uin"), msg.getLong("ownerUin"), msg.getInt("blogid"));	
		if(blogInfo==null)
		{
			return;
		}
		
		//save to cache
		BlogManager.getInstance().saveBlogInfo(
				String.valueOf(msg.getLong("uin")), 
				String.valueOf(msg.getLong("ownerUin")),
				blogInfo);				
		//notify this blog detail update
		if(handler!=null){
			handler.sendEmptyMessage(915);	
		}

	}
	public static byte[] buildBlogInfoRequest(long uin, long ownerUin,
			int blogId, boolean detailInfoRequired) {
		UniPacket uniPacket = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute uniAttribute = new UniAttribute();
		UniAttribute uniAttribute1 = new UniAttribute();

		uniPacket.setServantName("BlogServer");
		uniPacket.setFuncName("getBlogInfo");

		// Mask 4 is sent only when detail is required. Otherwise the packet has no mask at all.
		if (detailInfoRequired) {
			uniPacket.put("mask", 4);
		}
		uniAttribute1 = new UniAttribute();
		uniAttribute1.setEncodeName("utf-8");
		uniAttribute1.put("uin", ownerUin);
		uniAttribute1.put("blogid", blogId);

		// Only the owner uin and blog id go into the encoded "cannon" attribute.
		uniPacket.put("cannon", uniAttribute1.encode());

		return QZRequest.wrapWithLength(uniPacket.encode());
	}
	
	public static BlogInfo getCachedBlogInfo(long loginUin,long uin, int blogId, boolean detailInfoRequired){
		return BlogManager.getInstance().getBlogInfo(
				String.valueOf(loginUin), 
				String.valueOf(uin), 
				blogId);
	}
}
