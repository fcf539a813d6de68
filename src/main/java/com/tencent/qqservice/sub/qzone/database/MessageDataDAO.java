/*
 * Stores message records in tbl_message. Each row has a generated message_id and belongs to a uin
 * and owner-uin pair; message_index holds the message's own id, message_flag its more-flag and
 * message_pubdate its ordering date. saveMessage inserts or updates one message found by its
 * index. syncMessages makes the stored rows of a date range match a freshly fetched list, and
 * queryLatestMessages returns an open cursor over rows from the newest flagged row onward. These
 * three run inside a transaction on the inherited database, and their exceptions are printed and
 * swallowed. insert is the single row writer they share. save calls exists, which always returns
 * false, so it always inserts.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.HashMap;
import java.util.List;

public class MessageDataDAO extends BaseDAO {
    static MessageDataDAO instance = null;
    protected Context context = null;
    /**
     * message_flag holds the more-flag; several queries below filter on the value 1.
     */
    public String flagColumn = "message_flag";
    private String idColumn = "message_id";
    private String indexColumn = "message_index";
    private String uinColumn = "message_uin";
    private String ownerUinColumn = "message_ownerUin";
    private String pubDateColumn = "message_pubdate";
    private String sizeColumn = "message_size";
    private String dataColumn = "message_data";
    private String sizeDetailColumn = "message_sizeDetail";
    private String dataDetailColumn = "message_dataDetail";

    public MessageDataDAO(Context ctx) {
        super(ctx);
    }

    public static synchronized MessageDataDAO getInstance() {
        if (instance == null) instance = new MessageDataDAO(null);
        return instance;
    }

    @Override
    public void save(BaseData data) {
        if (exists((FeedData) data)) update(data);
        else insert(data);
    }

    public Cursor queryLatestMessages(String ownerUni, String uni) {
        Cursor csr = null;
        Cursor csr1 = null;
        try {
            database.beginTransaction();
            // LIMIT 0,1 takes only the newest row with flag 1, as offset 0 and count 1.
            String sql = "SELECT * FROM tbl_message WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ? AND " + flagColumn + " = " + 1 + " ORDER BY " + pubDateColumn + " DESC LIMIT " + 0 + "," + 1;
            // The first placeholder (message_uin) is bound to ownerUni and the second
            // (message_ownerUin) to uni.
            csr1 = database.rawQuery(sql, new String[]{String.valueOf(ownerUni), String.valueOf(uni)});
            int pubDate = 0;
            if (csr1 != null && csr1.getCount() > 0) {
                csr1.moveToFirst();
                // Index 4 is message_pubdate in the column order from createTable; with no flagged
                // row pubDate stays 0, so the next query returns every row of the pair.
                pubDate = csr1.getInt(4);
            }
            if (csr1 != null) {
                csr1.close();
                csr1 = null;
            }
            // The date is joined in as a number; e.g. a newest flagged row at pubdate 500 returns
            // all rows with pubdate 500 or later, newest first.
            sql = "SELECT * FROM tbl_message WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ? AND " + pubDateColumn + " >= " + pubDate + " ORDER BY " + pubDateColumn + " DESC";
            csr1 = database.rawQuery(sql, new String[]{String.valueOf(ownerUni), String.valueOf(uni)});
            // csr is returned open, and the caller must close it; it is null if anything above
            // threw, and the transaction has ended before the caller reads it.
            csr = database.rawQuery(sql, new String[]{String.valueOf(ownerUni), String.valueOf(uni)});
            database.setTransactionSuccessful();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            // any other failure is swallowed as well; whatever cursor was opened is returned
        } finally {
            try {
                if (csr1 != null) csr1.close();
                if (database != null) database.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return csr;
    }

    public void saveMessage(MessageData data) {
        // A null message is ignored; a null database fails at beginTransaction, and that failure
        // is caught below.
        if (data == null) return;
        Cursor csr = null;
        String sql;
        try {
            database.beginTransaction();
            // A match needs the same uin, owner and message index, with the index joined into the
            // SQL as a number.
            sql = "SELECT * FROM tbl_message WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ? AND " + indexColumn + " = " + data.messageId;
            csr = database.rawQuery(sql, new String[]{String.valueOf(data.uin), String.valueOf(data.ownerUin)});
            if (csr != null) {
                if (csr.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    csr.moveToFirst();
                    // Column 0 is the message_id primary key, which the update below targets.
                    int _id = csr.getInt(0);
                    values.put(pubDateColumn, data.pubDate);
                    // Size and body are replaced only when the new size is positive, so a size-0
                    // message keeps the stored body; pubdate and detail are always replaced, and
                    // the flag never is.
                    if (data.size > 0) {
                        values.put(sizeColumn, data.size);
                        values.put(dataColumn, data.content);
                    }
                    values.put(sizeDetailColumn, data.sizeDetail);
                    values.put(dataDetailColumn, data.contentDetail);
                    database.update("tbl_message", values, idColumn + "=?", new String[]{String.valueOf(_id)});
                } else {
                    // With no matching row the message is inserted inside the same transaction.
                    insert(data);
                }
            }
            if (csr != null) {
                csr.close();
                csr = null;
            }
            // Without this call endTransaction rolls back, so a failure part way leaves the table
            // unchanged.
            database.setTransactionSuccessful();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (csr != null) csr.close();
                if (database != null) database.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void syncMessages(String ownerUni, String uni, List<MessageData> messages, boolean isNewerDelete, boolean isOlderDelete) {
        Cursor csr = null;
        String sql;

        // A null or empty list returns before any transaction starts.
        if (messages == null || messages.size() <= 0) return;
        // Maps each fetched messageId to its list position; entries left in the map afterwards are
        // the messages still to be inserted.
        HashMap map = new HashMap();
        for (int i = 0; i < messages.size(); i++)
            map.put(messages.get(i).messageId, i);
        try {
            database.beginTransaction();
            // The range query treats the first element's date as the upper bound and the last
            // element's as the lower bound, so the list is expected newest first.
            int firstPubDate = messages.get(0).pubDate;
            int lastPubDate = messages.get(messages.size() - 1).pubDate;
            MessageData nMsgData = messages.get(0);
            // Deletes flagged rows newer than the batch's oldest date; e.g. a batch dated 300 down
            // to 100 deletes flagged rows above 100, using the first message's uin.
            database.delete("tbl_message", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + flagColumn + "=? AND " + pubDateColumn + ">?", new String[]{nMsgData.uin, uni, String.valueOf(1), String.valueOf(lastPubDate)});
            // isNewerDelete drops rows above the newest date (300), and isOlderDelete drops rows
            // below the oldest (100).
            if (isNewerDelete)
                database.delete("tbl_message", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + pubDateColumn + ">?", new String[]{nMsgData.uin, uni, String.valueOf(firstPubDate)});
            if (isOlderDelete)
                database.delete("tbl_message", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + pubDateColumn + "<?", new String[]{nMsgData.uin, uni, String.valueOf(lastPubDate)});
            sql = "SELECT * FROM tbl_message WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ? AND " + pubDateColumn + " <= " + firstPubDate + " AND " + pubDateColumn + " >= " + lastPubDate + " ORDER BY " + pubDateColumn + " DESC";
            csr = database.rawQuery(sql, new String[]{String.valueOf(ownerUni), String.valueOf(uni)});
            String lastTopID = null;
            if (csr != null) {
                int nTotalCount = csr.getCount();
                if (nTotalCount > 0) {
                    csr.moveToFirst();
                    ContentValues values = new ContentValues();
                    int nExistFlag = 0;
                    String lastUpdatedID = "";
                    boolean isDeleted = false;
                    for (int i = 0; i < nTotalCount; i++) {
                        int _id = csr.getInt(0);
                        // Column 1 is message_index, read as a string to look up the map; column 5
                        // is message_flag.
                        lastTopID = csr.getString(1);
                        nExistFlag = csr.getInt(5);
                        if (nExistFlag != 0) {
                            // Flagged rows inside the range are deleted, and isDeleted records
                            // that this happened.
                            isDeleted = true;
                            database.delete("tbl_message", idColumn + "=?", new String[]{String.valueOf(_id)});
                        } else {
                            if (map.containsKey(lastTopID)) {
                                // Once a flagged row has been deleted, a trailing list entry with
                                // moreFlag 1 is dropped before the matching row is updated.
                                if (isDeleted && messages.get(messages.size() - 1).moreFlag == 1)
                                    messages.remove(messages.size() - 1);
                                nMsgData = messages.get((Integer) map.get(lastTopID));
                                values.put(pubDateColumn, nMsgData.pubDate);
                                values.put(sizeColumn, nMsgData.size);
                                values.put(dataColumn, nMsgData.content);
                                // values is reused for each row, but the same three keys are
                                // overwritten every time, so no earlier data leaks into this
                                // update.
                                database.update("tbl_message", values, idColumn + "=?", new String[]{String.valueOf(_id)});
                                // Removing the id marks the message as matched, so the insert loop
                                // below skips it.
                                map.remove(lastTopID);
                                lastUpdatedID = lastTopID;
                            } else database.delete("tbl_message", idColumn + "=?", new String[]{String.valueOf(_id)});
                        }
                        if (!csr.moveToNext()) break;
                    }
                    // If the last row scanned was unflagged and was also the last one updated, a
                    // trailing moreFlag 1 entry in the list is dropped.
                    if (nExistFlag == 0 && lastUpdatedID.compareToIgnoreCase(lastTopID) == 0 && messages.get(messages.size() - 1).moreFlag == 1) {
                        messages.remove(messages.size() - 1);
                        map.remove(-1);
                    }
                }
                // messages still in the map have no matching row and are written anew
                for (int i = 0; i < messages.size(); i++) {
                    if (map.containsKey(messages.get(i).messageId)) {
                        // For a moreFlag 1 message any row with the same index is removed first;
                        // otherwise only a row with the same index and pubdate is removed.
                        if (messages.get(i).moreFlag == 1)
                            database.delete("tbl_message", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + indexColumn + "=?", new String[]{nMsgData.uin, uni, String.valueOf(messages.get(i).messageId)});
                        else database.delete("tbl_message", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + indexColumn + "=? AND " + pubDateColumn + "=?", new String[]{nMsgData.uin, uni, String.valueOf(messages.get(i).messageId), String.valueOf(messages.get(i).pubDate)});
                        insert(messages.get(i));
                    }
                }
            }

            if (csr != null) {
                csr.close();
                csr = null;
            }
            // Commits every delete, update and insert of this sync together; any exception skips
            // it, and endTransaction then rolls back.
            database.setTransactionSuccessful();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (csr != null) csr.close();
                if (database != null) database.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    public void createTable() {
        if (database == null) return;
        int errorCount = 0;

        try {
            // The column order sets the positions read by getInt(0), getString(1), getInt(4) and
            // getInt(5) above; reordering the columns breaks those reads.
            String sql = "CREATE TABLE IF NOT EXISTS tbl_message (" + this.idColumn + " INTEGER PRIMARY KEY," + this.indexColumn + " INTEGER," + this.uinColumn + " VARCHAR," + this.ownerUinColumn + " VARCHAR," + this.pubDateColumn + " INTEGER," + this.flagColumn + " INTEGER," + this.sizeColumn + " INTEGER," + this.dataColumn + " BLOB," + this.sizeDetailColumn + " INTEGER," + this.dataDetailColumn + " BLOB)";
            database.execSQL(sql);
        } catch (Exception e) {
            // Failures are counted only locally and swallowed, so the caller isn't told.
            ++errorCount;
        }

    }

    public boolean exists(BaseData data) {
        // Always false, so save always takes the insert path.
        return false;
    }

    public void dropTable() {
        if (database != null) {
            String sql = "DROP TABLE IF EXISTS tbl_message";
            database.execSQL(sql);
        }
    }

    protected void insert(BaseData data) {
        if (database == null) return;
        MessageData message = (MessageData) data;
        ContentValues values = new ContentValues();
        values.put(this.indexColumn, message.messageId);
        values.put(this.uinColumn, message.uin);
        values.put(this.ownerUinColumn, message.ownerUin);
        values.put(this.pubDateColumn, message.pubDate);
        // The more-flag goes into message_flag, which syncMessages and queryLatestMessages filter
        // on.
        values.put(this.flagColumn, message.moreFlag);
        values.put(this.sizeColumn, message.size);
        values.put(this.dataColumn, message.content);
        values.put(this.sizeDetailColumn, message.sizeDetail);
        values.put(this.dataDetailColumn, message.contentDetail);
        long result = database.insert("tbl_message", null, values) + 1L;
    }

    /**
     * Has no body; save never reaches it because exists returns false.
     */
    protected void update(BaseData data) {
    }
}
