package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.MoodCmtDataDAO;

/**
 * Stores single mood comments by passing every argument straight to MoodCmtDataDAO.
 */
public class MoodCmtManager {

    private static MoodCmtManager instance = null;

    private final String simpleName = getClass().getSimpleName();

    /**
     * 获取单例对象
     *
     * @return 单例对象实例
     */
    public static MoodCmtManager getInstance() {
        if (instance == null) {
            instance = new MoodCmtManager();
        }

        return instance;
    }

    /**
     * 本地缓存单条说说评论
     *
     * @param sUin
     * @param pcUin
     * @param moodId
     * @param cmtHash
     * @param cmtUin
     * @param body
     */
    public void saveMoodComment(String sUin, String pcUin, String moodId, String cmtHash, String cmtUin, byte[] body) {
        // This method has no catch, so DAO failures reach the caller.
        MoodCmtDataDAO.getInstance().saveComment(sUin, pcUin, moodId, cmtHash, cmtUin, body);
    }
}
