/*
 * Fetches cover images for songs in two network steps and hands the resulting bitmaps to
 * AlbumLoader callbacks. getAlbumImage records each loader and song pair in two parallel vectors
 * and posts an XML query through HttpEngine.sService. mCallback reads the reply for an album or
 * singer image URL and starts a file download to a .tmp path, then mSplitCallback decodes that
 * file. loadSuc resizes the bitmap to the configured size, and setResult gives it to every loader
 * waiting on that song and drops their entries. Failures deliver null through the same setResult
 * path, and every step holds the one shared lock.
 */
package com.tencent.miniqqmusic.basic.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.ISplitCallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.net.ResponseMsg;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.protocol.AlbumXmlRequest;
import com.tencent.miniqqmusic.basic.protocol.AlbumXmlResponse;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;

import java.io.File;
import java.util.Vector;

public class AlbumLoadManager {
		
		private static final String TAG = "AlbumManager";
		
		private static final boolean singleLoadByEachAlbumLoader = true;
		
		// 专辑图片比较小的大小
		public static final int ALBUM_RECT_POSFIX_OF_MINI = 82;
		// 专辑图片比较大的大小
		public static final int ALBUM_RECT_POSFIX_OF_PLAYER = 150;
		
		/**
		 * This is the size suffix that formatUrl appends to image URLs; programStart chooses it.
		 */
		private static int albumRect = ALBUM_RECT_POSFIX_OF_MINI;
		
		private static final String ALBUM_TYPE = ".jpg";
		
		private static final String SONGINFO_KEY = "ALBUM_SONGINFO";
		private static final String DOWNLOAD_PATH_KEY = "ALBUM_PATH";
		
		public static final String QQMUSIC_PIC_FILE_END_FOR_LOADING = ".tmp";
		public static final String QQMUSIC_PIC_FILE_SIGN_FOR_LOADING_SINGER = "_s";
		
		private static AlbumLoadManager mInstance;

		/**
		 * The request path and both remote callbacks synchronize on this object, so the two
		 * vectors are never changed concurrently.
		 */
		private final Object lock = new Object();
		
		/**
		 * loadSongInfos与albumLoaders一一对应，标识每个AlbumLoader对应的SongInfo
		 */
		private Vector<SongInfo> loadSongInfos = new Vector<SongInfo>();
		/**
		 * Index i here pairs with index i in loadSongInfos. A loader appears at most once, because
		 * sendInQueue reuses its existing index.
		 */
		private Vector<AlbumLoader> albumLoaders = new Vector<AlbumLoader>();

		public static synchronized AlbumLoadManager getInstance(){
			
			if(mInstance==null){
				mInstance = new AlbumLoadManager();
				mInstance.init();
			}
			
			return mInstance;
		}
		
		public static void programStart(){
			
			// Clearing the instance makes the next getInstance start with empty queues. For
			// example, a 120x120 album gives 240 > 232, so the suffix is 150, while 100x100 gives
			// 200, so it is 82.
			mInstance = null;
			
			if(MiniQQMusicConfig.getAlbumWidth() 
					+ MiniQQMusicConfig.getAlbumHeight() > 232){
				albumRect = ALBUM_RECT_POSFIX_OF_PLAYER;
			}
			else{
				albumRect = ALBUM_RECT_POSFIX_OF_MINI;
			}
		}
		
		private void init(){
			
		}
		
