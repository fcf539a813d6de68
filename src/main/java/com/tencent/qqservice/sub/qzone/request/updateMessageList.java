/*
 * Loads one page of guest messages into the local message cache and keeps the cache's paging
 * markers in step. buildMessageListRequest asks for page pn with page size ps.
 * applyMessageListResponse stores the total and records the page number in the shared static
 * pageNumByHandler, keyed by the callback handler's hash. It then saves the page and, when more
 * pages remain, adds a placeholder message with id -1 where the next page belongs. The cursor
 * helpers read rows back through MessageManager.queryMessages and treat a row whose moreFlag
 * column is 1 as that placeholder.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cannon.GuestMessage;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.MessageData;
import com.tencent.qqservice.sub.qzone.localCache.MessageManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class updateMessageList {

    /**
     * Maps a handler's hashCode to the last page number applied. It is cleared on every response,
     * so it holds at most one entry, and being static it is shared by all callers.
     */
    static HashMap pageNumByHandler = new HashMap();

    public static byte[] buildMessageListRequest(long myUin, long requestUin, int ps, int pn) {
        UniPacket packet = QZRequest.createPacket(String.valueOf(myUin));
        UniAttribute attr = new UniAttribute();
        packet.setServantName("MessageServer");
        packet.setFuncName("getMessageList");
        packet.put("mask", 0x02);
        // create uni attribute
        attr.setEncodeName("utf8");
        attr.put("uin", requestUin);
        attr.put("ps", ps);
        attr.put("pn", pn);

        // encode attribute
        packet.put("cannon", attr.encode());
        return QZRequest.wrapWithLength(packet.encode());
    }

    public static void applyMessageListResponse(Handler callbackHandler,
            Bundle requestData, UniAttribute respData) {
        List<GuestMessage> mlist = null;
        mlist = (List<GuestMessage>) respData.get("messagelist");
        // total is cast straight to Integer, so the reply must carry it. It is stored through
        // saveStatusType10 under the tag "updateMessageList".
        final int total = ((Integer) respData.get("total")).intValue();

        StatusManager.getInstance().saveStatusType10(
                String.valueOf(requestData.getLong("uin")),
                String.valueOf(requestData.getLong("ownerUin")),
                "updateMessageList",
                total);

        // Clearing before the put keeps only the latest handler's page, so getPageNum returns 0
        // for any other handler. callbackHandler must be non-null here, because its hashCode is
        // taken before the null check further down.
        pageNumByHandler.clear();
        pageNumByHandler.put(Integer.valueOf(callbackHandler.hashCode()),
                Integer.valueOf(requestData.getInt("pageNum")));

        // pages of 30 messages, rounded up
        int totalPage = total / 30;
        // For example, a total of 61 gives 61 / 30 = 2 with remainder 1, so totalPage is 3. A
        // total of 60 gives exactly 2, and a total of 0 gives 0.
        if (total % 30 != 0) {
            totalPage += 1;
        }

        // more pages remain: append a placeholder marking the gap
        if (requestData.getInt("pageNum") < totalPage) {
            GuestMessage tmpMessage = new GuestMessage();
            tmpMessage.id = -1;

            // The placeholder's time is one less than the last received message's time, so a page
            // ending at time 1000 gets a placeholder at 999. This reads the last entry, so the
            // page must not be empty here.
            tmpMessage.time = (mlist.get(mlist.size() - 1).time - 1);
            mlist.add(tmpMessage);
        }

        // The two flags tell saveMessages whether this is the first page (pageNum of 1 or less)
        // and whether it is the last (pageNum at or past totalPage). With a total of 61, page 3 is
        // the last.
        MessageManager.getInstance().saveMessages(
                mlist,
                String.valueOf(requestData.getLong("uin")),
                String.valueOf(requestData.getLong("ownerUin")),
                requestData.getInt("pageNum") <= 1,
                requestData.getInt("pageNum") >= totalPage);

        Cursor cursor = null;
        try {
            cursor = updateMessageList.queryMessageCursor(
                    Long.valueOf(requestData.getLong("uin")),
                    Long.valueOf(requestData.getLong("ownerUin")));
            // A second placeholder is written only when all of these hold: the cached last row is
            // a real message, the cache is non-empty but holds fewer rows than total, and more
            // pages remain.
            if (!isLastItemMissing(cursor) && cursor != null && cursor.getCount() > 0
                    && cursor.getCount() < total) {
                if (requestData.getInt("pageNum") < totalPage) {
                    cursor.moveToLast();
                    // Column 4 is pubDate, as read by readMessageAt, so the placeholder's time is
                    // the last cached row's pubDate minus one.
                    int serialNum = cursor.getInt(4);

                    ArrayList tempList = new ArrayList();
                    GuestMessage tmpMessage = new GuestMessage();
                    tmpMessage.id = -1;
                    tmpMessage.time = (serialNum - 1);
                    tempList.add(tmpMessage);
                    MessageManager.getInstance().saveMessages(
                            tempList,
                            String.valueOf(requestData.getLong("uin")),
                            String.valueOf(requestData.getLong("ownerUin")),
                            false, requestData.getInt("pageNum") >= totalPage);
                }
            } else if (isLastItemMissing(cursor)) {
                if (cursor != null) {
                    // 如果最后一条是占位消息
                    requestData.getInt("pageNum");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Both messages, 3082 and 30526, carry the original request Bundle, including pageNum,
            // uin and ownerUin.
            if (callbackHandler != null) {
                Message boolCallbackMessage = callbackHandler
                        .obtainMessage(3082);
                boolCallbackMessage.setData(requestData);
                callbackHandler.sendMessage(boolCallbackMessage);
                Message intCallbackMessage = callbackHandler
                        .obtainMessage(30526);
                intCallbackMessage.setData(requestData);
                callbackHandler.sendMessage(intCallbackMessage);
            }
            // Runs every time, including when callbackHandler is null or an exception was caught.
            QZRequest.notifyHandlersEmpty(callbackHandler,
                    3082, "QzoneService.FSgetMessageList");
        }
    }

    public static Cursor queryMessageCursor(Long uin, Long ownerUin) {
        return MessageManager.getInstance().queryMessages(String.valueOf(uin), String.valueOf(ownerUin));
    }

    /**
     * Returns the page stored for this handler's hashCode, or 0 if no response has arrived or the
     * last one came from another handler.
     */
    public static int getPageNum(Handler callbackHandler, Cursor cursor) {
        if (!(pageNumByHandler.containsKey(Integer.valueOf(callbackHandler.hashCode())))) {
            return 0;
        }
        return ((Integer) pageNumByHandler.get(Integer.valueOf(callbackHandler.hashCode())))
                .intValue();
    }

    /**
     * True only when the last row is a placeholder (moreFlag 1) or decodeMessage returns null for
     * it. A null or empty cursor gives false.
     */
    public static boolean isLastItemMissing(Cursor cursor) {
        if ((cursor == null) || (cursor.getCount() == 0)) {
            return false;
        }
        return updateMessageList.readMessageAt(cursor, cursor.getCount() - 1) == null;
    }

    public static int countMessages(Cursor cursor) {
        if ((cursor == null) || (cursor.getCount() == 0)) {
            return 0;
        }
        // A trailing placeholder is not counted: 31 rows ending in a placeholder give 30.
        if (isLastItemMissing(cursor)) {
            return cursor.getCount() - 1;
        }
        return cursor.getCount();
    }

    public static GuestMessage readMessageAt(Cursor cursor, int position) {
        // position is zero-based. A null cursor or an out-of-range position gives null, the same
        // result as a placeholder row. Moving to the first row and then by position lands on the
        // requested row.
        if ((cursor != null) && (cursor.getCount() > position)) {
            cursor.moveToFirst();
            cursor.move(position);
            MessageData messageData = new MessageData();
            // Columns are read by index in the order id, messageId, uin, ownerUin, pubDate,
            // moreFlag, size, content, so the query's column order must match.
            messageData.id = cursor.getInt(0);
            messageData.messageId = cursor.getInt(1);
            messageData.uin = cursor.getString(2);
            messageData.ownerUin = cursor.getString(3);
            messageData.pubDate = cursor.getInt(4);
            messageData.moreFlag = cursor.getInt(5);
            messageData.size = cursor.getInt(6);
            messageData.content = cursor.getBlob(7);

            // Rows with moreFlag 1 are placeholders and give null instead of a decoded message.
            return messageData.moreFlag == 1 ? null : MessageManager.getInstance().decodeMessage(
                    messageData.content);
        }
        return null;
    }
}
