/*
 * Mutable holder for one saved login (number, password and two flags), which AccountManager fills
 * from preferences and writes back.
 */
package com.tencent.hd.qzone.login;

public class Account {
	/**
	 * A value of 0 means no account is stored, and loadAccount returns a default Account in that
	 * case.
	 */
	private long uin = 0; // 用户号 
	private String password = "";
	private boolean autoLogin = false; // 是否自动登录
	private boolean rememberPassword = false; // 是否记住了密码
	
	public long getUin() {
		return uin;
	}
	public void setUin(long uin) {
		this.uin = uin;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * Returns false for null or empty, so a default Account, whose password is "", reports no
	 * password.
	 */
	public boolean hasPassword() {
		return password != null && password.length() > 0;
	}
	public boolean isAutoLogin() {
		return autoLogin;
	}
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	public boolean isRememberPassword() {
		return rememberPassword;
	}
	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}
	
	
	
}