		/**
		 * 下载图片
		 */
		public void getAlbumImage(SongInfo songinfo,AlbumLoader albumLoader){
			
			// Null arguments are ignored without any callback.
			if(songinfo==null||albumLoader==null){
				return;
			}
			
			synchronized (lock) {
				
				// A request is sent only when the pair is new or the loader switched songs, so
				// asking again for the same song while it is pending sends nothing.
				if(sendInQueue(songinfo, albumLoader)){
					
					try {
						
						if(HttpEngine.sService!=null){
						
							String xml = getRequestXml(songinfo);
							// The SongInfo travels in the Bundle so that the callback can match
							// the reply to the pending entry.
							RequestMsg sendMsg = new RequestMsg(SessionManager.getInstance().session.getProtocolUrl(),xml);
								
							Bundle bundle = new Bundle();
							bundle.putParcelable(SONGINFO_KEY, songinfo);
							sendMsg.setExtra(bundle);
							HttpEngine.sService.sendMsg(sendMsg, mCallback);
							
							// The entry stays queued until one of the callbacks resolves it.
							return;
							
						}
						
					} catch (RemoteException e) {
						MusicLog.e(TAG, e);
					}
					// This is reached when the service is null or the send throws, so the loader
					// gets a null image and its entry is removed.
					loadFailedOrEmpty(songinfo);
				}
			}
		}

		// 记录AlbumLoader对应的SongInfo，返回是否需要发起请求
		private boolean sendInQueue(SongInfo songinfo,AlbumLoader albumLoader){
			
			// The default true covers a loader seen for the first time.
			boolean isConnecting = true;
			
			int index = albumLoaders.indexOf(albumLoader);
			
			if(index>=0){
				
				// A loader asking for a different song overwrites its old entry, so replies for
				// the old song are ignored unless another loader still waits on it.
				if(!songinfo.equals(loadSongInfos.elementAt(index))){
					
					isConnecting = true;
					
					loadSongInfos.set(index, songinfo);
				}
				else{
					
					isConnecting = false;
				}
			}
			else{
				
				albumLoaders.add(albumLoader);
				loadSongInfos.add(songinfo);
			}
			
			return isConnecting;
		}
		
		// 该接口用于Album请求
		public String getRequestXml(SongInfo song){
			
			 AlbumXmlRequest request = new AlbumXmlRequest();
			 
			 // The music id is sent only for type 2 songs, the name only when it is non-blank, and
			 // the singer and album only when Util.legalSongAttribute accepts them.
			 if(song.getType()==2){
			 
				 request.setMusicId(song.getId());
			 }
			 
			 if(song.getName()!=null&&song.getName().trim().length()>0){
			 
				 request.setMusicName(song.getName());
			 }
			 
			 String singer = song.getSinger();
			 
			 if(Util.legalSongAttribute(singer)){
			
				 request.setSingerName(singer);
			 }
			 
			 String album = song.getAlbum();
			 
			 if(Util.legalSongAttribute(album)){
						
				 request.setAlbumName(album);
			}
			
			return request.getRequestXml();
		}
		
