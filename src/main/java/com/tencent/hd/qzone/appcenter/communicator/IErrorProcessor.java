package com.tencent.hd.qzone.appcenter.communicator;

/**
 * Callback for a failed HTTP exchange; gets both the response and the request.
 */
public interface IErrorProcessor {
	void handleError(HttpMsg rsp, HttpMsg req);
}
