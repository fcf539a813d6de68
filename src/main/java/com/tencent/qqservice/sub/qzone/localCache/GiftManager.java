/*
 * Writes a gift to the local gift table through GiftDataDao, updating or inserting, and passes id
 * lists on for deletion. Nothing here catches exceptions, so DAO failures reach the caller.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.dataModel.QZoneGift;
import com.tencent.qqservice.sub.qzone.database.GiftData;
import com.tencent.qqservice.sub.qzone.database.GiftDataDao;

public class GiftManager {
    private static GiftManager instance = null;

    public static GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }

        return instance;
    }

    /**
     * 保存礼品信息
     * @param sUin
     * @param gift
     */
    public void saveGift(String sUin, QZoneGift gift) {
        GiftData data = new GiftData();
        data.userUni = sUin;
        data.ownerUni = String.valueOf(gift.receiver);
        data.itemId = gift.itemId;
        data.content = gift.content;
        data.isBack = String.valueOf(gift.isBack);

        // The check passes only user and receiver, so its answer cannot depend on itemId. A gift
        // whose receiver already has a row goes to update.
        if(GiftDataDao.getInstance().exists(sUin, data.ownerUni)) {
            GiftDataDao.getInstance().update(data);
        }
        else {
            GiftDataDao.getInstance().insert(data);
        }
    }

    /**
     * 删除礼品信息
     * @param sUin
     * @param ids
     */
    public void removeGifts(String sUin, String[] ids) {
        GiftDataDao.getInstance().deleteGiftsNotIn(sUin, ids);
    }
}
