package com.tencent.qphone.base.remote;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A reply (or a message the server sends by itself): result code 1000 is success, 1001 a business
 * failure whose code stands in attributes under "fail_code", 1002 a timeout. Named values come in
 * extraData (from the server) and attributes (from the server or the kernel).
 */
public class FromServiceMsg {
	public int appId;
	public String uin;
	public String serviceCmd;
	public int resultCode;
	public Bundle extraData = new Bundle();
	public HashMap<String, Object> attributes = new HashMap<String, Object>();
	private int requestSsoSeq;
	private byte[] wupBuffer;

	public FromServiceMsg() {
	}

	public FromServiceMsg(int appId, int requestSsoSeq, String uin, String serviceCmd) {
		this.appId = appId;
		this.requestSsoSeq = requestSsoSeq;
		this.uin = uin;
		this.serviceCmd = serviceCmd;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getUin() {
		return uin;
	}

	public String getServiceCmd() {
		return serviceCmd;
	}

	public int getRequestSsoSeq() {
		return requestSsoSeq;
	}

	public void setRequestSsoSeq(int requestSsoSeq) {
		this.requestSsoSeq = requestSsoSeq;
	}

	public boolean isSuccess() {
		return resultCode == 1000;
	}

	public void setMsgSuccess() {
		resultCode = 1000;
	}

	public void setBusinessFail(int failCode, String failMsg) {
		resultCode = 1001;
		attributes.put("fail_code", Integer.valueOf(failCode));
		attributes.put("fail_msg", failMsg);
	}

	/** The business-fail code, or -1 when there is none. */
	public int getBusinessFailCode() {
		Object code = attributes.get("fail_code");
		return code == null ? -1 : ((Integer) code).intValue();
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void addAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public byte[] getWupBuffer() {
		return wupBuffer;
	}

	public void putWupBuffer(byte[] wupBuffer) {
		this.wupBuffer = wupBuffer;
	}

	@Override
	public String toString() {
		return "FromServiceMsg " + serviceCmd + " seq:" + requestSsoSeq + " uin:" + uin + " result:" + resultCode;
	}
}
