/*
 * Holds one QZone feed on the display side: header fields, presentation fields, and one slot per
 * typed feed body. QZServiceUtil.toQzoneFeed copies the header and packs every non-null body into
 * the wire feed. Fields are public and the getters return them directly, so both ways of access
 * share the same state. feedKey follows the three-part format that QZServiceUtil.parseFeed reads
 * back.
 */
package com.tencent.qqservice.sub.qzone.dataModel;

import cannon.BlogFeed;
import cannon.CertLikeFeed;
import cannon.CommentFeed;
import cannon.GiftFeed;
import cannon.MessageFeed;
import cannon.MoodFeed;
import cannon.PhotoCommentFeed;
import cannon.PhotoUploadFeed;
import cannon.ShareFeed;

public class QZoneViewFeed {
	/**
	 * toQzoneFeed narrows this to a byte, so values outside -128 to 127 do not survive unchanged.
	 */
	public int feedType;
	public String nickName;
	public long uin;
	public int pubTime;
	public String feedName;
	// Set by FeedManager.buildViewFeed from the cached row; feedKey is "pubTime#feedName#uin".
	public int color;
	public String dateString;
	public String timeString;
	public String feedKey;

	public BlogFeed blogFeed;
	public MessageFeed messageFeed;
	public MoodFeed moodFeed;
	public PhotoUploadFeed photoUploadFeed;
	public PhotoCommentFeed photoCommentFeed;
	public CommentFeed commentFeed;
	public GiftFeed giftFeed;
	public ShareFeed shareFeed;
	public CertLikeFeed certLikeFeed;

	public int priority;
	public String source;

	public String sender = null;
	public String url = null;

	public long getUin() {
		return uin;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPubTime() {
		return pubTime;
	}

	public BlogFeed getBlogFeed() {
		return blogFeed;
	}

	public MessageFeed getMessageFeed() {
		return messageFeed;
	}

	public MoodFeed getMoodFeed() {
		return moodFeed;
	}

	public PhotoUploadFeed getPhotoUploadFeed() {
		return photoUploadFeed;
	}

	public PhotoCommentFeed getPhotoCommentFeed() {
		return photoCommentFeed;
	}

	public CommentFeed getCommentFeed() {
		return commentFeed;
	}

	public GiftFeed getGiftFeed() {
		return giftFeed;
	}

	public ShareFeed getShareFeed() {
		return shareFeed;
	}
}
