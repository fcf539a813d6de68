package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_message: a guestbook message's list entry and detail.
 */
public class MessageData extends BaseData {
	public int id;
	public int messageId;
	public String uin;
	public String ownerUin;
	public int pubDate;
	public int moreFlag;
	public int size;
	public byte[] content;
	public int sizeDetail;
	public byte[] contentDetail;
}
