package com.tencent.hd.qzone.network;

/**
 * Single callback taking a response HttpMsg and its request.
 */
public interface IErrorProcessor {
	void handleError(HttpMsg rsp, HttpMsg req);
}
