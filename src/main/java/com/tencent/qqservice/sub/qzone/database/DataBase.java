/*
 * Owns the single SQLite helper for the Qzone.Db file and the one open database handle, kept in
 * the static field database and handed to every table DAO. getInstance builds the helper once and
 * opens the writable database. Opening runs onCreate on a fresh file, or onUpgrade when the stored
 * schema version differs from 14. Both callbacks give each DAO the context and handle through
 * init, then have the DAOs create their tables; on upgrade every table is dropped and recreated,
 * so stored rows do not survive a version change. close clears the shared handle so the next
 * getInstance reopens it.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqservice.sub.qzone.localCache.ImageManager;

/**
 * Subclasses the platform open helper so that schema creation and version changes run inside
 * getWritableDatabase.
 */
public class DataBase extends SQLiteOpenHelper {
	/**
	 * Public static handle shared with the DAOs; it is null until getInstance opens the database
	 * and again after close. The callbacks also assign it, because getWritableDatabase has not yet
	 * returned when onCreate or onUpgrade run.
	 */
	public static SQLiteDatabase database = null;
	/**
	 * Lazily built singleton helper.
	 */
	private static DataBase instance = null;
	/**
	 * Context captured on the call that opens the database and passed to every DAO init.
	 */
	private static Context appContext;

	/**
	 * Private so that instances only come from getInstance.
	 */
	private DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Synchronized so concurrent first calls cannot build two helpers or open the database twice.
	 * The ctx of later calls is ignored unless the handle was closed in between.
	 */
	public static synchronized DataBase getInstance(Context ctx) {
		if (instance == null) {
			// Database file name and schema version 14; raising the version makes the next open
			// run onUpgrade, which rebuilds every table.
			instance = new DataBase(ctx, "Qzone.Db", null, 14);
		}
		if (null == database) {
			// Must be set before getWritableDatabase, because onCreate and onUpgrade run inside
			// that call and pass appContext to the DAOs.
			appContext = ctx;
			database = instance.getWritableDatabase();
		}
		return instance;
	}