		private ICallbackListener mCallback = new ICallbackListener.Stub() {
			
			
			@Override
			public void onResult(int iResultStatus, ResponseMsg msg)
					throws RemoteException {
				
				synchronized (lock) {
					
					// A reply that cannot be matched to a SongInfo is dropped without notifying
					// any loader.
					if(msg==null){
						return;
					}
					
					Bundle bundle = msg.getExtra();
					if(bundle==null){
						return;
					}
					else if(bundle.get(SONGINFO_KEY)==null){
						return;
					}
					else if(!(bundle.get(SONGINFO_KEY) instanceof SongInfo)){
						return;
					}
					
					SongInfo songinfo = (SongInfo) bundle.get(SONGINFO_KEY);
					
					// A reply for a song that was replaced or already resolved is ignored.
					if(!loadSongInfos.contains(songinfo)){
						return;
					}
					
					try{
						
						String path = MiniQQMusicConfig.getAlbumTmpPath();
						// A nonzero status or a missing temp directory fails the song.
						if(iResultStatus!=0||path==null||path.length()<=0){
							
			            	loadFailedOrEmpty(songinfo);
			            	return;
			            }
						
						byte[] responseData = msg.getResponseData();
			            if(responseData==null||responseData.length<=0||HttpEngine.sService==null){
			            	
			            	loadFailedOrEmpty(songinfo);
			            	return;
			            }
			            
			            AlbumXmlResponse mAlbumXmlResponse = new AlbumXmlResponse();
			    		mAlbumXmlResponse.parse(responseData);
			    		String album = mAlbumXmlResponse.getAlbumUrl();
			    		String singer = mAlbumXmlResponse.getSongerUrl();
			    		mAlbumXmlResponse.clearResult();
			    		
			    		// The album URL is preferred and the singer URL is the fallback. The
			    		// singer file gets "_s" before ".tmp", for example path + key + "_s.tmp",
			    		// so its name differs from the album file.
			    		if(album!=null&&album.trim().length()>0){
			    			
			    			RequestMsg mRequestMsg = new RequestMsg();
			    			mRequestMsg.setReqMethod("GET");
			    			
			    			String tmppath = path + songinfo.getKey() + QQMUSIC_PIC_FILE_END_FOR_LOADING;

			    	    	File fp = new File(tmppath);
			    	    	// Any earlier file at this path is deleted before the download writes
			    	    	// there.
			    	    	if (fp.exists()) {
			    	    		fp.delete();
			    	    	}
			    			
			    			// The same bundle, now carrying the temp path, goes with the download
			    			// so onFinish can find both the song and the file.
			    			bundle.putString(DOWNLOAD_PATH_KEY, tmppath);
			    			mRequestMsg.setDestUrl(formatUrl(album));
			    			mRequestMsg.setExtra(bundle);
			    			HttpEngine.sService.sendSplitMsg(mRequestMsg,tmppath,
			    					mSplitCallback);
			    			
			    			return;
			    		}
			    		else if(singer!=null&&singer.trim().length()>0){
			    			
			    			RequestMsg mRequestMsg = new RequestMsg();
			    			mRequestMsg.setReqMethod("GET");
			    			
			    			String tmppath = path + songinfo.getKey() 
			    					+ QQMUSIC_PIC_FILE_SIGN_FOR_LOADING_SINGER
			    					+ QQMUSIC_PIC_FILE_END_FOR_LOADING;

			    	    	File fp = new File(tmppath);
			    	    	if (fp.exists()) {
			    	    		fp.delete();
			    	    	}
			    			
			    			bundle.putString(DOWNLOAD_PATH_KEY, tmppath);
			    			mRequestMsg.setDestUrl(formatUrl(singer));
			    			mRequestMsg.setExtra(bundle);
			    			HttpEngine.sService.sendSplitMsg(mRequestMsg,tmppath,
			    					mSplitCallback);
			    			
			    			return;
			    		}
					}catch(Exception ex){
						MusicLog.e(TAG, ex);
					}
			        // This is reached when both URLs are blank or a step threw.
			        loadFailedOrEmpty(songinfo);
				}
			}

			@Override
			public void handleState(int iCurrState) throws RemoteException {
				
		    	
			}
		};
		
