/*
 * Stores signature information for an account pair by forwarding to SignDataDAO.saveSign and
 * discarding any exception. The parameter order is pcuin then suin, and it is passed on unchanged.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.SignDataDAO;
import com.tencent.qqservice.sub.qzone.database.SignInfo;

public class SignManager {
    private static SignManager instance = null;

    private final String simpleName = getClass().getSimpleName();

    /**
     * 获取单例对象
     * @return 单例对象实例
     */
    public static SignManager getInstance() {
        if (instance == null) {
            instance = new SignManager();
        }

        return instance;
    }

    /**
     * 保存签名信息
     * @param pcuin
     * @param suin
     * @param info
     */
    public void saveSignInfo(String pcuin, String suin, SignInfo info) {
        try {
            SignDataDAO.getInstance().saveSign(pcuin, suin, info);
        }
        catch (Exception e) {
        }
    }
}
