package com.tencent.hd.qzone.util;

/**
 * The marks a blog's effect field carries, one bit each.
 */
public class EffectUtil {
	public static final int EFFECT_REPOST = 0x1;
	public static final int EFFECT_TOP = 0x2;
	public static final int EFFECT_BADGE = 0x4;

	public static boolean isRepost(int effect) {
		return (effect & EFFECT_REPOST) != 0;
	}

	public static boolean isTop(int effect) {
		return (effect & EFFECT_TOP) != 0;
	}

	public static boolean hasBadge(int effect) {
		return (effect & EFFECT_BADGE) != 0;
	}
}
