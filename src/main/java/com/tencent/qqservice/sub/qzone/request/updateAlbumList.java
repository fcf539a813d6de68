/*
 * Builds the request for one page of an owner's album list and handles its reply. The reply
 * handler drops albums with no id, adds a "More" placeholder while pages remain, and saves the
 * page through AlbumManager with first-page and last-page flags. It then re-reads the cached
 * albums through a cursor and either saves another "More" row or deletes the "More" row. The
 * cursor helpers read rows by column position, and a row whose moreFlag is 1 counts as hidden.
 * After the cursor step, the finally block hands the request bundle to the handler and to other
 * registered handlers.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cannon.Album;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.AlbumData;
import com.tencent.qqservice.sub.qzone.localCache.AlbumManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册相关
 */
public class updateAlbumList {

	/**
	 * 封装相册列表请求包
	 * @param uin 登录用户qq
	 * @param ownerUin 相册主人
	 * @param pn 拉取请求的页码
	 * @param ps 每个页包含的记录的数目
	 * @return 封装完成的请求包数据
	 */
	public static byte[] buildAlbumListRequest(long uin, long ownerUin, int pn, int ps){
		UniPacket uniPacket = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute uniAttribute = new UniAttribute();				
		uniPacket.setServantName("AlbumServer");
		uniPacket.setFuncName("getAlbumList");
		uniAttribute = new UniAttribute();
		uniAttribute.setEncodeName("utf8");
		uniAttribute.put("uin", ownerUin);
		uniAttribute.put("pn", pn);
		uniAttribute.put("ps", ps);
		// The sort value 3 is sent as a fixed field. Only the page number and page size come from
		// the caller.
		uniAttribute.put("sort", 3);
		uniAttribute.put("isvisible", false);
		uniAttribute.put("bc", true);

		uniPacket.put("cannon", uniAttribute.encode());

		return QZRequest.wrapWithLength(uniPacket.encode());
	}
	/**
	 * Shared by every call. It is cleared before each put, so it holds at most one entry: the
	 * latest handler's hash code mapped to its page number.
	 */
	static HashMap pageNumByHandler = new HashMap();
	/**
	 * cannon.getAlbumList的回应包处理
	 * @param handler 请求同步结果存放handler
	 * @param msg:网络层返回消息体
	 * @param uniAttribute：回应包解码结果
	 */
	public static void onAlbumListReceived(Handler handler, Bundle msg,UniAttribute uniAttribute){
		List albumList = (List)uniAttribute.get("albumlist");
		int total = (Integer)uniAttribute.get("total");
		
		// The whole list's total is stored under the key "updateAlbumList". The loop below then
		// stores the same total under each album id.
		StatusManager.getInstance().saveStatusType10(String.valueOf(msg.getLong("uin")), 
				String.valueOf(msg.getLong("ownerUin")), "updateAlbumList", total);
		
		for(int i=0;i<albumList.size();++i){
			if(null != ((Album)albumList.get(i)).albumId && ((Album)albumList.get(i)).albumId.length() > 0){
				StatusManager.getInstance().saveStatusType10(String.valueOf(msg.getLong("uin")), 
						String.valueOf(msg.getLong("ownerUin")), 
						((Album)albumList.get(i)).albumId, total);			
			}else{
				// For example, with [A, "", B], removing index 1 shifts B into index 1. Without
				// the decrement, the next pass would skip B.
				albumList.remove(i);
				//在此循环体中list大小的改变同时需要改变指针值
				i--;
			}
		}
		pageNumByHandler.clear();
		pageNumByHandler.put(handler.hashCode(), msg.getInt("pageNum"));
		
		// Pages hold 30 albums, rounded up. A total of 61 gives 2, then 3. A total of 60 stays at
		// 2. A total of 0 gives 0, so page 1 is both the first and the last page.
		int totalPageNum = total / 30;
		if(total % 30 != 0)totalPageNum += 1;		
		
		if(msg.getInt("pageNum") < totalPageNum)
		{
			Album album = new Album();
			album.albumId = "More";
			// The placeholder's time is one below the last kept album's updateTime.
			album.updateTime = ((Album)albumList.get(albumList.size()-1)).updateTime -1;
			albumList.add(album);
		}
						
		//save to DB
		boolean isFirtPage = (msg.getInt("pageNum") <= 1 ? true : false);
		boolean isLastPage = (msg.getInt("pageNum") >= totalPageNum ? true : false);
		AlbumManager.getInstance().saveAlbums(
				albumList,
				String.valueOf(msg.getLong("uin")),
				String.valueOf(msg.getLong("ownerUin")),
				isFirtPage, isLastPage);
		
		Cursor cur=null;
		try{
			// Re-reads the cache after saving, so the count covers every page saved so far, not
			// just this reply.
			cur = queryAlbumCursor(msg.getLong("uin"),msg.getLong("ownerUin"));
			int visibleAlbumCount = cur.getCount();
					
			boolean isLastAlbumHidden = isLastAlbumHidden(cur);
			// When the last cached row is visible and fewer rows than the total are cached, a
			// further "More" row is saved. On the last page the method returns instead, but the
			// finally block still sends its notifications.
			if(!isLastAlbumHidden && null!=cur && visibleAlbumCount < total && cur.getCount()>0){
				if(msg.getInt("pageNum") >= totalPageNum){
					return;
				}
				
				cur.moveToLast();
				// Column 4 holds the time, matching the layout read by getAlbumAt.
				int albumOrder = cur.getInt(4);
				
				albumList = new ArrayList();
				Album album = new Album();
				album.albumId = "More";
				album.updateTime = albumOrder - 1;
				albumList.add(album);
				
				AlbumManager.getInstance().saveAlbums(
						albumList, 
						String.valueOf(msg.getLong("uin")), 
						String.valueOf(msg.getLong("ownerUin")), 
						false, isLastPage);
			}
			else if(isLastAlbumHidden && null!=cur)
			{
				// A hidden last row is removed by the id "More" only once the final page has
				// arrived.
				if(msg.getInt("pageNum") >= totalPageNum){
					AlbumManager.getInstance().deleteAlbum(
	  					  String.valueOf(msg.getLong("uin")), 
	  					  String.valueOf(msg.getLong("ownerUin")), "More");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cur != null){
				try{
					cur.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(handler!=null){
				Message toMainUI = handler.obtainMessage(3083);
				toMainUI.setData(msg);
				handler.sendMessage(toMainUI);
			
				Message refreshMessage = handler.obtainMessage(30526);
				refreshMessage.setData(msg);
				handler.sendMessage(refreshMessage);
			}
			// Runs even when handler is null, unlike the two direct messages above.
			QZRequest.notifyHandlersWithBundle(handler, 3083, msg,
					"QzoneService.FSgetAlbumList");
		}
	}
	/**
	 * Returns true when getAlbumAt yields null for the last row, which it does when that row's
	 * moreFlag is 1. An empty or null cursor returns false.
	 */
	public static boolean isLastAlbumHidden(Cursor cur)
	{
		if(cur==null || cur.getCount()==0)return false;
		return getAlbumAt(cur, cur.getCount()-1)==null;
	}

    public static Album getAlbumAt(Cursor cur, int index)
    {	
    	Album album = null;	
    	if (cur == null || cur.getCount() <= index) {
    		return album;
    	} 		
		// Moving to the first row and then forward by index leaves the cursor on row index.
		// Callers that depend on the cursor's position must move it again afterwards.
		cur.moveToFirst();
		cur.move(index);

		AlbumData albumData = new AlbumData(); 
		albumData.id  = cur.getInt(0);
		albumData.uin = cur.getString(1);
		albumData.ownerUin = cur.getString(2);
		albumData.albumId = cur.getString(3);
		albumData.time = cur.getInt(4);
		albumData.moreFlag = cur.getInt(5);
		albumData.dataLength = cur.getInt(6);
		albumData.data = cur.getBlob(7);

		// Only rows whose moreFlag is not 1 have their blob decoded. An index at or past the row
		// count also returns null.
		if (albumData.moreFlag != 1)       //隐藏的相册返回null
		{
			album = AlbumManager.getInstance().decodeAlbum(albumData.data);
		}
		return album;
    }
    public static int getVisibleAlbumCount(Cursor cur)
    {	
    	int visibleAlbumCount = 0;	
    	if (cur == null || cur.getCount()==0) {
    		return visibleAlbumCount;
    	} 	
    	
    	visibleAlbumCount = cur.getCount();
		// Only the last row is checked. For example, 31 rows with a hidden last row give 30.
		if(isLastAlbumHidden(cur))
		{
			--visibleAlbumCount;
		}
    	return visibleAlbumCount;
    }
     
    public static Cursor queryAlbumCursor(Long loginUin, Long uin)
    {
    	return AlbumManager.getInstance().queryAlbums(String.valueOf(loginUin), String.valueOf(uin));
    }
}
