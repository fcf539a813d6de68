/*
 * Stores guest messages in the local message table and reads them back. Each GuestMessage is
 * serialized with a UniAttribute under the key "message" with UTF-8, and decodeMessage reads the
 * same key, so the two must agree. saveMessage writes one message with both content columns
 * filled. saveMessages converts a list, marks placeholder entries, drops oversized ones and hands
 * the batch to the DAO's sync with the caller's two flags. queryMessages returns the DAO's Cursor
 * unchanged for the caller to read and decode.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import android.database.Cursor;

import cannon.GuestMessage;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.database.MessageData;
import com.tencent.qqservice.sub.qzone.database.MessageDataDAO;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

	private static MessageManager instance = null;

	private final String simpleName = getClass().getSimpleName();

	/**
	 * 获取单例对象
	 * @return 单例对象实例
	 */
	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	private byte[] encodeMessage(GuestMessage body) {
		UniAttribute attr = new UniAttribute();
		attr.setEncodeName("utf8");
		attr.put("message", body);
		return attr.encode();
	}

	/**
	 * 查询留言（返回光标结果）
	 */
	public Cursor queryMessages(String sUin, String pcUin) {
		return MessageDataDAO.getInstance().queryLatestMessages(sUin, pcUin);
	}

	/**
	 * 解析留言
	 * @return 解析好的留言
	 */
	public GuestMessage decodeMessage(byte[] buffer) {
		UniAttribute attr = new UniAttribute();
		attr.setEncodeName("utf8");
		attr.decode(buffer);
		// The key must match the one encodeMessage uses, or the cast has nothing to read.
		return (GuestMessage) attr.get("message");
	}

	/**
	 * 保存一条留言
	 */
	public void saveMessage(String sUin, String pcUin, GuestMessage guestMessage) {
		MessageData data = new MessageData();
		data.messageId = guestMessage.id;
		data.pubDate = guestMessage.time;

		data.uin = sUin;
		data.ownerUin = pcUin;
		// content and contentDetail come from two separate encodings of the same message, so their
		// lengths are equal.
		data.content = encodeMessage(guestMessage);
		data.size = data.content.length;

		data.contentDetail = encodeMessage(guestMessage);
		data.sizeDetail = data.content.length;

		MessageDataDAO.getInstance().saveMessage(data);
	}

	/**
	 * 批量保存留言
	 * @param msgList
	 * @param sUin
	 * @param pcUin
	 */
	public void saveMessages(List msgList, String sUin, String pcUin, boolean isDeleteOld, boolean isInsertNew) {
		try {
			if (msgList != null && msgList.size() > 0) {
				List<MessageData> daoList = new ArrayList<MessageData>();

				for (int i=0; i<msgList.size(); i++) {
					MessageData data = new MessageData();
					data.uin = sUin;
					data.ownerUin = pcUin;
					data.pubDate = ((GuestMessage)msgList.get(i)).time;
					data.messageId = ((GuestMessage)msgList.get(i)).id;

					// id 为 -1 的是“更多”占位项
					if (data.messageId == -1) {
						data.moreFlag = 1;
						data.content = null;
						data.size = -1;
					}
					else {
						data.moreFlag = 0;
						data.content = encodeMessage((GuestMessage)msgList.get(i));
						data.size = data.content.length;
					}

					// Strictly greater: a 20480-byte encoding is kept, while a 20481-byte one is
					// skipped and the rest of the batch still syncs.
					if (data.size > 20480) {
						// 丢弃超过20K的留言
						continue;
					}
					daoList.add(data);
				}

				// Runs whenever the input list had items, even if every one was skipped; an empty
				// list is then synced.
				MessageDataDAO.getInstance().syncMessages(sUin, pcUin, daoList, isDeleteOld, isInsertNew);
			}
		}
		catch (Exception e) {
		}
	}
}
