/*
 * Caches one encoded Profile per pair of user ids in the local profile table. saveProfile takes
 * the second id from profile.uin, encodes the profile with a UniAttribute under the key "profile"
 * and replaces the row. loadProfile fetches the row by the same pair and decodes it. Both methods
 * swallow errors, so a failed load returns null just as a missing row does.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import cannon.Profile;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.database.ProfileData;
import com.tencent.qqservice.sub.qzone.database.ProfileDataDAO;

public class ProfileManager {

	private static ProfileManager instance = null;

	private final String simpleName = getClass().getSimpleName();

	private Profile decodeProfile(byte[] buffer) {
		UniAttribute attr = new UniAttribute();
		attr.setEncodeName("utf8");
		attr.decode(buffer);
		return (Profile) attr.get("profile");
	}

	/**
	 * 获取单例对象
	 * @return 单例对象实例
	 */
	public static ProfileManager getInstance() {
		if (instance == null) {
			instance = new ProfileManager();
		}
		return instance;
	}

	private byte[] encodeProfile(Profile profile) {
		UniAttribute attr = new UniAttribute();
		attr.setEncodeName("utf8");
		attr.put("profile", profile);
		return attr.encode();
	}

	/**
	 * 读取本地缓存的Profile
	 * @param sUin
	 * @return
	 */
	public Profile loadProfile(String sUin, String pUin) {
		// Stays null for a missing row, a null body, or any Throwable raised while decoding.
		Profile rev = null;

		try {
			ProfileData data = ProfileDataDAO.getInstance().getProfile(sUin, pUin);
			if (data != null && data.body != null) {
				rev = decodeProfile(data.body);
			}
		} catch (Exception e) {
		} catch (Throwable e) {
		}

		return rev;
	}

	/**
	 * 保存Profile
	 */
	public void saveProfile(String sUin, Profile profile) {
		try {
			if (profile != null) {
				// The row key comes from the profile itself. loadProfile finds it only when called
				// with pUin equal to String.valueOf(profile.uin), for example "10001" for uin
				// 10001.
				String pUin = String.valueOf(profile.uin);

				ProfileData data = new ProfileData();
				data.sUin = sUin;
				data.pUin = pUin;

				data.body = encodeProfile(profile);
				data.bodyLength = data.body.length;

				ProfileDataDAO.getInstance().replace(data);
			}
		} catch (Exception e) {
		}
	}
}
