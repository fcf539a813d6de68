/*
 * Base for data models that decode server responses and report outcomes to handlers. parseResponse
 * unpacks the outer packet and decrypts its payload into the returned attribute set; failures are
 * routed through isSuccessCode and sendErrorSecondary into message 500 or 501 on the single
 * handler field. Upgrade notices go out as 951 or 952, while dispatchEmptyMessage broadcasts bare
 * codes to the handlers list. The request bundle doubles as the error payload, so it must carry
 * QZ_requestType before parsing. pendingBundles is static and shared by every subclass instance.
 */
package com.tencent.hd.qzone.datamodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.qq.jutil.crypto.Cryptor;
import com.tencent.hd.qzone.common.QZoneContant;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

import java.util.ArrayList;
import java.util.Vector;

public class QZoneBaseData {
	static protected Vector pendingBundles = new Vector();

	/**
	 * Receives error and upgrade messages; each is silently dropped while this is null.
	 */
	public Handler handler = null;
	/**
	 * Broadcast targets for dispatchEmptyMessage; null entries are skipped.
	 */
	public ArrayList handlers = null;

	/**
	 * Returns the decrypted attributes only when the outer iRet is 0 and the inner ret is
	 * non-negative, or the request type is 0 or 91; every other path returns null after messaging
	 * the handler.
	 */
	public UniAttribute parseResponse(Bundle params, byte[] respData, int len) {
		UniPacket respPacket = new UniPacket();
		respPacket.setEncodeName("utf8");
		respPacket.decode(respData);
		int ret = ((Integer) respPacket.get("iRet")).intValue();

		// The keys keep their trailing "=", so readers must look up "iRet=" and "ret=" exactly.
		params.putString("iRet=", "" + ret);
		UniAttribute upper = null;

		// -1 is tested before isSuccessCode, so a forced upgrade sends only message 951 and no
		// error message.
		if (ret == -1) {

			String link = (String) respPacket.get("upUrl");
			String tips = (String) respPacket.get("upMsg");
			sendUpgradeMessage(link, tips, 951);

		} else if (isSuccessCode(params, ret)) {

			upper = new UniAttribute();
			upper.setEncodeName("utf8");
			Cryptor cryptor = new Cryptor();
			byte[] q_auth_data = (byte[]) respPacket.get("cannon");
			// The "cannon" bytes are decrypted with the shared response key before being decoded
			// as the inner attribute set.
			byte[] decrypt_data = cryptor.a(q_auth_data, QZoneContant.responseKey);
			upper.decode(decrypt_data);
			int upperRet = ((Integer) upper.get("ret")).intValue();

			params.putString("ret=", "" + upperRet);
			int requestType = params.getInt("QZ_requestType");
			// Types 0 and 91 skip the error path even with a negative inner ret and fall through
			// to the upgrade check, so their attributes are returned.
			if (upperRet < 0 && requestType != 0 && requestType != 91) {

				String errorString = (String) upper.get("errorstring");

				params.putString("errorString", errorString);

				String verifyUrl = (String) upper.get("verifyurl");

				// For type 85215 a matching error text records the cert as enabled in
				// StatusManager for the current uin and the request's bUin; type 85216 records it
				// disabled.
				if (requestType == 85215 && errorString != null && errorString.contains("重复添加")) {
					String uinStr = String.valueOf(LoginData.getInstance()
							.getUin());
					String buinStr = "" + params.getLong("bUin");
					StatusManager.getInstance().enableCert(uinStr, buinStr);
				}

				if (requestType == 85216 && errorString != null && errorString.contains("取消操作失败")) {
					String uinStr = String.valueOf(LoginData.getInstance()
							.getUin());
					String buinStr = "" + params.getLong("bUin");
					StatusManager.getInstance().disableCert(uinStr, buinStr);
				}

				if (requestType == 3361 && errorString != null && errorString.contains("重复分享")) {
					String uinStr = String.valueOf(LoginData.getInstance()
							.getUin());
					String ownerUin = params.getString("ownerUin");
					String blogId = params.getString("blogId");

					// Type 3361 sets a flag bit for the owner and blog, then broadcasts 915 to
					// every handler in the list.
					StatusManager.getInstance().addFlagBit2(uinStr, ownerUin,
							blogId);

					dispatchEmptyMessage(915);
				}

				if (requestType == 302 && errorString != null && errorString.contains("不存在")) {
					long delUin = params.getLong("uin");
					int delBlogId = params.getInt("blogid");
				}

				if (requestType == 3361 && errorString != null && errorString.contains("不存在")) {
					String delOwnerUin = params.getString("ownerUin");
					String delBlogId = params.getString("blogId");
				}

				if (requestType == 3261 && errorString != null && errorString.contains("不存在")) {
					long delUin = params.getLong("fromUin");
					int delBlogId = params.getInt("blogid");
				}

				if (requestType == 208 && errorString != null && errorString.contains("不存在")) {
					long delUin = params.getLong("ouin");
					String delTid = params.getString("tid");
				}

				if (requestType == 204 && errorString != null && errorString.contains("不存在")) {
					long delUin = params.getLong("buid");
					String delTid = params.getString("tid");
				}

				if (requestType == 407
						&& errorString != null && (errorString.contains("不存在") || errorString
								.contains("已删除"))) {
					long delUin = params.getLong("muin");
					String delAlbumId = params.getString("albumid");
					String delPhotoId = params.getString("photoid");
				}
				// verification, busy and internal server errors are shown as a generic "network busy" message
				if (null != errorString && errorString.contains("验证码")) {
					sendError(params, 1, -5500005, "网络繁忙，请稍后重试");
				}
				else if (null != errorString && errorString.contains("系统繁忙")) {
					sendError(params, 1, -5500005, "网络繁忙，请稍后重试");
				}
				else if (null != errorString && errorString.contains("服务器内部异常")) {
					sendError(params, 1, -5500005, "网络繁忙，请稍后重试");
				}
				else{
					// Any other text passes through with the raw inner ret as errorCode; a null
					// text falls back to the generic message.
					sendError(params, 1, upperRet, errorString != null ? errorString : "网络繁忙，请稍后重试");
				}
				// Clearing upper makes the method return null after the error has been sent.
				upper = null;

			}else {
				
				String upLink = (String) upper.get("upUrl");
				String upTips = (String) upper.get("upMsg");
				// A soft upgrade notice (952) is sent only when both URL and text are non-empty,
				// and the attributes are still returned.
				if (upLink != null && upLink.length() > 0 && upTips != null
						&& upTips.length() > 0) {
					sendUpgradeMessage(upLink, upTips, 952);
				}
			}

		}

		return upper;
	}

