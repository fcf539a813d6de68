/*
 * Builds the comment-list request for one blog and caches the reply. onCommentListReceived stores
 * the whole encoded reply as the blog's extra data through BlogManager. getCachedCommentList later
 * decodes those bytes and returns the comments in ascending time order. A negative total means a
 * reply is not stored, and a stored one is not returned.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.BlogComment;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.BlogData;
import com.tencent.qqservice.sub.qzone.localCache.BlogManager;

import java.util.ArrayList;
import java.util.List;

public class updateBlogCommentList {
	/**
	 * 封装拉取评论请求包
	 * @return 封装完成的请求包数据
	 */
	public static byte[] buildCommentListRequest(long uin, long ownerUin, int blogId){
		UniPacket uniPacket = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute uniAttribute = new UniAttribute();
		
		
		uniPacket.setServantName("BlogServer");
		uniPacket.setFuncName("getCommentList");
		// The mask is set on the packet itself, not inside the encoded "cannon" attribute.
		uniPacket.put("mask", 2);
		
		uniAttribute.put("uin", ownerUin);

		uniAttribute.put("blogid", blogId);

		// Always asks for the first page of 20 comments.
		uniAttribute.put("ps", 20);
		uniAttribute.put("pn", 1);
		
		uniPacket.put("cannon", uniAttribute.encode());
		
		return QZRequest.wrapWithLength(uniPacket.encode());
	}
	public static void onCommentListReceived(Handler handler, Bundle msg, UniAttribute uniAttribute){
		int total = (Integer)uniAttribute.get("total");
		// A negative total leaves the cache unchanged and sends no messages.
		if(total < 0)return;
		
		BlogManager.getInstance().saveBlogExtra(
			    String.valueOf(msg.getLong("uin")), 
			    String.valueOf(msg.getLong("ownerUin")), 
				msg.getInt("blogid"), 
				uniAttribute.encode());
		
		//notify comment list update
		if(handler!=null){
			handler.sendEmptyMessage(915);
			handler.sendEmptyMessage(917);
		}
	}
	public static List getCachedCommentList(long loginUin,long uin,int blogid){
		UniAttribute  uniAttribute = new UniAttribute ();
		List commentList = null;
		BlogData blogData  = BlogManager.getInstance().getBlogData(String.valueOf(loginUin), String.valueOf(uin), blogid);
		if(blogData==null)
			return null;
		byte[] b = blogData.dataCmt;
		// No stored blog, or stored data that is null or empty, returns null before any decoding.
		if(null != b && b.length > 0){
			uniAttribute.setEncodeName("utf8");
			uniAttribute.decode(b);			
		}else{
			return null;
		}
		int total = (Integer)uniAttribute.get("total");
		if(total < 0){
			return null;
		}


		commentList = (List)uniAttribute.get("commentlist");
		
		List tmpList1 = commentList;			
		commentList = null;
		if(tmpList1 != null){
			commentList = new ArrayList();

			//按time升序排列
			while(tmpList1.size()>0){	
				int tmpIndex = 0;
				long tmp = ((BlogComment)tmpList1.get(tmpIndex)).time;
				for(int i=1;i<tmpList1.size();++i){
									
					long tmp1 = ((BlogComment)tmpList1.get(i)).time;
					if(tmp > tmp1){
						tmpIndex = i;
						tmp = tmp1;
					}
				}
				Object tmpO = tmpList1.get(tmpIndex);
				commentList.add(tmpO);
				tmpList1.remove(tmpIndex);
			}
		}
		if(null != commentList){
			// The caller gets a new list. A reply with no "commentlist" returns null.
			List tmpList = new ArrayList();
			for(int i=0;i<commentList.size();++i){
				tmpList.add(commentList.get(i));
			}
			return tmpList;
		}
		return null;
	}
}
