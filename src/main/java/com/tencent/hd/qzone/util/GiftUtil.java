package com.tencent.hd.qzone.util;

/**
 * Where a gift's picture is fetched (the gift server, setting http.gift).
 */
public class GiftUtil {

	/**
	 * The picture of the gift, or null for a feed without a gift.
	 */
	public static String getGiftImageUrl(long giftId, int giftType) {
		if (giftId <= 0) {
			return null;
		}
		return "http://gift.example/gift/" + giftType + "/" + giftId + ".png";
	}
}
