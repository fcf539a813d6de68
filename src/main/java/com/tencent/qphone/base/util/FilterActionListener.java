package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.FromServiceMsgFilter;
import com.tencent.qphone.base.remote.FromServiceMsg;

/** A listener whose filter sees each reply first and may keep it from onActionResult. */
public abstract class FilterActionListener extends BaseActionListener {
	private FromServiceMsgFilter filter;

	public FromServiceMsgFilter getFilter() {
		return filter;
	}

	public void setFilter(FromServiceMsgFilter filter) {
		this.filter = filter;
	}

	@Override
	public void onRecvFromMsg(FromServiceMsg msg) throws RemoteException {
		if (filter == null || !filter.doFilter(msg, this)) {
			onActionResult(msg);
		}
	}
}