		private ISplitCallbackListener mSplitCallback = new ISplitCallbackListener.Stub(){

			@Override
			public void onFinish(int iResultStatus, Bundle key)
					throws RemoteException {
		    	
				synchronized (lock) {
					
					if(key==null){
						return;
					}
					else if(key.get(SONGINFO_KEY)==null){
						return;
					}
					else if(!(key.get(SONGINFO_KEY) instanceof SongInfo)){
						return;
					}
					
					SongInfo songinfo = (SongInfo) key.get(SONGINFO_KEY);
					
					String dstPath = key.getString(DOWNLOAD_PATH_KEY);

			        // If the song is no longer queued, or there is no path, control falls to
			        // onUnFinishLogic, which deletes the file and calls loadFailedOrEmpty; that
			        // call notifies nobody when no entry matches.
			        if(loadSongInfos.contains(songinfo)&&dstPath!=null){
			        	
			        	try{
			        		
				        	if(dstPath.length()>0){
				        		
				        		File temp = new File(dstPath);
				        		
				        		byte[] buffer = Util.file2Bytes(temp);

				    			if(buffer!=null&&buffer.length>0){
		
				    				// If decoding returns null or the file is empty, the temp file
				    				// is deleted and null is delivered.
				    				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				    				if(bitmap!=null){
				    				
				    					loadSuc(songinfo, bitmap);
					    				
					    				return;
												
				    				}
				        		}
				        	}
			        	}catch(Exception ex){
			        		MusicLog.e(TAG, ex);
			        	}
			   	}
			        onUnFinishLogic(songinfo, dstPath);
			}
			}

			@Override
			public void onDownloading(Bundle key, long dldSize, long totalSize)
					throws RemoteException {
		    	
			}

			@Override
			public void handleState(int iCurrState) throws RemoteException {
			}

			@Override
			public void onUnFinish(int iResultStatus, Bundle key)
					throws RemoteException {
		    	
				synchronized (lock) {
					
					MusicLog.i(TAG, "onUnFinish");
					
					if(key==null){
						return;
					}
					else if(key.get(SONGINFO_KEY)==null){
						return;
					}
					else if(!(key.get(SONGINFO_KEY) instanceof SongInfo)){
						return;
					}
					
					SongInfo songinfo = (SongInfo) key.get(SONGINFO_KEY);
					String dstPath = key.getString(DOWNLOAD_PATH_KEY);
					
					onUnFinishLogic(songinfo, dstPath);
				}
			}
			
			// Callers already hold the lock when they call this.
			private void onUnFinishLogic(SongInfo songinfo,String dstPath){
				
		    	if(dstPath!=null&&dstPath.length()>0){
		    		
		    		File temp = new File(dstPath);
		    		
		    		if(temp.exists()){
		    			
		    			temp.delete();
		    		}
		    	}
		    	
		        loadFailedOrEmpty(songinfo);
			}
		};
		
		private void loadSuc(SongInfo songinfo,Bitmap bm){
			
			// When either configured dimension is zero or negative, nothing is delivered from
			// here.
			if(MiniQQMusicConfig.getAlbumWidth()>0&&MiniQQMusicConfig.getAlbumHeight()>0){
    			
    			// A bitmap that already matches the suffix size is passed on as-is. Otherwise it
    			// is scaled and the original recycled, for example a 100x100 config with suffix
    			// 82.
    			if(MiniQQMusicConfig.getAlbumWidth()==albumRect&&MiniQQMusicConfig.getAlbumHeight()==albumRect){
    			
    				setResult(songinfo, bm);
    			}
    			else{
    			
    				Bitmap resizedBitmap = Util.resizedBitmap(bm,
    						MiniQQMusicConfig.getAlbumWidth(), MiniQQMusicConfig.getAlbumHeight());
    				
    				bm.recycle();
    				
    				setResult(songinfo, resizedBitmap);
    			}
    		}
		}
		
		/**
		 * 取封面错误，要清除队列
		 */
		private void loadFailedOrEmpty(SongInfo songinfo) {
			// 从队列中移除
            try{
            	// A null image tells the waiting loaders the load failed and removes their
            	// entries; anything a loader callback throws is logged.
            	setResult(songinfo, null);
            }catch(Exception ex){
            	
            	MusicLog.e(TAG, ex);
            }
		}
		
		private void setResult(SongInfo songinfo,Bitmap img){
			
			// All entries are scanned because several loaders may wait on the same song. Both
			// vectors drop index i together, and i-- keeps the next element from being skipped.
			for(int i=0;i<loadSongInfos.size();i++){
				
				if(songinfo.equals(loadSongInfos.elementAt(i))){
					
					albumLoaders.elementAt(i).setAlbumImage(songinfo, img);
					
					loadSongInfos.remove(i);
					albumLoaders.remove(i);
					
					i--;
				}
			}
		}
		
		public static String formatUrl(String url){
			
			// For example, "a/b" with suffix 82 becomes host + "/a/b82.jpg".
			String path = SessionManager.getInstance().session.getImageDownloadHost() + "/" + url + albumRect + ALBUM_TYPE;
			
			MusicLog.i(TAG, path);
			
			
			return path;
		}
}
