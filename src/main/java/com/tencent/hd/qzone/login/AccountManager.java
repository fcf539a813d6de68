/*
 * Keeps one account in the private QzoneHD_Account preferences file. loadAccount reads four keys
 * into an Account, and saveAccount writes the same four keys back in a single commit.
 */
package com.tencent.hd.qzone.login;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountManager {

	private SharedPreferences sp;
	private Context context;
	private static AccountManager instance = null;
	
	private AccountManager(Context context){
		this.context = context;
		sp = this.context.getSharedPreferences("QzoneHD_Account", Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns instance when it is set; while it is null, each call builds a new manager, and every
	 * manager uses the same preferences file.
	 */
	public static AccountManager getInstance(Context context){
		if(instance == null){
			return new AccountManager(context);
		}
		
		return instance;
		
	}
	
	/**
	 * 加载保存的帐户信息
	 */
	public Account loadAccount(){
		Account account;
		long uin = sp.getLong("QzoneHD_UIN", 0);
		// With no stored number the other keys are not read, so the password and flags stay at
		// their defaults even if they are present.
		if(0 == uin){
			account = new Account();
		}else{
			account = new Account();
			account.setUin(uin);
			account.setPassword(sp.getString("QzoneHD_PASSWORD", ""));
			account.setAutoLogin(sp.getBoolean("QzoneHD_AUTOLOGIN", false));
			// This key is capitalized differently from the other three, so load and save must keep
			// using this exact string.
			account.setRememberPassword(sp.getBoolean("QZoneHD_RMB_PASSWORD", false));
		}
		return account;
	}
	
	/**
	 * 保存帐户信息
	 */
	public boolean saveAccount(Account account){
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("QzoneHD_UIN", account.getUin());
		editor.putString("QzoneHD_PASSWORD", account.getPassword());
		editor.putBoolean("QzoneHD_AUTOLOGIN", account.isAutoLogin());
		editor.putBoolean("QZoneHD_RMB_PASSWORD", account.isRememberPassword());
		// commit writes synchronously and returns false if the write failed.
		return editor.commit();
	}
	
}
