package com.tencent.miniqqmusic.basic.controller;

/**
 * The QQ account the player serves; 0 until one is set.
 */
public class QQController {
	private static QQController instance;
	private long qqNum;

	public static synchronized QQController getInstance() {
		if (instance == null) {
			instance = new QQController();
		}
		return instance;
	}

	public long getQQNum() {
		return qqNum;
	}

	/** Takes the account number; false when the text is no number or the account is the same. */
	public boolean changeQQNum(String qqNum) {
		try {
			long num = Long.parseLong(qqNum.trim());
			if (num == this.qqNum) {
				return false;
			}
			this.qqNum = num;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
