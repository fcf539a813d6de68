/*
 * Keeps network traffic byte counters in a SQLite table with one row per integer type code, and
 * adds to them as traffic is reported. Each mix of Wi-Fi or not and incoming or outgoing maps to a
 * base code from 70000 to 70003, with two more groups at +4 and +8 and a timestamp row at 70012.
 * createTable seeds all thirteen rows when the table is empty, and addTraffic only updates
 * existing rows and never inserts. addTraffic loads the rows it needs into a map, changes them,
 * and writes the whole map back in one transaction.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NetworkTrafficDAO extends BaseDAO {
	/**
	 * Shared instance created lazily by getInstance.
	 */
	static NetworkTrafficDAO instance = null;
	protected Context context = null;

	/**
	 * Column names used in every query; createTable makes nt_type the primary key, so each code
	 * has at most one row.
	 */
	private String typeColumn = "nt_type";
	private String valueColumn = "nt_value";

	public NetworkTrafficDAO(Context context) {
		super(context);
	}

	/**
	 * Mobile incoming gives 70000, Wi-Fi incoming 70001, mobile outgoing 70002 and Wi-Fi outgoing
	 * 70003; the four branches cover every input, so the starting 0 is never returned.
	 */
	private int resolveType(boolean isWifi, boolean isIncoming) {
		int type = 0;
		if((isWifi) && (isIncoming)) {
			type = 70001;
		}
		else {
			if((!isWifi) && (isIncoming)) {
				type = 70000;
			}
			else {
				if((isWifi) && (!isIncoming)) {
					type = 70003;
				}
				else {
					if((!isWifi) && (!isIncoming)) {
						type = 70002;
					}
				}
			}
		}
		return type;
	}


	    /**
	     * Synchronized so that concurrent first calls build only one instance, which is given a
	     * null context.
	     */
	    public static synchronized NetworkTrafficDAO getInstance()
	    {
	        if(instance == null) {
	            instance = new NetworkTrafficDAO(null);
	        }
	        return instance;
	    }


	/**
	 * Puts zeros for 70008–70011 whether or not those rows were loaded.
	 */
	private void resetCounters(HashMap trafficCounters) {
		trafficCounters.put(70008, 0L);
		trafficCounters.put(70009, 0L);
		trafficCounters.put(70010, 0L);
		trafficCounters.put(70011, 0L);
	}

	/**
	 * Reads up to four rows into the map. A row that is missing leaves its key absent, so the
	 * matching get in addTraffic returns null and unboxing it throws.
	 */
	private void loadCounters(HashMap trafficCounters, int baseType) {

		String baseTypeSelectQuery = "SELECT * FROM tbl_networktraffic WHERE " + typeColumn + "=" + baseType;
		Cursor baseTypeCursor = database.rawQuery(baseTypeSelectQuery, null);
		if((baseTypeCursor != null) && (baseTypeCursor.moveToFirst())) {
			// Column 0 is nt_type and column 1 is nt_value, in the order createTable declares
			// them, so the key equals the code that was queried.
			int key = baseTypeCursor.getInt(0);
			long value = baseTypeCursor.getLong(1);

			trafficCounters.put(key, value);
		}
		if(baseTypeCursor != null) {
			baseTypeCursor.close();
		}


		// Second group: for base 70002 this reads 70006.
		String dailyTypeSelectQuery = "SELECT * FROM tbl_networktraffic WHERE " + typeColumn + "=" + (baseType + 4);
		Cursor dailyTypeCursor = database.rawQuery(dailyTypeSelectQuery, null);
		if((dailyTypeCursor != null) && (dailyTypeCursor.moveToFirst())) {
			int key = dailyTypeCursor.getInt(0);
			long value = dailyTypeCursor.getLong(1);

			trafficCounters.put(key, value);
		}
		if(dailyTypeCursor != null) {
			dailyTypeCursor.close();
		}


		// Third group, the one resetCounters zeroes: for base 70002 this reads 70010.
		String monthlyTypeSelectQuery = "SELECT * FROM tbl_networktraffic WHERE " + typeColumn + "=" + (baseType + 8);
		Cursor monthlyTypeCursor = database.rawQuery(monthlyTypeSelectQuery, null);
		if((monthlyTypeCursor != null) && (monthlyTypeCursor.moveToFirst())) {
			int key = monthlyTypeCursor.getInt(0);
			long value = monthlyTypeCursor.getLong(1);

			trafficCounters.put(key, value);
		}
		if(monthlyTypeCursor != null) {
			monthlyTypeCursor.close();
		}

		// row holding the last update time in seconds
		String updateTypeSelectQuery = "SELECT * FROM tbl_networktraffic WHERE " + typeColumn + "=" + 70012;
		Cursor updateTypeCursor = database.rawQuery(updateTypeSelectQuery, null);
		if((updateTypeCursor != null) && (updateTypeCursor.moveToFirst())) {
			int key = updateTypeCursor.getInt(0);
			long value = updateTypeCursor.getLong(1);

			trafficCounters.put(key, value);
		}
		if(updateTypeCursor != null) {
			updateTypeCursor.close();
		}
	}

	/**
	 * Returns true when there are no rows, and also when the query throws, because the flag starts
	 * as true.
	 */
	private boolean isTableEmpty() {
	    boolean bEmpty = true;

        // get cursor
        Cursor c = null;
        try{
            String query = "SELECT * FROM tbl_networktraffic";
            c = database.rawQuery(query, null);
            if(c != null && c.moveToFirst()) {
                bEmpty = false;
            }
            else {
                bEmpty = true;
            }
        }
        catch(SQLException sqle){
            sqle.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if(c != null){
                c.close();
                c = null;
            }
        }

	    return bEmpty;
	}

	/**
	 * Writes 0 for every code from 70000 to 70012, updating rows that exist and inserting the
	 * rest, so after a commit all thirteen rows exist with value 0. It all runs in one
	 * transaction, so an exception rolls back every write.
	 */
	private void fillMissingRows() {
        Cursor c = null;

        // begin db transaction
        try {
            database.beginTransaction();

            NetworkTrafficData ntData = new NetworkTrafficData();
            for(int i= 70000; i < 70013; i++) {
                ntData.type = i;
                ntData.value = 0;

                String baseTypeSelectQuery = "SELECT * FROM tbl_networktraffic WHERE " + typeColumn + "=" + i;
                c = database.rawQuery(baseTypeSelectQuery, null);
                if((c != null) && (c.moveToFirst())) {
                    // update
                    ContentValues values = new ContentValues();
                    values.put(typeColumn, ntData.type);
                    values.put(valueColumn, ntData.value);

                    // update row
                    database.update("tbl_networktraffic", values, typeColumn + "=?", new String[]{String.valueOf(ntData.type)});
                }
                else {
                    // insert new row
                    insertRow(ntData);
                }

                if(c != null){
                    c.close();
                    c = null;
                }
            }


            database.setTransactionSuccessful();
        }
        catch(SQLException sqle){
            sqle.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            try{
                // Closes a cursor left open when an exception broke out of the loop, before the
                // transaction is ended.
                if(c != null){
                    c.close();
                    c = null;
                }

                if((database != null)) {
                    database.endTransaction();	// end transaction
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

	/**
	 * Adds byteCount to the base, +4 and +8 rows for one direction and link, zeroes the +8 group
	 * first when the stored stamp falls in another month, and then saves the new stamp. Any
	 * exception is logged and the transaction ends without commit, so none of the writes are kept.
	 */
	public void addTraffic(int byteCount, boolean isWifi, boolean isIncoming) {

		try {
			database.beginTransaction();

			HashMap trafficCounters = new HashMap();


			// reset counters if necessary
			int baseType = resolveType(isWifi, isIncoming);

			loadCounters(trafficCounters, baseType);


			// update month if necessary
			long currentTime = System.currentTimeMillis();

			// The stamp is in seconds. The seeded value 0 becomes the epoch when multiplied, so
			// the first call after seeding always finds a different month.
			long counterYear = (long)trafficCounters.get(70012);


			// reset all monthly counters ?
			if(isDifferentMonth(currentTime, counterYear * 1000)) {
				// Only the baseType+8 group (70008–70011) is zeroed, and for all four directions.
				// The write loop below then stores those zeros too, because every key in the map
				// is written back.
				resetCounters(trafficCounters);
			}



			// increment counter by byte count
			long totalValue = (long)trafficCounters.get(baseType);
			// Example: Wi-Fi outgoing with 1500 bytes adds 1500 to 70003 here, then to 70007 and
			// 70011 below; byteCount is widened to long.
			totalValue += byteCount;

			trafficCounters.put(baseType, totalValue);


			// increment counter by byte count
			long totalValueD = (long)trafficCounters.get(baseType + 4);
			totalValueD += byteCount;

			trafficCounters.put(baseType + 4, totalValueD);


			// increment counter by byte count
			long totalValueM = (long)trafficCounters.get(baseType + 8);
			totalValueM += byteCount;

			trafficCounters.put(baseType + 8, totalValueM);


			// Stored in seconds; the next call compares its month against this stamp.
			trafficCounters.put(70012, currentTime / 1000);




			// One ContentValues is reused; each pass replaces both columns before its update.
			// update changes only an existing row, so a key that has no row is not written.
			ContentValues values = new ContentValues();

			Set<Map.Entry<Integer, Long>> set = trafficCounters.entrySet();

			for(Map.Entry<Integer, Long> me : set) {
				Integer key = me.getKey();
				Long value = me.getValue();

				values.put(typeColumn, key);
				values.put(valueColumn, value);

				// update row
				database.update("tbl_networktraffic", values, typeColumn + "=?", new String[]{String.valueOf(key)});
			}



            // Every update is kept only if this is reached; an exception thrown earlier skips it,
            // and endTransaction then rolls back.
            database.setTransactionSuccessful();
		}
		catch(SQLException sqle){
            sqle.printStackTrace();
            }
		catch(Exception e){
            e.printStackTrace();
            }
        finally{
	        try{
	            if(database != null) {
	                database.endTransaction();	// end transaction
	            }
	        }
	        catch(Exception e){
	            e.printStackTrace();
	            }
            }
        }

	@Override
	public void save(BaseData data) {
		// The cast runs before the check, so data that is not a FeedData throws here.
		FeedData feedData = (FeedData) data;
		if(isUpdateNeeded(feedData)){
			// update
			onUpdate(data);
		}
		else{
			// insert
			insertRow(data);
		}
	}

	protected void onUpdate(BaseData data) {
	}

	/**
	 * As written this returns false, so save takes the insert path.
	 */
	public boolean isUpdateNeeded(BaseData data) {
		return false;
	}

	/**
	 * Compares the calendar year and month in the default time zone: two times in the same month
	 * of different years give true, and two days in one month give false.
	 */
	public boolean isDifferentMonth(long time1, long time2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time1);

		int year1 = cal1.get(Calendar.YEAR);
		int month1 = cal1.get(Calendar.MONTH);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(time2);

		int year2 = cal2.get(Calendar.YEAR);
		int month2 = cal2.get(Calendar.MONTH);

        return (!(year2 == year1) || !(month2 == month1));
    }

	/**
	 * IF NOT EXISTS makes repeated calls harmless. Seeding happens only for an empty table, so a
	 * table that has only some of its rows is left as it is.
	 */
	public void createTable() {
        if(database != null){
            String createTbl = "CREATE TABLE IF NOT EXISTS tbl_networktraffic (" +
                    typeColumn + " INTEGER PRIMARY KEY," +
                    valueColumn + " INTEGER" +
                    ")";
            database.execSQL(createTbl);

            if(isTableEmpty()) {
                fillMissingRows();
            }
        }
	}

	public void dropTable() {
		if(database != null) {
			// drop query
			String dropQuery = "DROP TABLE IF EXISTS " + "tbl_networktraffic";

			// execute query
			database.execSQL(dropQuery);
		}
	}

	protected void insertRow(BaseData baseData) {
		if(database != null){
			NetworkTrafficData ntData = (NetworkTrafficData) baseData;

			ContentValues values = new ContentValues();
			values.put(typeColumn, ntData.type);
			values.put(valueColumn, ntData.value);

			// insert query
			long rowId = database.insert("tbl_networktraffic", null, values) + 1;
		}
	}

	/**
	 * Zeroes only the four base totals 70000 to 70003, inserting any that are missing, and leaves
	 * the +4, +8 and timestamp rows untouched, all within one transaction.
	 */
	public void fillDefaultRows() {
        Cursor c = null;

        // begin db transaction
        try {
            database.beginTransaction();

            NetworkTrafficData ntData = new NetworkTrafficData();
            for(int i= 70000; i < (70003 + 1); i++) {
                ntData.type = i;
                ntData.value = 0;

                String baseTypeSelectQuery = "SELECT * FROM tbl_networktraffic WHERE " + typeColumn + "=" + i;
                c = database.rawQuery(baseTypeSelectQuery, null);
                if((c != null) && (c.moveToFirst())) {
                    // update
                    ContentValues values = new ContentValues();
                    values.put(typeColumn, ntData.type);
                    values.put(valueColumn, ntData.value);

                    // update row
                    database.update("tbl_networktraffic", values, typeColumn + "=?", new String[]{String.valueOf(ntData.type)});
                }
                else {
                    // insert new row
                    insertRow(ntData);
                }

                if(c != null){
                    c.close();
                    c = null;
                }
            }

            database.setTransactionSuccessful();
        }
        catch(SQLException sqle){
            sqle.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            try{
                if(c != null){
                    c.close();
                    c = null;
                }

                if((database != null)) {
                    database.endTransaction();	// end transaction
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
