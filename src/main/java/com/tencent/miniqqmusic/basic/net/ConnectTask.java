package com.tencent.miniqqmusic.basic.net;

import com.tencent.sc.config.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * A request run on its own thread by ConnectionServiceHelper. bRunning is cleared to cancel it;
 * mState holds its last error state.
 */
public abstract class ConnectTask implements Runnable {
	private static final int TIMEOUT = 20000;
	protected boolean bRunning = true;
	protected int mState;

	/** Opens the request's url (through the settings) and sends it; an answer other than 200 or 206 fails. */
	protected HttpURLConnection getConnect(RequestMsg msg) throws IOException, TimeoutException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Config.resolve(msg.getDestUrl())).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(msg.getReqMethod());
			for (Map.Entry<String, String> header : msg.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (msg.getBody() != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(msg.getBody().getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("http " + code);
			}
			return connection;
		} catch (SocketTimeoutException e) {
			throw new TimeoutException(e.getMessage());
		}
	}
}
