/*
 * Called with each value whose timeout expired and its expiry time.
 */
package com.tencent.qphone.base.kernel;

public interface TimeoutHandler {
	void onTimeout(Object value, long expireTime);
}
