package com.tencent.qphone.base.remote;

import android.os.Bundle;

import com.tencent.qphone.base.util.BaseActionListener;

/**
 * A request to a service: the service it is addressed to ("" for the server itself), the uin it
 * is sent for, the server command, named extras and an optional WUP body. The kernel numbers it
 * (requestSsoSeq) when it is sent; the reply comes back to actionListener with the same number.
 */
public class ToServiceMsg {
	public Bundle extraData = new Bundle();
	public BaseActionListener actionListener;
	public String serviceCmd;
	private String serviceName;
	private String uin;
	private int appId = -1;
	private int requestSsoSeq = -1;
	private long timeout = 30000L;
	private boolean needCallback = true;
	private byte[] wupBuffer;

	public ToServiceMsg(String serviceName, String uin, String serviceCmd) {
		this.serviceName = serviceName;
		this.uin = uin;
		this.serviceCmd = serviceCmd;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getUin() {
		return uin;
	}

	public String getServiceCmd() {
		return serviceCmd;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getRequestSsoSeq() {
		return requestSsoSeq;
	}

	public void setRequestSsoSeq(int requestSsoSeq) {
		this.requestSsoSeq = requestSsoSeq;
	}

	/** The number the reply carries back: the sso sequence number. */
	public int getRequestId() {
		return requestSsoSeq;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public boolean isNeedCallback() {
		return needCallback;
	}

	public void setNeedCallback(boolean needCallback) {
		this.needCallback = needCallback;
	}

	public byte[] getWupBuffer() {
		return wupBuffer;
	}

	public void putWupBuffer(byte[] wupBuffer) {
		this.wupBuffer = wupBuffer;
	}

	public BaseActionListener getActionListener() {
		return actionListener;
	}

	public Bundle getExtraData() {
		return extraData;
	}

	@Override
	public String toString() {
		return "ToServiceMsg " + serviceCmd + " seq:" + requestSsoSeq + " uin:" + uin;
	}
}
