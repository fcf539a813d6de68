/*
 * Runs the same attempt and retry loop as QZoneNetTask against a different endpoint, sending only
 * a Content-Type header and recording no timing keys.
 */
package com.tencent.hd.qzone.network;

import android.os.Bundle;

import com.tencent.hd.qzone.network.http.Http;
import com.tencent.hd.qzone.network.http.HttpResponseException;

import java.net.UnknownHostException;

import org.apache.http.message.BasicHeader;

public class QZoneNetTaskForApp extends Thread {
	
	private byte[] requestData;
	private QZoneNetListener listener;
	/**
	 * Never assigned in this class, so onError and onComplete always receive null, and listeners
	 * must accept a null bundle.
	 */
	private Bundle resultData = null;

	public QZoneNetTaskForApp() {
	}

	public QZoneNetTaskForApp(byte[] requestData, QZoneNetListener listener) {
		this.requestData = requestData;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null) {
			// Allows up to 4 attempts: NullPointerException and UnknownHostException are retried
			// while the count is 0 to 2.
			int retryCount = 0;
			
			boolean retry = false;
			do {
				boolean listenerCalled = false;
				retry = false;
				try {
					if (!listenerCalled) {
						listener.onPrepare();
					}
					
					BasicHeader[] headers = {new BasicHeader("Content-Type", 
							"application/x-www-form-urlencoded")};
					 byte[] data = Http.request("http://download.example/webapp_dloader/api", requestData, "POST", headers);
					// A null reply throws at data.length and is retried like a host lookup
					// failure.
					listener.onResponse(data, data.length);
				} catch(HttpResponseException httpEx) {
					listener.onError(resultData, httpEx.getStatusCode(), "网络连接超时，请重试。");
				}catch (NullPointerException ne) {
					if (retryCount < 3) {
						retryCount ++;
						retry = true;
					} else {
						retry = false;
						listener.onError(resultData, -1, "网络无连接");
					}
				} catch(UnknownHostException exx) {
					if (retryCount < 3) {
						retryCount ++;
						retry = true;
					} else {
						retry = false;
						listener.onError(resultData, -1, "网络无连接");
					}
				} catch(Exception e) {
					// The exception is not printed here, so only the listener hears of it.
					listener.onError(resultData, -1, "网络连接超时，请重试。");
				} finally {
					// The callbacks fire once, after the attempt that does not retry.
					if (listenerCalled == false && retry == false) {
						listener.onFinish();
						listener.onComplete(resultData);
					}
				}
			} while (retry);
		}
	}
}
