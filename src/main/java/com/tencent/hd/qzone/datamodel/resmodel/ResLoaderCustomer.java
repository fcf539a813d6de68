/*
 * Worker loop meant for a thread: until running is cleared it blocks on ResLoader.take(), runs the
 * taskHandler set by a subclass, and reports each outcome to listener.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

import com.tencent.hd.qzone.util.SDCardUtil;

import java.io.IOException;

public class ResLoaderCustomer implements Runnable {
	/**
	 * Volatile, so a change made by another thread is seen on the next pass; a thread blocked in
	 * take() notices only after a task arrives.
	 */
	public volatile boolean running = true;
	protected ResLoadListener listener = null;
	protected Taskhandler taskHandler = null;
	protected CacheHandler cacheHandler = null;

	public ResLoaderCustomer(ResLoadListener l) {
		listener = l;
	}

	@Override
	public void run() {
		while (running) {
			// Stays -100 when there is no handler or the card is not writable, so the task is
			// reported through onLoadError.
			int errorCode = -100;

			ResLoader dispatcher = ResLoader.getInstance();

			ResTask task = null;
			try {
				task = dispatcher.take();

				//SD卡无法读写时不下载，任务按失败处理
				if (taskHandler != null && SDCardUtil.isSdCardWritable())
					errorCode = taskHandler.downloadImage(task);

				if (errorCode == 0) {
					listener.onLoadSuccess(task);
				} else {
					listener.onLoadError(task, errorCode);
				}
			} catch (IOException ex) {
				listener.onLoadException(task, ex);
			}catch(Exception ex){
				listener.onLoadException(task, ex);
			}
		}
	}
}
