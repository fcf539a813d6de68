/*
 * Builds the UpdateServer checkUpdateAP packet, which carries only the common header and an empty
 * attribute set, and turns its reply into a message. The message is 950 with upUrl and upMsg when
 * an update URL came back, and otherwise 500 with error fields.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

public class checkUpdate {
	public static void handleUpdateResult(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		String upMsg = (String) uniAttribute.get("upMsg");
		String upUrl = (String) uniAttribute.get("upUrl");
		// A null upUrl means no update; the caller's own data Bundle is then filled with errorType
		// 1, errorCode 1 and a no-update message and sent with code 500.
		if (upUrl != null) {
			// myHandler is used without a null check in both branches, so callers must pass a
			// non-null handler.
			Message msg = Message.obtain();
			msg.what = 950;
			Bundle bundle = new Bundle();
			bundle.putString("upUrl", upUrl);
			bundle.putString("upMsg", upMsg);
			msg.setData(bundle);
			myHandler.sendMessage(msg);
		} else {
			data.putInt("errorType", 1);
			data.putInt("errorCode", 1);
			data.putString("errorString", "当前版本为最新，不需要更新");
			Message msg = myHandler.obtainMessage(500, 0, 0, null);
			msg.setData(data);
			myHandler.sendMessage(msg);
		}
	}

//version check
	public static byte[] buildUpdateRequest(long uin) {
		UniPacket packet = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute uniAttribute = new UniAttribute();    

		packet.setServantName("UpdateServer");
		packet.setFuncName("checkUpdateAP");

		uniAttribute.setEncodeName("utf8");

		packet.put("cannon", uniAttribute.encode());
		return QZRequest.wrapWithLength(packet.encode());
	}
}
