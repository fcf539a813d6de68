/*
 * Turns login replies from the service into messages for the caller's Handler. The result code,
 * and for code 1001 also the business fail code, picks the message what, and the mode flag picks
 * between two variants for success and for fail code 2002. Each send first removes any pending
 * message with the same what, so at most one of each waits in the queue. The uin and the
 * VerifyCode image and text are written to static fields before the message is sent, so the
 * handler can read them.
 */
package com.tencent.sc.activity;

import android.os.Handler;

import com.tencent.hd.qzone.datamodel.VerifyCode;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.sc.app.AccountInfo;

public class LoginListener extends BaseActionListener{
	private Handler handler;
	/**
	 * True picks whats 1000 and 1004; false picks 1001 and 1005 for the same replies.
	 */
	private boolean isLoginMode;
	public LoginListener(Handler handler,boolean isLoginMode){
		this.handler = handler;
		this.isLoginMode = isLoginMode;
	}
	@Override
	public void onActionResult(FromServiceMsg fromServiceMsg) {
		int resultCode = fromServiceMsg.getResultCode();
		switch(resultCode)
		{
			case 1000:
				AccountInfo.uin = fromServiceMsg.getUin();
				if(isLoginMode)
				{
					handler.removeMessages(1000);
					handler.sendEmptyMessage(1000);
				} else
				{
					handler.removeMessages(1001);
					handler.sendEmptyMessage(1001);
				}
				break;
			case 1001:
				if(fromServiceMsg.getBusinessFailCode() == 2002)
				{
					AccountInfo.uin = fromServiceMsg.getUin();
					VerifyCode.imageData = fromServiceMsg.extraData.getByteArray("pic");
					VerifyCode.verifyText = fromServiceMsg.extraData.getString("notestr");
					if(isLoginMode)
					{
						handler.removeMessages(1004);
						handler.sendEmptyMessage(1004);
					} else
					{
						handler.removeMessages(1005);
						handler.sendEmptyMessage(1005);
					}
				}else if(fromServiceMsg.getBusinessFailCode() == 224)
				{
					handler.removeMessages(1006);
					handler.sendEmptyMessage(1006);
				}else if(fromServiceMsg.getBusinessFailCode() == 255)
				{
					handler.removeMessages(1007);
					handler.sendEmptyMessage(1007);
				}else
				{
					handler.removeMessages(1002);
					handler.sendEmptyMessage(1002);
				}
				break;
			case 1002:
				handler.removeMessages(1003);
				handler.sendEmptyMessage(1003);
				break;
			case 2005:
				handler.removeMessages(1008);
				handler.sendEmptyMessage(1008);
				break;
			case 2008:
				handler.removeMessages(1009);
				handler.sendEmptyMessage(1009);
				break;
			default:break;
		}
	}
}
