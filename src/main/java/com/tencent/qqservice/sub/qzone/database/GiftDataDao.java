/*
 * Stores gift records in tbl_gift, each tied to an owner identifier and a user identifier, and
 * every method does nothing, returns false or returns 0 when the inherited database is null.
 * createTable has to run before the other methods can find the table. insert adds a row and writes
 * the generated id back into the object. update and deleteGift address rows by the owner and user
 * pair, not by _id. deleteGiftsNotIn reads a user's rows and calls deleteGift for each owner
 * missing from a given list while its own cursor is still open.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.HashMap;

public class GiftDataDao extends BaseDAO {
    /**
     * Single shared instance, created lazily by getInstance; the public constructor can still make
     * separate ones.
     */
    private static GiftDataDao instance = null;

    public GiftDataDao(Context context) {
        super(context);
    }

    public static synchronized GiftDataDao getInstance() {
        // Synchronized, so two threads making the first call together still end up with one
        // instance.
        if (instance == null) instance = new GiftDataDao(null);
        return instance;
    }

    public void createTable() {
        if (database == null) return;
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS tbl_gift (_id INTEGER PRIMARY KEY,owner_uni VARCHAR,user_uni VARCHAR,itemid INTEGER,content VARCHAR,isback VARCHAR)");
        } catch (SQLException e) {
            // Failures are only printed, so the caller can't tell whether the table now exists.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean exists(String userUni, String ownerUni) {
        if (database == null) return false;
        String[] columns = new String[]{"_id", "owner_uni", "user_uni"};
        Cursor cursor = null;

        try {
            // String.valueOf turns a null argument into the text "null", so a null id matches rows
            // storing that text, never SQL NULL rows.
            cursor = database.query("tbl_gift", columns, "user_uni=?" + " and " + "owner_uni=?", new String[]{String.valueOf(userUni), String.valueOf(ownerUni)}, null, null, null);
            // moveToFirst is true only when at least one row matched; the finally block closes the
            // cursor after this value is computed.
            return cursor.moveToFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // any other failure is swallowed as well and reported as "not found"
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        // Reached only after an exception, which is reported as "not found".
        return false;
    }

    public void insert(BaseData data) {
        if (database == null) return;
        GiftData gift = (GiftData) data;
        ContentValues values = new ContentValues();
        values.put("owner_uni", gift.ownerUni);
        values.put("user_uni", gift.userUni);
        values.put("itemid", gift.itemId);
        values.put("content", gift.content);
        values.put("isback", gift.isBack);
        // The row id returned by the insert is stored in gift.id, so the object now refers to its
        // new row.
        gift.id = database.insert("tbl_gift", null, values);
    }

    public void update(BaseData data) {
        if (database == null) return;
        GiftData gift = (GiftData) data;
        ContentValues values = new ContentValues();
        values.put("owner_uni", gift.ownerUni);
        values.put("user_uni", gift.userUni);
        values.put("itemid", gift.itemId);
        values.put("content", gift.content);
        values.put("isback", gift.isBack);
        // Every row with this owner and user pair gets all five columns overwritten; _id is left
        // as it was.
        database.update("tbl_gift", values, "owner_uni=?" + " and " + "user_uni" + "=?", new String[]{String.valueOf(gift.ownerUni), String.valueOf(gift.userUni)});
    }

    public void dropTable() {
        if (database != null) database.execSQL("DROP TABLE IF EXISTS tbl_gift");
    }

    public int deleteGift(String userUni, String ownerUni) {
        // Returns how many rows were deleted, which counts all rows sharing the pair.
        return database == null ? 0 : database.delete("tbl_gift", "user_uni" + "=?" + " and " + "owner_uni" + "=?", new String[]{String.valueOf(userUni), String.valueOf(ownerUni)});
    }

    public void deleteGiftsNotIn(String userUni, String[] ownerUnis) {
        if (database == null) return;
        String[] columns = new String[]{"_id", "owner_uni", "user_uni"};
        // Only the keys matter here; they form a set of owner ids, and the stored index is never
        // read.
        HashMap map = new HashMap();

        for (int i = 0; i < ownerUnis.length; ++i) {
            // Owner ids are compared as numbers, so "010" and "10" count as the same owner; a
            // non-numeric entry throws before the try block and reaches the caller.
            map.put(Long.valueOf(ownerUnis[i]), i);
        }

        Cursor cursor = null;

        try {
            cursor = database.query("tbl_gift", columns, "user_uni" + "=?", new String[]{String.valueOf(userUni)}, null, null, null);
            GiftData gift;
            if (cursor.moveToFirst()) {
                do {
                    gift = new GiftData();
                    gift.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    gift.ownerUni = cursor.getString(cursor.getColumnIndex("owner_uni"));
                    gift.userUni = cursor.getString(cursor.getColumnIndex("user_uni"));
                    // A user row whose owner isn't in the list is deleted, e.g. list {"10","20"}
                    // keeps owner "10" and deletes owner "30"; a non-numeric stored owner throws,
                    // and the catch below ends the scan early.
                    if (!map.containsKey(Long.valueOf(gift.ownerUni)))
                        deleteGift(gift.userUni, gift.ownerUni);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

    }
}
