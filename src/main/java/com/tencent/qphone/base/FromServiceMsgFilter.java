package com.tencent.qphone.base;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;

/** Sees each reply before its listener; true means it handled the reply itself. */
public interface FromServiceMsgFilter {
	boolean doFilter(FromServiceMsg msg, IBaseActionListener listener);
}
