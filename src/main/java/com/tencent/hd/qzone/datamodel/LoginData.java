/*
 * Holds the signed-in uin and sid as a lazily created singleton, writing each set value to the
 * private QZ_setting preferences once a context is set and reading stored values back on demand in
 * the getters. setContext must be called before setters for values to persist; without a context
 * they live only in memory. The uin 16 serves as the unloaded marker.
 */
package com.tencent.hd.qzone.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginData {
	/**
	 * Created on the first getInstance call; the check is not synchronized.
	 */
	private static LoginData instance = null;

	private long uin = 16;

	private String sid = "";

	private Context context = null;

	public SharedPreferences preferences = null;

	public static LoginData getInstance() {
		if(instance == null) {
			instance = new LoginData();
		}
		return instance;
	}

	public void setUin(long uin) {
		if(context != null) {
			preferences = this.context.getSharedPreferences("QZ_setting", Context.MODE_PRIVATE);

			preferences.edit().putLong("qzone_main_uin", uin).commit();
		}
		this.uin = uin;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSid(String sid) {
		if (context != null) {

			preferences = this.context.getSharedPreferences("QZ_setting", Context.MODE_PRIVATE);

			preferences.edit().putString("qzone_main_sid", sid).commit();
		}
		this.sid = sid;
	}

	public LoginData() {

	}

	public long getUin() {
		// Reloads only while uin still holds 16; if nothing was stored the default keeps it 16, so
		// later calls try again.
		if (this.uin == 16 && context != null) {

			preferences = this.context.getSharedPreferences("QZ_setting", Context.MODE_PRIVATE);

			this.uin = preferences.getLong("qzone_main_uin", 16);
		}
		return uin;
	}

	public String getTelecomAccount(long uin) {
		String account = "";
		if (context != null) {

			preferences = this.context.getSharedPreferences("QZ_setting", Context.MODE_PRIVATE);

			// The key is built from the uin; an empty stored value falls through to the uin's
			// decimal text, e.g. uin 12345 yields "12345".
			account = preferences.getString("account_qq_to_telecom_" + uin, "");

			if (!account.equalsIgnoreCase("")) {
				return account;
			}
		}
		account = "" + uin;

		return account;
	}

	public String getSid() {
		// A null sid is returned as is; only an empty string triggers the preferences lookup.
		if (sid != null && sid.equalsIgnoreCase("")) {
			if (context != null) {

				preferences = this.context.getSharedPreferences("QZ_setting", Context.MODE_PRIVATE);

				sid = preferences.getString("qzone_main_sid", "");
			}
		}
		return sid;
	}

	public Context getContext() {
		return context;
	}

	@Override
	protected void finalize() {
	}
}
