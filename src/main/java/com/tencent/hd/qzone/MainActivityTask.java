/*
 * Runnable that asks QZServiceImpl for the main data and then the extra data, with both requests
 * given the PadBase service handler.
 */
package com.tencent.hd.qzone;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

/**
 * 请求服务器更新数据，异步操作。
 */
class MainActivityTask implements Runnable{
	final QZoneMainActivity activity;
	MainActivityTask(QZoneMainActivity friendactivity) {
		this.activity = friendactivity;
	}

	@Override
	public void run() {
		// The uin from LoginData is passed in both uin arguments of each request.
		QZServiceImpl.getInstance().requestMainData(PadBase.getInstance().getServiceHandler(), LoginData.getInstance().getUin(), LoginData.getInstance().getUin());
		QZServiceImpl.getInstance().requestExtraData(PadBase.getInstance().getServiceHandler(), LoginData.getInstance().getUin(), LoginData.getInstance().getUin());
	}
}
