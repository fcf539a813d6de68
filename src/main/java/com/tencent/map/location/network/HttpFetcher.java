package com.tencent.map.location.network;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP请求器
 * 
 *
 */
public class HttpFetcher {
	/** 读取缓冲区大小 */
	private static final int BUFFER_SIZE = 500;
	/** HttpFetcher实例，单例模式 */
	private static HttpFetcher instance = null;	
	/** 请求url */
	private String requestUrl;
	/** 回调接口对象 */
	private HttpCallback callback;
	/** 请求线程 */
	private RequestThread thread = null;
	/** 获取的网络返回数据 */
	private StringBuffer responseBuffer = new StringBuffer(BUFFER_SIZE);
	/** 同步锁 */
	private byte[] lock = new byte[0];
	
	/**
	 * Lazily created shared instance; every caller gets the same fetcher.
	 */
	public static HttpFetcher getInstance() {
		if (instance == null) {
			instance = new HttpFetcher();
		}
		return instance;
	}
	
	/**
	 * HTTP请求 
	 * 
	 * @param requestURL get请求url
	 * @param observer 回调到此对象
	 */
	public void fetch(String requestURL, HttpCallback observer) {
		if (observer == null) {
			return;
		}
		
		// URL, callback and thread are single fields, so each fetch replaces the previous ones; each
		// thread copies the URL and callback when it is created.
		synchronized (lock) {
			// 判断网络连接是否正常
			if (!NetworkState.isNetworkConnected()) {
				// Code 1 for no network, delivered at once on the caller's thread.
				observer.onHttpResult(1, null);
			} else {
				callback = observer;
				requestUrl = requestURL;
				thread = new RequestThread();
				thread.start();
			}
		}
	}
	
	/**
	 * 取消请求
	 */
	public void cancel() {
		synchronized (lock) {
			if (thread != null) {
				Thread.State threadState = thread.getState();
				// Only a thread in TIMED_WAITING, such as the 2 s pause between attempts, is
				// interrupted; otherwise the thread is marked canceled and the reference dropped,
				// so it finishes without calling back.
				if (threadState == Thread.State.TIMED_WAITING) {
					thread.interrupt();
				}
				thread.canceled = true;
				thread = null;
			}
		}
	}
	
	/**
	 * HTTP请求线程
	 * 
	 *
	 */
	public class RequestThread extends Thread {
		/** 最大尝试连接数 */
		private static final int MAX_RETRY = 1;
		/** 连接超时时间 */
		private static final int CONNECT_TIMEOUT = 10000;
		/** 读取超时时间 */
		private static final int READ_TIMEOUT = 15000;
		/** 本次请求的url、回调和返回数据 */
		private final String requestUrl = HttpFetcher.this.requestUrl;
		private final HttpCallback callback = HttpFetcher.this.callback;
		private final StringBuffer responseBuffer = new StringBuffer(BUFFER_SIZE);
		private volatile boolean canceled = false;

		@Override
		public void run() {
			URL url;
			try {
				url = new URL(requestUrl);
			} catch (MalformedURLException e) {
				if (!canceled) callback.onHttpResult(1, null);
				return;
			}
			HttpURLConnection urlConn = null;
			int retryCnt = 0;
			// 判断是否要使用wap代理方式
			boolean isWap = NetworkState.isWapConnection();
			// With MAX_RETRY at 1 the first exception ends the loop with code 1; the pause and
			// retry run only if it is raised.
			while (true) {
				try {
					if (isWap) {
						Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
								"10.0.0.172", 80));
						urlConn = (HttpURLConnection) url.openConnection(proxy);
					} else {
						urlConn = (HttpURLConnection) url
								.openConnection();
					}
					urlConn.setReadTimeout(READ_TIMEOUT);
					urlConn.setConnectTimeout(CONNECT_TIMEOUT);
					urlConn.setRequestProperty("User-Agent", "QQ Map Mobile");
					// 返回wml内容时经wap代理重新连接
					if (NetworkState.isWmlContent(urlConn.getContentType()) && isWap) {
						urlConn.disconnect();
						Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
								"10.0.0.172", 80));
						urlConn = (HttpURLConnection) url.openConnection(proxy);
						urlConn.setReadTimeout(READ_TIMEOUT);
						urlConn.setConnectTimeout(CONNECT_TIMEOUT);
						urlConn.setRequestProperty("User-Agent", "QQ Map Mobile");
					}
					// 获取网络返回数据
					InputStream inStream = urlConn.getInputStream();
					// Decoded with the platform default charset.
					InputStreamReader inReader = new InputStreamReader(inStream);
					BufferedReader buffer = new BufferedReader(inReader);
					// The buffer belongs to this request and is cleared per attempt; the callback
					// receives this same object.
					responseBuffer.setLength(0);
					char[] inputString = new char[BUFFER_SIZE];
					int nCount = buffer.read(inputString, 0, BUFFER_SIZE);
					while (nCount != -1) {
						responseBuffer.append(new String(inputString, 0, nCount));
						nCount = buffer.read(inputString, 0, BUFFER_SIZE);
					}
					inReader.close();
				} catch (Exception ex) {
					if (urlConn != null) urlConn.disconnect();
					// 判断尝试次数
					retryCnt++;
					if (retryCnt >= MAX_RETRY) {
						if (!canceled) callback.onHttpResult(1, null);
						break;
					}
					try {
						sleep(2000L);
					} catch (InterruptedException e) {
						
					}
					continue;
				}
				
				urlConn.disconnect();
				if (!canceled) callback.onHttpResult(0, responseBuffer);
				break;
			}
		}
	}
}
