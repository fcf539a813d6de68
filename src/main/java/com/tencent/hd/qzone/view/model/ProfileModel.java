/*
 * Resolves the text shown for a user id. It asks the profile service for the name as seen by the
 * logged-in user. If the trimmed name equals the id's decimal text, ignoring case, it returns the
 * telecom account for that id. Otherwise a non-blank name is returned untrimmed.
 */
package com.tencent.hd.qzone.view.model;

import android.os.Handler;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class ProfileModel {

    public static String resolveDisplayName(Handler handler, long uin) {
        String name = null;
        name = QZServiceImpl.getInstance().getProfileName(handler, Long.valueOf(LoginData.getInstance().getUin()), Long.valueOf(uin));
        if(name != null) {
            String trimmed = name.trim();
            // Example: id 12345 with the name " 12345 " returns getTelecomAccount(12345).
            if(trimmed.equalsIgnoreCase(uin+""))
                return LoginData.getInstance().getTelecomAccount(uin);
            else if(trimmed != null && trimmed.length() > 0)
                return name;
        }
        // A null or blank name falls back to the id as a decimal string.
        name = "" + uin;
        return name;
    }

    private static String albumLabel = "\u76f8\u518c";//"相册";
    private static String photoLabel = "\u76f8\u7247";//"相片";
    private static String sayLabel = "\u8bf4";//"说";
    private static String blogLabel = "\u65e5\u5fd7";//"日志";
    private static String ofLabel = "\u7684";//"的";
    private static String commentLabel = "\u8bc4\u8bba";//"评论";
    private static String messageCommentLabel = "\u7559\u8a00\u8bc4\u8bba";//"留言评论";
    private static String blogCommentLabel = "\u65e5\u5fd7\u8bc4\u8bba";//"日志评论";
    private static String plainCommentLabel = "\u8bc4\u8bba";//"评论";
}
