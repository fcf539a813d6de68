/*
 * Background thread that POSTs requestData through Http.request and reports to a QZoneNetListener.
 * Each attempt calls onPrepare, stamps timing keys into resultData, then passes the reply to
 * onResponse or a status and message to onError. NullPointerException and UnknownHostException are
 * retried, and other failures are reported at once. When no retry is pending, the finally block
 * calls onFinish and then onComplete with the same bundle. With no listener, run does nothing.
 */
package com.tencent.hd.qzone.network;

import android.os.Bundle;

import com.tencent.hd.qzone.network.http.Http;
import com.tencent.hd.qzone.network.http.HttpResponseException;
import com.tencent.hd.qzone.view.util.DateUtil;

import java.net.UnknownHostException;

import org.apache.http.message.BasicHeader;

public class QZoneNetTask extends Thread {
	
	private byte[] requestData;
	private QZoneNetListener listener;
	/**
	 * One bundle is reused across attempts, and each attempt overwrites BeginTimes, EndTimes and
	 * Exception.
	 */
	private Bundle resultData = new Bundle();

	public QZoneNetTask() {
	}

	public QZoneNetTask(byte[] requestData, QZoneNetListener listener) {
		this.requestData = requestData;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null) {
			// While the count is 0 to 2, a failure triggers another try. That gives at most 4
			// attempts, and the fourth failure, seen with a count of 3, is reported.
			int retryCount = 0;
			
			boolean retry = false;
			do {
				// Reset on every pass and read only inside this loop.
				boolean listenerCalled = false;
				retry = false;
				try {
					if (!listenerCalled) {
						// Runs on every attempt, retries included, so a listener can see onPrepare
						// up to four times.
						listener.onPrepare();
					}
					
					resultData.putString("BeginTimes", DateUtil.currentTimeMillisString());					
					BasicHeader[] headers = {new BasicHeader("Content-Type", 
							"application/x-www-form-urlencoded"), 
							new BasicHeader("Q-UA", "APADQZ_B1_03/NA/000000&APAD&NA&Android&V2")};
					byte[] data = Http.request("http://api-gateway.example/api", requestData, "POST", headers);					
					resultData.putString("Exception", "");
					resultData.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
					// A null reply makes data.length throw NullPointerException, which takes the
					// retry path, and so does a NullPointerException thrown inside onResponse.
					listener.onResponse(data, data.length);
				} catch(HttpResponseException httpEx) {
					resultData.putString("Exception", "HttpResponseException");
					resultData.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
					// Reported once with the server's status code, without a retry.
					listener.onError(resultData, httpEx.getStatusCode(), "网络连接超时，请重试。");
				} catch (NullPointerException ne) {
					if (retryCount < 3) {
						retryCount ++;
						// No onError here: the finally block skips its callbacks while retry is
						// set, and the loop starts over.
						retry = true;
					} else {
						retry = false;
						resultData.putString("Exception", "NullPointerException");
						resultData.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
						listener.onError(resultData, -1, "网络无连接");
					}
				} catch(UnknownHostException exx) {
					if (retryCount < 3) {
						retryCount ++;
						retry = true;
					} else {
						retry = false;
						resultData.putString("Exception", "UnknownHostException");
						resultData.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
						listener.onError(resultData, -1, "网络无连接");
					}
				} catch(Exception e) {
					if(e.getCause() != null) {
					}
					e.printStackTrace();
					resultData.putString("Exception", "Exception");
					resultData.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
					listener.onError(resultData, -1, "网络连接超时，请重试。");
				} finally {
					// Runs only after the attempt that does not retry, so onComplete gets the
					// bundle holding that attempt's timing and exception keys.
					if (listenerCalled == false && retry == false) {
						listener.onFinish();
						listener.onComplete(resultData);
					}
				}
			} while (retry);
		}
	}
}
