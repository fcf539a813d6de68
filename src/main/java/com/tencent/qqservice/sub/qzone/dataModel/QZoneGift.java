package com.tencent.qqservice.sub.qzone.dataModel;

/**
 * A gift sent to a friend: what was sent, to whom, and whether it answers one.
 */
public class QZoneGift {
	public long receiver;
	public long itemId;
	public String content;
	public boolean isBack;
}
