package com.tencent.hd.qzone.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.sc.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.Header;

/**
 * The app's http helper. Every url goes through Config.resolve, so the servers the code names are
 * reached at the addresses the settings give; off Wi-Fi the carrier's proxy is used.
 */
public class Http {

	public static boolean isWifi() {
		ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Whether the data sent now costs the user nothing (traffic is counted otherwise).
	 */
	public static boolean isTrafficFree() {
		return isWifi();
	}

	/**
	 * The carrier's http proxy, or null when there is none or the network is Wi-Fi.
	 */
	public static InetSocketAddress getProxyAddress() {
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		if (host == null || port <= 0 || isWifi()) {
			return null;
		}
		return InetSocketAddress.createUnresolved(host, port);
	}

	public static HttpURLConnection openConnection(String url) throws IOException {
		URL target = new URL(Config.resolve(url));
		InetSocketAddress proxy = getProxyAddress();
		if (proxy != null) {
			return (HttpURLConnection) target.openConnection(new Proxy(Proxy.Type.HTTP, proxy));
		}
		return (HttpURLConnection) target.openConnection();
	}

	/**
	 * Sends the body (if any) with the given method and headers; the answer's body, or an
	 * HttpResponseException for a status other than 200.
	 */
	public static byte[] request(String url, byte[] body, String method, Header[] headers) throws IOException {
		HttpURLConnection connection = openConnection(url);
		try {
			connection.setRequestMethod(method);
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpResponseException(status, connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
