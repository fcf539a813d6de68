/*
 * Drives the verification-code panel of the login screen. The constructor finds the code input,
 * image, refresh link, buttons and hint row inside the given view, then wires one
 * VerificationClickListener to the three clickable views and a VerificationTextWatcher to the
 * input. updateVisibility shows or hides the panel and, when showing it, draws the cached
 * VerifyCode image. The package-visible fields are what those helper classes read, so call setUin
 * and setStatusListener before the user can press a button.
 */
package com.tencent.hd.qzone.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.VerifyCode;

public class LoginVerificationView {
	// 上下文引用
	private Context context;
	/**
	 * Passed to MsfManager with each refresh and submit request.
	 */
	Handler handler;
	private View view;
	
	// 验证码输入框,图片区域,刷新链接,提交按钮,取消按钮
	EditText codeInput;
	private ImageView codeImage;
	private TextView refreshLink;
	private Button submitButton;
	private Button cancelButton;
	
	// 提示栏
	TextView hintText;
	ImageView hintIcon;
	
	// 验证码验证的token
	String uin;
	
	public LoginVerificationView(View view,Context context,Handler handler){
		// 上下文引用
		this.view = view;
		this.context = context;
		this.handler = handler;
		
		
		codeInput = (EditText)this.view.findViewById(R.id.login_input_verification_code);
		codeImage = (ImageView)this.view.findViewById(R.id.login_verification_code_image);
		refreshLink = (TextView)this.view.findViewById(R.id.login_refresh);
		
		submitButton = (Button)this.view.findViewById(R.id.submitBtn);
		cancelButton = (Button)this.view.findViewById(R.id.cancelBtn);
		
		hintText = (TextView)this.view.findViewById(R.id.loginTips);
		hintIcon = (ImageView)this.view.findViewById(R.id.loginTipIcon);
		
		// 初始化监听器
		submitButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		refreshLink.setOnClickListener(clickListener);
		
		
		codeInput.addTextChangedListener(new VerificationTextWatcher(this));
	}
	
	public void setStatusListener(LoginVerificationStatusListener statusListener){
		this.statusListener = statusListener;
	}
	public void setUin(String uin){
		this.uin = uin;
	}
	
	public void updateVisibility(int visibility){
		// 设置自身的可见性
		this.view.setVisibility(visibility);
		// 从缓存中读取验证码图片二进制
		if(visibility == View.VISIBLE){
			
			// With no cached image, the panel is shown with whatever image it already had.
			if(VerifyCode.imageData != null){
				// 设置图片
				Bitmap bitmap = BitmapFactory.decodeByteArray(VerifyCode.imageData, 0, VerifyCode.imageData.length);
				// decodeByteArray returns null for data it cannot decode, and the previous image
				// is then kept.
				if(bitmap != null){
					codeImage.setImageBitmap(bitmap);
					codeImage.setVisibility(View.VISIBLE);
				}
				// 验证错误信息
				String verifyCode = codeInput.getText().toString();
				// Text left in the input means a code was already tried, so the input is cleared
				// and the prompt is shown for a new attempt.
				if(verifyCode != null && verifyCode.length() != 0){
					hintText.setText("请输入验证码");
					codeInput.setText("");
					hintText.setVisibility(View.VISIBLE);
					hintIcon.setVisibility(View.VISIBLE);
				}
				
			}
			
		}
	}
	
	/**
	 * One instance serves submit, cancel and refresh, and onClick tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new VerificationClickListener(this);
	
	
	LoginVerificationStatusListener statusListener;
	
	/**
	 * Its only callback, onCancel, is invoked from the cancel button, and only when a listener has
	 * been set.
	 */
	public interface LoginVerificationStatusListener { // 验证界面页面级状态监听
		public void onCancel();
	}
}
