/*
 * Handles the replies and pushes routed to the app's default helper and to the push center,
 * through one shared instance. A reply with result code 2001 re-fetches the helper and stops
 * further handling. A profile reply updates AccountInfo, broadcasts sc.account.info.update and
 * writes the nickname and face id back to the stored account. Push commands go to
 * MsfManager.dispatchResult, and avatar replies broadcast the same action with the result and uin
 * as extras. The filter only logs the command and returns false.
 */
package com.tencent.sc.app;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.tencent.qphone.base.FromServiceMsgFilter;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.util.BaseActionListener;

public class MsfListener extends BaseActionListener implements FromServiceMsgFilter{

	/**
	 * Built eagerly, so the MsfManager constructor can register it before any reply arrives.
	 */
	private static MsfListener instance = new MsfListener();
	
	private MsfListener()
	{}
	public static MsfListener getInstance()
	{
		return instance;
	}
	private boolean handleKickOut(FromServiceMsg fromServiceMsg)
	{
		boolean isKickOut = false;
		switch(fromServiceMsg.resultCode)
		{
		case 2001:
			// Code 2001 marks the message handled, so onActionResult returns before its command
			// checks.
			MsfManager.getInstance().initHelper(fromServiceMsg.uin,true);
			
		    isKickOut = true;
		default:break;
		}
		return isKickOut;
	}
	@Override
	public boolean doFilter(FromServiceMsg fromServiceMsg,
			IBaseActionListener actionListener) {
		System.out.println("----from:"+fromServiceMsg.serviceCmd);
		return false;
	}
	@Override
	public void onActionResult(FromServiceMsg fromServiceMsg) throws RemoteException {
		System.out.println("MsfListener---BaseActionListener:"+fromServiceMsg.serviceCmd+"|"+fromServiceMsg.resultCode);
		if(handleKickOut(fromServiceMsg))return;
		String cmd = fromServiceMsg.serviceCmd;
		if(cmd.equals("ProfileService.GetSimpleInfo"))
		{
			if(fromServiceMsg.resultCode == 1000)
			{
				AccountInfo.loadFromServiceMsg(fromServiceMsg);
				QZoneApplication.getAppContext().sendBroadcast(new Intent("sc.account.info.update"));
				// The stored account is read back so the new profile values persist. With no
				// stored account, handling ends after the broadcast.
				SimpleAccount simpleAccount = (SimpleAccount)MsfManager.getInstance().getServiceHelper().getSimpleUser(AccountInfo.uin).getAttribute("baseSdk.auth.getSimpleUser");
				if(simpleAccount == null)return;
				simpleAccount.setNickName(AccountInfo.nickName);
				if(AccountInfo.faceId != -1)simpleAccount.setAttribute("face_id", AccountInfo.faceId+"");
				try {
					MsfManager.getInstance().getServiceHelper().setSimpleUser(simpleAccount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(cmd.equals("MessageSvc.PushNotify") || cmd.equals("baseSdk.Msf.PushResp"))
		{
			MsfManager.getInstance().dispatchResult(fromServiceMsg);
		}
		else if(cmd.equals("CImgService.GetUserDefineAvatar"))
		{
			Context context = QZoneApplication.getAppContext();
			Intent intent = new Intent("sc.account.info.update");
			// Receivers get ret true only for result code 1000, plus the uin taken from the
			// reply's extras.
			boolean isUpdateSucess = fromServiceMsg.resultCode==1000;
			String uin = fromServiceMsg.extraData.getString("uin");
			intent.putExtra("ret", isUpdateSucess);
			intent.putExtra("uin", uin);
			context.sendBroadcast(intent);
		}
	}
}
