/*
 * Holds one feed item as a record of public, mutable fields with no behaviour, extending BaseData
 * so it can be passed where DAO methods take a BaseData. The fields fall into two groups. In the
 * initialised block, strings mostly start empty, ints at zero and byte arrays at null. In the
 * uninitialised block, Java leaves strings and arrays null and ints zero until something assigns
 * them. Nothing here validates or links fields, so any consistency between related fields is up to
 * the code that fills them.
 */
package com.tencent.qqservice.sub.qzone.database;

/**
 * Has no methods or constructors; the implicit no-argument constructor applies the initialisers
 * below.
 */
public class FeedData extends BaseData {
	public int feedId = 0;
	public String feedTitle = null;
	public String feedContent = null;
	public int feedType = 0;
	public int feedTime = 0;
	public int feedFlag = 0;
	/**
	 * Strings in this block default to the empty string, not null, so reading them before
	 * assignment needs no null check; feedTitle and feedContent above are exceptions and start
	 * null.
	 */
	public String feedAuthor = "";
	public String feedAuthorNick = "";
	public int feedAuthorType = 0;
	public String feedSummary = "";
	public String feedImageUrl = "";
	public int feedImageCount = 0;
	public String feedLocation = "";
	/**
	 * Byte arrays default to null even in the initialised block, so readers must check before
	 * using their length.
	 */
	public byte[] feedThumbnail = null;
	public int feedLikeCount = 0;
	public int feedCommentCount = 0;
	public String feedForwardText = "";
	public String feedSourceName = "";
	public String feedSourceUrl = "";
	public int feedSourceType = 0;
	public String feedAppName = "";
	public String feedAppIcon = "";
	public String feedAppUrl = "";
	public String feedExtra = "";
	public int feedVisible = 0;
	public byte[] feedExtraBlob = null;
	public int feedReadFlag = 0;
	public int feedPriority = 0;
	public String feedTag = "";
	public String feedTagName = "";
	public String feedTagUrl = "";
	public int feedRank = 0;
	public String feedRankText = "";
	public String feedRankUrl = "";
	public String feedRankIcon = "";
	public int feedRankType = 0;
	/**
	 * One of two ints in this class that start at 1 rather than 0; the other is feedReservedInt11.
	 */
	public int feedRankVersion = 1;
	public String feedRankNote = "";
	public String feedRankDesc = "";
	public String feedRankExtra = "";
	public String feedRankLink = "";
	public int feedSortOrder = 0;
	public int feedSortKey = 0;
	public String feedStatus = "";
	public int feedSubStatus = 0;
	public int feedStatusText = 0;
	public String feedLevel = "";
	public int feedSubLevel = 0;
	public int feedLevelName = 0;
	public String feedLevelIcon = "";
	public String feedGroup = "";
	public int feedSubGroup = 0;
	public int feedGroupName = 0;
	public String feedGroupUrl = "";
	public String feedReserved1 = "";
	public int feedReserved2 = 0;
	public int feedReservedInt2 = 0;
	public String feedReservedText1 = "";
	public String feedReservedText2 = "";
	public String feedReservedText3 = "";
	public String feedReservedText4 = "";
	public String feedReservedText5 = "";
	public int feedReservedInt3 = 0;
	public byte[] feedReservedBlob1 = null;
	public int feedReservedInt4 = 0;
	public String feedReservedText6 = "";
	public String feedReservedText7 = "";
	public String feedReservedText8 = "";
	public String feedReservedText9 = "";
	public String feedReservedText10 = "";
	public String feedReservedText11 = "";
	public int feedReservedInt5 = 0;
	public String feedReservedText12 = "";
	public String feedReservedText13 = "";
	public String feedReservedText14 = "";
	public String feedReservedText15 = "";
	public byte[] feedReservedBlob2 = null;
	public int feedReservedInt6 = 0;
	public int feedReservedInt7 = 0;
	public int feedReservedInt8 = 0;
	public String feedReservedText16 = "";
	public String feedReservedText17 = "";
	public String feedReservedText18 = "";
	public String feedReservedText19 = "";
	public String feedReservedText20 = "";
	public String feedReservedText21 = "";
	public String feedReservedText22 = "";
	public int feedReservedInt9 = 0;
	public String feedReservedText23 = "";
	public String feedReservedText24 = "";
	public String feedReservedText25 = "";
	public String feedReservedText26 = "";
	public int feedReservedInt10 = 0;
	public String feedReservedText27 = "";
	public int feedReservedInt11 = 1;

