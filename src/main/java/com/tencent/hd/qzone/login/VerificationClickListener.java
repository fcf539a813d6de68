/*
 * Handles the three buttons of the verification panel by view id: refresh asks MsfManager for a
 * new image, cancel notifies the status listener, and submit sends the typed code or shows the
 * prompt when the input is empty.
 */
package com.tencent.hd.qzone.login;

import android.view.View;

import com.tencent.hd.qzone.R;
import com.tencent.sc.app.MsfManager;

class VerificationClickListener implements View.OnClickListener {
	final LoginVerificationView verificationView;
	
	VerificationClickListener(LoginVerificationView verificationView) {
		this.verificationView = verificationView;
	}
	
	public void onClick(View view) {
		MsfManager mgr = null;
		switch(view.getId()){
			case R.id.login_refresh:
				// Any exception is printed and swallowed, so a failed request leaves the panel as
				// it was.
				try{
					mgr = MsfManager.getInstance();
					mgr.refreshVerifyCode(verificationView.handler, verificationView.uin, true);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case R.id.cancelBtn:
				if(verificationView.statusListener != null){
					verificationView.statusListener.onCancel();
				}
				break;
			case R.id.submitBtn:
				// 先验证输入合法性
				String code = verificationView.codeInput.getText().toString();
				// An empty input never reaches the network, and only the hint row changes.
				if(code == null || code.length() == 0){
					// 验证码无效
					verificationView.hintText.setText("请输入验证码");
					verificationView.hintText.setVisibility(View.VISIBLE);
					verificationView.hintIcon.setVisibility(View.VISIBLE);
					
				}else{
				// 提交验证请求
				try{
					mgr = MsfManager.getInstance();
					// Uses the handler and uin held by the view, and uin is null if setUin was
					// never called.
					mgr.sendVerifyCode(verificationView.handler, verificationView.uin, code, true);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				}
				break;
		}
	}

}
