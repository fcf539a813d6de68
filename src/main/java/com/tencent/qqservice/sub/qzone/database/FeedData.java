package com.tencent.qqservice.sub.qzone.database;

/**
 * Plain value holder for one feed row; every field is public and mutable. String fields default to
 * "" so they can be written without null checks. The exceptions are feedTitle and feedContent,
 * which start null.
 */
public class FeedData extends BaseData {
	public int feedId = 0;
	public String feedTitle = null;
	public String feedContent = null;
	public int feedType = 0;
	public int feedTime = 0;
	public int feedFlag = 0;
	public String feedAuthor = "";
	public String feedAuthorNick = "";
	public int feedAuthorType = 0;
	public String feedSummary = "";
	public String feedImageUrl = "";
	public int feedImageCount = 0;
	public String feedLocation = "";
	/**
	 * Byte-array fields start null, not as empty arrays. A reader must check them before use.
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
	 * Defaults to 1, unlike the other int fields, which start at 0.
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
	/**
	 * This field is an int, as are feedLevelName and feedGroupName, whatever the names suggest.
	 */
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
	/**
	 * Also defaults to 1 rather than 0.
	 */
	public int feedReservedInt11 = 1;
}