	// The tbl_feed columns, named as FeedDataDAO writes them; FeedManager fills them by position.
	public String feedUin;
	/**
	 * From here on no field has an initialiser, so strings and arrays start null and ints 0,
	 * unlike the empty-string defaults above. A record built with the default constructor has null
	 * in every text field of this group.
	 */
	public String ownerUin;
	public int pubdate;
	public String dateString;
	public String timeString;
	public int feedState;
	public String opUin;
	public String opName;
	public int pubTime;
	public String feedName;
	/**
	 * Raw bytes; no format is checked here.
	 */
	public byte[] feedData;
	public int feedKind;
	public int moodType;
	public String moodId;
	public String mood;
	public String moodComment;
	public int moodReplyCount;
	public String moodUin;
	public String moodNick;
	public String moodCommentNick;
	public String moodCommentUin;
	public int moodCommentTime;
	/**
	 * A list stored as a byte array next to a separate int count, moodReplyListSize; nothing in
	 * this class keeps the two in step.
	 */
	public byte[] moodReplyList;
	public int moodAct;
	public int moodCommentNum;
	public String moodCommentId;
	public String moodStringId;
	public String moodStringCommentId;
	public int moodRichType;
	public String moodSourceName;
	public String moodUrl1;
	public String moodUrl2;
	public int moodReplyListSize;
	public int moodIsForward;
	public String moodLastForwardContent;
	public String moodOriginSourceName;
	public String moodOriginName;
	public String moodOriginUin;
	public int moodOriginTime;
	public int moodOriginSum;
	public String moodOriginMoodId;
	public int moodOriginT1Source;
	public int moodT1Source;
	public String moodAddr;
	public int moodPosX;
	public int moodPosY;
	public String moodIdName;
	public String moodPoiId;
	public int moodLikeCount;
	public int moodIsLike;
	public String moodCurKey;
	public String moodUniKey;
	public int blogType;
	public int blogId;
	public String blogTitle;
	public String blogSummary;
	public String blogImage;
	public String blogAuthorId;
	public String blogAuthorName;
	public int blogCommentNum;
	/**
	 * Same pattern as the mood replies: list bytes plus blogCommentListSize, each set
	 * independently.
	 */
	public byte[] blogCommentList;
	public int blogCommentListSize;
	public String blogImage2;
	public String blogImage3;
	public String photoAlbumId;
	public String photoAlbumName;
	public String photoId;
	public String photoUrl;
	public int photoPrivacy;
	public String photoId2;
	public String photoUrl2;
	public String photoId3;
	public String photoUrl3;
	/**
	 * Photo replies come as bytes plus two separate ints, photoReplyListSize and photoReplyCount,
	 * and none is derived from the others.
	 */
	public byte[] photoReplyList;
	public int photoReplyListSize;
	public int photoReplyCount;
	public int shareType;
	public String shareTitle;
	public String shareReason;
	public String shareResUin;
	public String shareResNickname;
	public String shareResId;
	public String shareUin;
	public String shareNickname;
	public int shareCount;
	public String shareAlbumId;
	/**
	 * Three fixed image slots; shareImageListSize is a separate field and is not computed from
	 * them.
	 */
	public String shareImages1;
	public String shareImages2;
	public String shareImages3;
	public int shareImageListSize;
	public String shareSummary;
	public int sharePassive;
}
