package com.tencent.miniqqmusic.basic.net;

import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * One http request for the connection service: its url, method (POST with an xml body, else GET),
 * headers and an extra Bundle that travels back with the answer. Each message gets its own id.
 */
public class RequestMsg {
	private static int lastId = 0;
	private final int msgId;
	private String destUrl;
	private String body;
	private String reqMethod;
	private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	private Bundle extra;

	public RequestMsg() {
		this(null, null);
	}

	public RequestMsg(String url) {
		this(url, null);
	}

	public RequestMsg(String url, String xmlBody) {
		synchronized (RequestMsg.class) {
			msgId = ++lastId;
		}
		destUrl = url;
		body = xmlBody;
		reqMethod = xmlBody == null ? "GET" : "POST";
	}

	public int getMsgId() {
		return msgId;
	}

	public void setDestUrl(String url) {
		destUrl = url;
	}

	public String getDestUrl() {
		return destUrl;
	}

	public String getBody() {
		return body;
	}

	public void setReqMethod(String method) {
		reqMethod = method;
	}

	public String getReqMethod() {
		return reqMethod;
	}

	/** Sets a header; a header of the same name is replaced. */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public LinkedHashMap<String, String> getHeaders() {
		return headers;
	}

	public void setExtra(Bundle extra) {
		this.extra = extra;
	}

	public Bundle getExtra() {
		return extra;
	}
}
