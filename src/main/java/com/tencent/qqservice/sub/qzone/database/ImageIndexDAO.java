/*
 * Keeps an index of images in tbl_img, where each row carries an integer hash, a url, a last date,
 * a type and a size. save chooses between update and insert by calling exists, which looks rows up
 * by the data's hashCode field. update finds rows by recomputing the hash from the url string.
 * Column names are held in instance fields and joined into the SQL, and each method returns early
 * when the inherited database is null.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class ImageIndexDAO extends BaseDAO {
    /**
     * Lazily created shared instance, built with a null Context by getInstance.
     */
    static ImageIndexDAO instance = null;
    protected Context context = null;
    /**
     * These names appear only in the generated SQL; because the table is created IF NOT EXISTS,
     * renaming one leaves an existing table with the old column.
     */
    private String idColumn = "img_id";
    private String urlColumn = "img_url";
    private String hashCodeColumn = "img_hashCode";
    private String lastDateColumn = "img_lastdate";
    private String typeColumn = "img_type";
    private String sizeColumn = "img_size";
    private String dataColumn = "img_data";

    public ImageIndexDAO(Context ctx) {
        super(ctx);
    }

    public static synchronized ImageIndexDAO getInstance() {
        if (instance == null) instance = new ImageIndexDAO(null);
        return instance;
    }

    @Override
    public void save(BaseData data) {
        // The cast happens before exists runs, so data that isn't ImageIndexData throws here.
        if (exists((ImageIndexData) data)) update(data);
        else insert(data);
    }

    public void createTable() {
        if (database == null) return;
        // Under SQLite's type-affinity rules the LONG type gets NUMERIC affinity, so dates stored
        // as integers stay integers.
        String createSql = "CREATE TABLE IF NOT EXISTS tbl_img ("
                + idColumn + " INTEGER PRIMARY KEY,"
                + urlColumn + " VARCHAR,"
                + hashCodeColumn + " INTEGER,"
                + lastDateColumn + " LONG,"
                + typeColumn + " INTEGER,"
                + sizeColumn + " INTEGER,"
                + dataColumn + " BLOB)";
        // Unlike the other methods, failures here are not caught and reach the caller.
        database.execSQL(createSql);
    }

    public boolean exists(BaseData data) {
        Cursor csr = null;
        // treated as existing unless the query reports otherwise
        int nExistMsg = 1;

        try {
            if (database != null) {
                ImageIndexData imgData = (ImageIndexData) data;
                // The hash is joined into the SQL as a number, e.g. hash -12345 gives
                // "img_hashCode = -12345".
                String sql = "SELECT * FROM tbl_img WHERE " + hashCodeColumn + " = " + imgData.hashCode;
                csr = database.rawQuery(sql, null);
                if (csr != null) {
                    // getCount is the number of rows with that hash, so 0 makes exists return
                    // false.
                    nExistMsg = csr.getCount();
                    csr.close();
                    // Nulled after closing so the finally block doesn't close it a second time.
                    csr = null;
                }
            }
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            // any other failure is swallowed as well
        } finally {
            if (csr != null) csr.close();
        }
        return nExistMsg > 0;
    }

    public void dropTable() {
        if (database == null) return;
        String dropSql = "DROP TABLE IF EXISTS tbl_img";
        database.execSQL(dropSql);
    }

    protected void insert(BaseData data) {
        if (database == null) return;

        try {
            ImageIndexData imgData = (ImageIndexData) data;
            ContentValues contentValues = new ContentValues();
            contentValues.put(urlColumn, imgData.url);
            contentValues.put(hashCodeColumn, imgData.hashCode);
            contentValues.put(lastDateColumn, imgData.lastDate);
            contentValues.put(typeColumn, imgData.type);
            contentValues.put(sizeColumn, imgData.size);
            // img_type and img_size are written only here, since update doesn't touch them.
            database.insert("tbl_img", null, contentValues);
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void update(BaseData data) {
        if (database == null) return;

        try {
            ImageIndexData imgData = (ImageIndexData) data;
            ContentValues contentValues = new ContentValues();
            contentValues.put(urlColumn, imgData.url);
            // The hash is recomputed from the url, both as the new value and as the row filter;
            // e.g. url "a" has hashCode 97, so rows with img_hashCode 97 are updated.
            contentValues.put(hashCodeColumn, imgData.url.hashCode());
            contentValues.put(lastDateColumn, imgData.lastDate);
            database.update("tbl_img", contentValues, hashCodeColumn + "=?", new String[]{String.valueOf(imgData.url.hashCode())});
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
