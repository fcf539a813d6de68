/*
 * Carries the status code of a non-200 answer beside its reason text; Http.request throws it.
 */
package com.tencent.hd.qzone.network.http;

import java.io.IOException;

/**
 * An http answer other than 200 OK.
 */
public class HttpResponseException extends IOException {
	private final int statusCode;

	public HttpResponseException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
