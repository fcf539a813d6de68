/*
 * Caches moods in the local mood table through MoodDataDAO. Each Mood is encoded with a
 * UniAttribute under the key "mood" with UTF-8, and decodeMood reads the same key. saveMood stores
 * that encoding plus a detail body from the caller. saveMoods converts a list, marks "More"
 * placeholders, drops oversized entries and calls syncMoods with the caller's flags. The query and
 * delete methods pass straight through to the DAO.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import android.database.Cursor;

import cannon.Mood;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.database.MoodData;
import com.tencent.qqservice.sub.qzone.database.MoodDataDAO;

import java.util.ArrayList;
import java.util.List;

public class MoodManager {

	private static MoodManager instance = null;

	private final String simpleName = getClass().getSimpleName();

	/**
	 * 获取单例对象
	 * @return 单例对象实例
	 */
	public static MoodManager getInstance() {
		if (instance == null) {
			instance = new MoodManager();
		}

		return instance;
	}

	/**
	 * 查询说说集合（光标结果）
	 */
	public Cursor queryMoods(String sUin, String pcUin) {
		return MoodDataDAO.getInstance().queryMoods(sUin, pcUin);
	}

	/**
	 * 解析说说
	 * @return 解析好的说说
	 */
	public Mood decodeMood(byte[] buffer) {
		UniAttribute attr = new UniAttribute();
		attr.setEncodeName("utf8");
		attr.decode(buffer);
		return (Mood) attr.get("mood");
	}

	/**
	 * 查询说说
	 */
	public MoodData queryMood(String sUin, String pcUin, String hash) {
		return MoodDataDAO.getInstance().getMood(sUin, pcUin, hash);
	}

	/**
	 * 删除说说
	 */
	public void deleteMood(String sUin, String pcUin, String hash) {
		// String.valueOf turns a null into the text "null", so the DAO always receives non-null
		// strings here.
		MoodDataDAO.getInstance().deleteMood(String.valueOf(sUin), String.valueOf(pcUin), String.valueOf(hash));
	}

	public void saveMood(String sUin, String pcUin, Mood item, byte[] body) {
		MoodData data = new MoodData();
		data.moodId = item.moodId;
		data.pubDate = item.time;

		data.uin = sUin;
		data.ownerUin = pcUin;
		// A null item already fails at item.moodId, and body must be non-null because its length
		// is read. Nothing here catches, so either failure reaches the caller.
		data.data = encodeMood(item);
		data.size = data.data.length;

		data.dataDetail = body;
		data.sizeDetail = body.length;

		MoodDataDAO.getInstance().saveMood(data);
	}

	/**
	 * 批量保存说说
	 * @param pSource
	 * @param sUint
	 * @param pUin
	 * @param IsInsert
	 * @param IsClean
	 */
	public void saveMoods(List pSource, String sUint, String pUin, boolean IsInsert, boolean IsClean) {
		try {
			if (pSource != null && pSource.size() > 0) {
				List<MoodData> daoList = new ArrayList<MoodData>();

				for (int i=0; i<pSource.size(); i++) {
					MoodData data = new MoodData();
					data.uin = sUint;
					data.ownerUin = pUin;
					data.pubDate = ((Mood)pSource.get(i)).time;
					data.moodId = ((Mood)pSource.get(i)).moodId;

					// Exact, case-sensitive match. A null moodId throws here, and the catch then
					// discards the whole batch.
					if (data.moodId.compareTo("More") == 0) {
						data.moreFlag = 1;
						data.data = null;
						data.moodId = "More";
						data.size = -1;
					}
					else {
						data.moreFlag = 0;
						data.data = encodeMood((Mood)pSource.get(i));
						data.size = data.data.length;
					}

					// Placeholders have size -1 and always pass; for example, a mood whose
					// encoding is 30000 bytes is left out.
					if (data.size > 20480) {
						// 丢弃超过20K的说说
						continue;
					}

					daoList.add(data);
				}

				// Called with an empty list if every mood was dropped by the size check.
				MoodDataDAO.getInstance().syncMoods(sUint, pUin, daoList, IsInsert, IsClean);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * 编码说说
	 * @param mood
	 * @return
	 */
	public byte[] encodeMood(Mood mood) {
		// Returns null for a null mood, so callers that read .length must exclude null first.
		if (null == mood) {
			return null;
		}
		UniAttribute attr = new UniAttribute();
		attr.setEncodeName("utf8");
		attr.put("mood", mood);
		return attr.encode();
	}
}
