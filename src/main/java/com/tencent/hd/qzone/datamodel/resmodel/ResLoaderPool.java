/*
 * Holds a fixed number of loader workers sharing one load listener; startLoaders fills each slot
 * with a BitmapLoaderCustomer and runs each on its own minimum-priority thread.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

/**
图片加载的线程池
*/

class ResLoaderPool {//线程池
	private ResLoaderCustomer[] loaders;

	private ResLoadListener listener;

	public ResLoaderPool(int size, ResLoadListener listener) {
	    loaders = new BitmapLoaderCustomer[size];
		this.listener = listener;
	}

	public void startLoaders() {
		Thread thread;
		for (int i = 0; i < loaders.length; i++) {
		    loaders[i] = new BitmapLoaderCustomer(listener);
			thread = new Thread(loaders[i]);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

}
