/*
 * Describes one HTTP request: URL, body, processor callback and transport settings, plus the
 * public state fields status, cancelled, responseCode and contentLength. Both constructors copy
 * the body array, so later changes to the caller's array do not reach the message. Most setters
 * are plain assignments, but setOutput keeps the first stream it gets and setBufferSize ignores
 * values of 0 or less. addHeader skips null names or values. clone builds a fresh message through
 * the constructor and then copies the settings across.
 */
package com.tencent.hd.qzone.network;

import java.io.OutputStream;
import java.util.Hashtable;

public class HttpMsg {

	public int status = 0; // 消息状态
	private String url; // url
	private byte[] body; // 请求消息体
	private final IProcessor processor; // 回调处理
	final boolean async; // 是否为异步消息
	private int priority; // 优先级
	private int maxRetry = 1; // 最大重试次数
	private int connectTimeout = 50; // 连接超时
	private String proxy = null; // 代理
	private String method = "GET"; // 默认GET
	public boolean cancelled = false; // 是否被取消
	public int responseCode = -1; // 服务器返回的http状态码
	private int resumeOffset = 0; // 断点续传最先开始的位置
	/**
	 * Hashtable rejects null keys and values, which is why addHeader checks for them first.
	 */
	private Hashtable headers = new Hashtable(); // 头信息
	private boolean keepAlive = false; // 是否使用keep-alive
	private boolean followRedirect = false;
	private int bufferSize = 1024 * 16; // 缓冲区大小
	private OutputStream output = null;
	public long contentLength = 0; // 文件被体长度
	long lastModified = 0;
	private boolean debug = false;
	private String cookie = null;
	private String fullUrl;
	private boolean chunked = false;
	
	
	public HttpMsg(String url, byte[] body, IProcessor processor){
		this(url, body, processor, false);
	}
	
	public HttpMsg(String url, byte[] body, IProcessor processor, boolean async){
		this.url = url;
		if(url != null){
			final int contentLen = this.url.length();
			// The substring spans the full length, so fullUrl equals url.
			fullUrl = this.url.substring(0, contentLen);
		}else {
			fullUrl = null;
		}
		this.processor = processor;
		if(null == body){
			this.body = null;
		}else{
			// The body is copied, so a 0-length body gives a new empty array while null stays
			// null.
			this.body = new byte[body.length];
			System.arraycopy(body, 0, this.body, 0, this.body.length);
		}
		
		this.async = async;
		status = 0;
	}
	
	/**
	 * 设置消息优先级
	 */
	public void setPriority(int priority){
		this.priority = priority;
	}
	
	/**
	 * 设置输出流
	 */
	public void setOutput(OutputStream output){
		// Once output holds a stream, later calls are ignored; a null argument leaves the field
		// open for the next call.
		if (this.output == null) {
			this.output = output;
		}
	}
	
	/**
	 * 设置消息cookie
	 */
	public void setCookie(String cookie){
		this.cookie = cookie;
	}
	
	/**
	 * 添加请求头
	 */
	
	public void addHeader(String name, String value){
		if (name != null && value != null) {
			headers.put(name, value);
		}
	}
	
	public void setHeaders(Hashtable headers){
		this.headers = headers;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void setResumeOffset(int resumeOffset) {
		this.resumeOffset = resumeOffset;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}
	
	public void setFollowRedirect(boolean followRedirect){
		this.followRedirect = followRedirect;
	}

	public void setConnectTimeout(int connectTimeout){
		this.connectTimeout = connectTimeout;
	}
	
	public void setMethod(String method){
		this.method = method;
	}
	
	public void setMaxRetry(int maxRetry){
		this.maxRetry = maxRetry;
	}
	
	@Override
	public HttpMsg clone(){
		// The constructor copies the body again and resets status to 0, while debug and chunked
		// keep their defaults rather than the source's values.
		HttpMsg msg = new HttpMsg(url, body, processor, async);
		msg.lastModified = this.lastModified;
		msg.setBufferSize(this.bufferSize);
		msg.setKeepAlive(this.keepAlive);
		msg.setProxy(this.proxy);
		msg.setCookie(this.cookie);
		// The clone's output starts as null, so it takes the same stream object, and both messages
		// write to it.
		msg.setOutput(this.output);
		msg.setMaxRetry(this.maxRetry);
		msg.setMethod(this.method);
		// The headers get a new table, so adding headers to the clone leaves the original's table
		// unchanged; the entries themselves are shared.
		msg.setHeaders(this.headers == null ? null : new Hashtable(this.headers));
		msg.setPriority(this.priority);
		msg.setConnectTimeout(this.connectTimeout);
		msg.responseCode = this.responseCode;
		msg.setResumeOffset(this.resumeOffset);
		msg.contentLength = this.contentLength;
		msg.setFollowRedirect(this.followRedirect);
		msg.cancelled = this.cancelled;
		return msg;
	}

	public void setBufferSize(int bufferSize) {
		// A size of 0 or less is ignored, so the default 1024 * 16 = 16384 stays in place.
		if(bufferSize > 0){
			this.bufferSize = bufferSize;
		}
	}

}
