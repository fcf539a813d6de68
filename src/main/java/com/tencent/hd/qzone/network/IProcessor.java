package com.tencent.hd.qzone.network;

/**
 * Adds decode and a mask-based statusChanged to the error callback.
 */
public interface IProcessor extends IErrorProcessor {
	void decode(HttpMsg rsp, HttpMsg req);
	boolean statusChanged(HttpMsg rsp, HttpMsg req, int mask);
}
