/*
 * Holds the signed-in account as static fields shared across the app, filled either from a profile
 * reply or from a stored account.
 */
package com.tencent.sc.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.util.BaseServiceHelper;

public class AccountInfo {
	public static String uin = null;
	public static String nickName = null;
	public static String sid = null;
	public static short faceId = -1;
	public static byte sex = 0;
	public static byte age = 0;
	public static byte[] a2Key = null;
	public static void loadFromServiceMsg(FromServiceMsg fromServiceMsg)
	{
		nickName = fromServiceMsg.extraData.getString("name");
		faceId = fromServiceMsg.extraData.getShort("faceID");
		sex = fromServiceMsg.extraData.getByte("sex");
		age = fromServiceMsg.extraData.getByte("age");
	}
	public static void loadFromAccount(SimpleAccount account)
	{
		// A null account leaves every field as it was.
		if(account == null)return;
		uin = account.getUin();
		String nnick = account.getNickName();
		if(nnick != null)nickName = nnick;
		String faceIdAttr = account.getAttribute("face_id");
		try
		{
			// A missing or non-numeric face_id keeps the previous faceId, since the exception is
			// swallowed.
			faceId = Short.parseShort(faceIdAttr);
		}catch(Exception e){};
		// This runs after uin is set, so the key is fetched for this account.
		a2Key = BaseServiceHelper.getA2(uin);
	}
}
