package com.tencent.qphone.base.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * An account the kernel knows: its uin and named string attributes (nick, face_id, the login
 * token "A2", "logined").
 */
public class SimpleAccount {
	private final String uin;
	private final HashMap<String, String> attributes = new HashMap<String, String>();

	public SimpleAccount(String uin) {
		this.uin = uin;
	}

	public String getUin() {
		return uin;
	}

	public String getNickName() {
		return getAttribute("nick");
	}

	public void setNickName(String nickName) {
		setAttribute("nick", nickName);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** All named attributes (a copy): what an account sync hands to another app. */
	public Map<String, String> getAttributes() {
		return new HashMap<String, String>(attributes);
	}

	public boolean isLogined() {
		return "true".equals(getAttribute("logined"));
	}
}