	/**
	 * Sends only the what code, with no data, to each non-null handler in list order.
	 */
	public void dispatchEmptyMessage(int what) {
		if (this.handlers != null) {
			for (int i = 0; i < this.handlers.size(); i++) {
				Handler tmphandler = (Handler) this.handlers.get(i);
				if (tmphandler != null) {
					tmphandler.sendEmptyMessage(what);
				}
			}
		}
	}

	public void onPrepare(Bundle bundle) {
	}

	/**
	 * Fills the caller's bundle in place and attaches it to message 500, so any extras already in
	 * it, such as "iRet=" and "ret=", travel along; requestType copies QZ_requestType, or 0 when
	 * absent.
	 */
	public void sendError(Bundle bundle, int errorType, int errorCode,
			String errorString) {
		bundle.putInt("requestType", Integer.valueOf(bundle
				.getInt("QZ_requestType")));
		bundle.putInt("errorType", errorType);
		bundle.putInt("errorCode", errorCode);
		bundle.putString("errorString", errorString);

		if (this.handler != null) {
			Message msg = this.handler.obtainMessage(500, 0, 0, null);
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * The payload is a new bundle holding only the URL and the text.
	 */
	protected void sendUpgradeMessage(String link, String tips, int messageID) {
		Message msg = Message.obtain();
		msg.what = messageID;

		Bundle b = new Bundle();
		b.putString("upUrl", link);
		b.putString("upMsg", tips);
		msg.setData(b);

		if (this.handler != null) {
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * A non-zero code is reported before false is returned, so callers need not send their own
	 * error.
	 */
	public boolean isSuccessCode(Bundle b, int ret) {
		boolean isSuccess = false;
		if (ret == 0) {
			isSuccess = true;
		} else {
			sendErrorSecondary(b, ret);
		}

		return isSuccess;
	}

	/**
	 * Two bundles count as the same request when their QZ_requestType values match; a missing key
	 * reads as 0, so two bundles without it also match.
	 */
	public boolean isSameRequest(Bundle src, Bundle tag) {
		if (src != null && tag != null) {
			int src_requestType = src.getInt("QZ_requestType");
			int tag_requestType = tag.getInt("QZ_requestType");

			if (src_requestType == tag_requestType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every queued bundle with the same request type; the i-- keeps the element shifted
	 * into the removed slot from being skipped.
	 */
	public synchronized void removePendingBundle(Bundle bundleForRemove) {
		try {
			if (bundleForRemove != null && !pendingBundles.isEmpty()) {
				for (int i = 0; i < pendingBundles.size(); i++) {
					Bundle bundle = (Bundle) pendingBundles.get(i);

					if (isSameRequest(bundleForRemove, bundle)) {
						pendingBundles.remove(bundle);
						i--;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Request type 923 always yields -5500001 whatever the code; otherwise each listed raw code
	 * maps to a fixed code and text, e.g. -100 becomes -5500011, and unlisted codes become
	 * -5550001.
	 */
	public void sendErrorSecondary(Bundle bundle, int rawErrorCode) {
		if (bundle.getInt("QZ_requestType") == 923) {
			sendError(bundle, 1, -5500001, "开通QQ空间失败");
		} else {
			switch (rawErrorCode) {
			case -100: {
				sendError(bundle, 1, -5500011, "请先开通QQ空间");
				break;
			}
			case -5: {
				sendError(bundle, 1, -5500004, "服务器异常，请稍后重试");
				break;
			}
			case -4: {
				// -3 and -4 use the four-argument overload, which sends message 501 instead of
				// 500.
				sendErrorSecondary(bundle, 1, -5500002, "请您先登录");

				break;
			}
			case -3: {
				sendErrorSecondary(bundle, 1, -5500002, "请您先登录");

				break;
			}
			case -2: {
				sendError(bundle, 1, -5500001, "很抱歉，您没有访问权限");
				break;
			}
			case -1: {
				sendError(bundle, 1, -5500000, "访问失败，请稍后再试");

				break;
			}
			case 101: {
				sendError(bundle, 1, -5500005, "请输入验证码");

				break;
			}
			case 102: {
				sendError(bundle, 1, -5500006, "请先输入短信确认信息");

				break;
			}
			case 201: {
				sendError(bundle, 1, -5500007, "操作失败，请稍后重试");

				break;
			}
			case 202: {
				sendError(bundle, 1, -5500008, "操作失败，请稍后重试");

				break;
			}
			case 203: {
				sendError(bundle, 1, -5500009, "密码错误，请重新输入");

				break;
			}
			case 209: {
				sendError(bundle, 1, -5500010, "验证码错误，请重新输入");

				break;
			}
			default: {
				sendError(bundle, 1, -5550001, "出现未知错误");

				break;
			}
			}

		}
	}

	/**
	 * Fills the bundle the same way as sendError but posts message 501.
	 */
	public void sendErrorSecondary(Bundle bundle, int errorType, int errorCode,
			String errorString) {
		bundle.putInt("requestType", Integer.valueOf(bundle
				.getInt("QZ_requestType")));
		bundle.putInt("errorType", errorType);
		bundle.putInt("errorCode", errorCode);
		bundle.putString("errorString", errorString);

		if (this.handler != null) {
			Message msg = this.handler.obtainMessage(501, 0, 0, null);
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		}
	}
}