	/**
	 * Only binds each DAO to the current context and handle and creates or alters nothing, so
	 * onUpgrade follows it with refreshTables. The first exception stops the remaining init calls
	 * and is only printed.
	 */
	public void upgradeTables() {
		try {
			ProtraitUrlDAO.getInstance().init(appContext, database);
			ImageIndexDAO.getInstance().init(appContext, database);
			FeedDataDAO.getInstance().init(appContext, database);
			ProfileDataDAO.getInstance().init(appContext, database);
			MoodDataDAO.getInstance().init(appContext, database);
			MessageDataDAO.getInstance().init(appContext, database);
			BlogDataDAO.getInstance().init(appContext, database);
			VisitorDataDao.getInstance().init(appContext, database);
			GiftDataDao.getInstance().init(appContext, database);
			AppListDataDao.getInstance().init(appContext, database);
			VisitorDataDao.getInstance().init(appContext, database);
			AlbumDataDAO.getInstance().init(appContext, database);
			PhotoDataDAO.getInstance().init(appContext, database);
			MoodCmtDataDAO.getInstance().init(appContext, database);
			QauthDataDao.getInstance().init(appContext, database);
			FriendDataDAO.getInstance().init(appContext, database);
			StatusDataDAO.getInstance().init(appContext, database);
			NetworkTrafficDAO.getInstance().init(appContext, database);
			SignDataDAO.getInstance().init(appContext, database);
			CertDataDAO.getInstance().init(appContext, database);
			ForcastDataDAO.getInstance().init(appContext, database);
			CheckInDataDAO.getInstance().init(appContext, database);
			CityDataDao.getInstance().init(appContext, database);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs from onCreate. All init calls come before any createTable, because the shown DAOs'
	 * createTable returns without doing anything while their database is still null. An exception
	 * ends the sequence, leaving later tables uncreated, and is printed rather than rethrown.
	 */
	public void createTables() {
		try {
			ProtraitUrlDAO.getInstance().init(appContext, database);
			ImageIndexDAO.getInstance().init(appContext, database);
			FeedDataDAO.getInstance().init(appContext, database);
			ProfileDataDAO.getInstance().init(appContext, database);
			MoodDataDAO.getInstance().init(appContext, database);
			MessageDataDAO.getInstance().init(appContext, database);
			BlogDataDAO.getInstance().init(appContext, database);
			VisitorDataDao.getInstance().init(appContext, database);
			GiftDataDao.getInstance().init(appContext, database);
			AppListDataDao.getInstance().init(appContext, database);
			AlbumDataDAO.getInstance().init(appContext, database);
			PhotoDataDAO.getInstance().init(appContext, database);
			MoodCmtDataDAO.getInstance().init(appContext, database);
			QauthDataDao.getInstance().init(appContext, database);
			FriendDataDAO.getInstance().init(appContext, database);
			StatusDataDAO.getInstance().init(appContext, database);
			NetworkTrafficDAO.getInstance().init(appContext, database);
			SignDataDAO.getInstance().init(appContext, database);
			CertDataDAO.getInstance().init(appContext, database);
			ForcastDataDAO.getInstance().init(appContext, database);
			CheckInDataDAO.getInstance().init(appContext, database);
			CityDataDao.getInstance().init(appContext, database);
			ProtraitUrlDAO.getInstance().createTable();
			ImageIndexDAO.getInstance().createTable();
			FeedDataDAO.getInstance().createTable();
			ProfileDataDAO.getInstance().createTable();
			MoodDataDAO.getInstance().createTable();
			MessageDataDAO.getInstance().createTable();
			BlogDataDAO.getInstance().createTable();
			VisitorDataDao.getInstance().createTable();
			AlbumDataDAO.getInstance().createTable();
			GiftDataDao.getInstance().createTable();
			AppListDataDao.getInstance().createTable();
			PhotoDataDAO.getInstance().createTable();
			MoodCmtDataDAO.getInstance().createTable();
			QauthDataDao.getInstance().createTable();
			FriendDataDAO.getInstance().createTable();
			StatusDataDAO.getInstance().createTable();
			NetworkTrafficDAO.getInstance().createTable();
			SignDataDAO.getInstance().createTable();
			CertDataDAO.getInstance().createTable();
			ForcastDataDAO.getInstance().createTable();
			CheckInDataDAO.getInstance().createTable();
			CityDataDao.getInstance().createTable();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops every table and creates it again empty, wiping all stored rows. It calls no init, so
	 * the DAOs must already hold the handle, as upgradeTables arranges in onUpgrade.
	 */
	public void refreshTables() {
		try {
			ProtraitUrlDAO.getInstance().dropTable();
			ImageIndexDAO.getInstance().dropTable();
			FeedDataDAO.getInstance().dropTable();
			ProfileDataDAO.getInstance().dropTable();
			MoodDataDAO.getInstance().dropTable();
			MessageDataDAO.getInstance().dropTable();
			BlogDataDAO.getInstance().dropTable();
			VisitorDataDao.getInstance().dropTable();
			GiftDataDao.getInstance().dropTable();
			AppListDataDao.getInstance().dropTable();
			AlbumDataDAO.getInstance().dropTable();
			PhotoDataDAO.getInstance().dropTable();
			MoodCmtDataDAO.getInstance().dropTable();
			QauthDataDao.getInstance().dropTable();
			FriendDataDAO.getInstance().dropTable();
			StatusDataDAO.getInstance().dropTable();
			NetworkTrafficDAO.getInstance().dropTable();
			SignDataDAO.getInstance().dropTable();
			CertDataDAO.getInstance().dropTable();
			ForcastDataDAO.getInstance().dropTable();
			CheckInDataDAO.getInstance().dropTable();
			CityDataDao.getInstance().dropTable();
			// Recreation starts only after all drops succeed; an exception during the drops leaves
			// the remaining tables missing until a later create.
			ProtraitUrlDAO.getInstance().createTable();
			ImageIndexDAO.getInstance().createTable();
			FeedDataDAO.getInstance().createTable();
			ProfileDataDAO.getInstance().createTable();
			MoodDataDAO.getInstance().createTable();
			MessageDataDAO.getInstance().createTable();
			BlogDataDAO.getInstance().createTable();
			VisitorDataDao.getInstance().createTable();
			GiftDataDao.getInstance().createTable();
			AppListDataDao.getInstance().createTable();
			PhotoDataDAO.getInstance().createTable();
			AlbumDataDAO.getInstance().createTable();
			PhotoDataDAO.getInstance().createTable();
			MoodCmtDataDAO.getInstance().createTable();
			QauthDataDao.getInstance().createTable();
			FriendDataDAO.getInstance().createTable();
			StatusDataDAO.getInstance().createTable();
			NetworkTrafficDAO.getInstance().createTable();
			SignDataDAO.getInstance().createTable();
			CertDataDAO.getInstance().createTable();
			ForcastDataDAO.getInstance().createTable();
			CheckInDataDAO.getInstance().createTable();
			CityDataDao.getInstance().createTable();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the shared handle before the helper itself; nulling the field makes the next
	 * getInstance reopen the database rather than reuse a closed handle.
	 */
	@Override
	public void close() {
		try {
			if (null != database) {
				database.close();
				database = null;
			}
			super.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the database when the garbage collector finalizes the helper.
	 */
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Stored here because the static field is still null during the first getWritableDatabase
		// call.
		database = db;
		// Clears the image cache before the tables are built on a new database file.
		ImageManager.getInstance().clearQzoneCache();
		createTables();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Equal versions return without touching any table.
		if (oldVersion == newVersion) {
			return;
		}
		// Keeps an existing handle and only fills it when the callback runs during the first open.
		if (null == database)
			database = db;
		// Order matters: upgradeTables binds the DAOs, then refreshTables drops and recreates all
		// tables.
		upgradeTables();
		refreshTables();
	}
}
