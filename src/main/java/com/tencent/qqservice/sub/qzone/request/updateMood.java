/*
 * Fetches one mood entry with its comments and later reads it back from the cache.
 * buildMoodRequest sets the packet's "mask" to 22 and sends the author uin as "buid", together
 * with tid, page size and page number. applyMoodResponse stores both the parsed Mood and the whole
 * encoded reply through MoodManager.saveMood, keyed by the request's uin and buid, then sends 913
 * to the handler. loadMoodWithComments decodes those stored bytes to rebuild the mood and its
 * comment list.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.Mood;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.dataModel.MoodWithComment;
import com.tencent.qqservice.sub.qzone.database.MoodData;
import com.tencent.qqservice.sub.qzone.localCache.MoodManager;

import java.util.ArrayList;
import java.util.List;

public class updateMood {

    public static byte[] buildMoodRequest(long myUin, long requestUin, String requestTid,
            int requestPs, int requestPn) {
        UniPacket packet = QZRequest.createPacket(String.valueOf(myUin));
        UniAttribute attr = new UniAttribute();
        packet.setServantName("MoodServer");
        packet.setFuncName("getMoodNew");

        packet.put("mask", 22);

        // create uni attribute
        attr.setEncodeName("utf8");
        attr.put("buid", requestUin);
        attr.put("tid", requestTid);
        attr.put("ps", requestPs);
        attr.put("pn", requestPn);

        // encode attribute
        packet.put("cannon", attr.encode());

        return QZRequest.wrapWithLength(packet.encode());
    }

    public static void applyMoodResponse(Handler callbackHandler,
            Bundle requestData, UniAttribute repData) {
        // The full encoded reply is saved next to the parsed Mood, because loadMoodWithComments
        // later decodes the comment list from those bytes.
        final Mood mood = (Mood) repData.get("mood");

        MoodManager.getInstance().saveMood(String.valueOf(requestData.getLong("uin")),
                String.valueOf(requestData.getLong("buid")),
                mood,
                repData.encode());
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(913);
        }
    }

    /**
     * Looks up the row by uin, buid and tid. If no row exists or its stored bytes are empty, the
     * returned MoodWithComment has mood and comments left unset.
     */
    public static MoodWithComment loadMoodWithComments(Handler callbackHandler, long uin,
            long buid, String tid) {
        MoodWithComment moodWithComment = new MoodWithComment();
        MoodData moodData = MoodManager.getInstance().queryMood(String.valueOf(uin),
                String.valueOf(buid),
                tid);
        byte[] sourceData = null;
        if (moodData != null) {
            sourceData = moodData.dataDetail;
        }

        if ((sourceData != null) && (sourceData.length > 0)) {
            UniAttribute attr = new UniAttribute();
            attr.setEncodeName("utf-8");
            // Decodes the bytes saved by applyMoodResponse, so "mood" and "commentlist" come back
            // under the same keys the reply used.
            attr.decode(sourceData);
            Mood mood = (Mood) attr.get("mood");
            List commentlist = (List) attr.get("commentlist");
            List v = new ArrayList();

            // comments are stored newest last; reverse them
            if (commentlist != null) {
                for (int j = 0; j < commentlist.size(); j++) {
                    // Reading from the end builds v in reverse, so comments [a, b, c] become [c,
                    // b, a]. A missing list leaves v empty but still set.
                    Object info = commentlist.get(commentlist.size() - j - 1);
                    v.add(info);
                }
            }

            moodWithComment.mood = mood;
            moodWithComment.comments = v;
        }

        return moodWithComment;
    }
}
