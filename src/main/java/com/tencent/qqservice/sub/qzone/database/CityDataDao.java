/*
 * Keeps city data in tbl_city, one row per province, holding the province name and a data blob.
 * replaceCity deletes any row for the same province and then writes the new one through
 * insertCity, both inside one transaction. Calling insertCity directly adds a row without removing
 * older ones for that province.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

public class CityDataDao extends BaseDAO
{
  private static CityDataDao instance;

  public CityDataDao(Context paramContext)
  {
    super(paramContext);
  }

  public static synchronized CityDataDao getInstance()
  {
    if (instance == null)
      instance = new CityDataDao(null);
    return instance;
  }

  public void createTable()
  {
    try
    {
      if (this.database == null)
        return;
      // Errors while creating the table are printed and swallowed, whereas dropTable lets them
      // propagate.
      this.database.execSQL("CREATE TABLE IF NOT EXISTS tbl_city (_id INTEGER PRIMARY KEY,provice VARCHAR,data BLOB)");
      return;
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public void dropTable()
  {
    if (this.database != null)
      this.database.execSQL("DROP TABLE IF EXISTS tbl_city");
  }

  public void replaceCity(CityData paramCityData)
  {
    // A null city or null province leaves the table unchanged.
    if ((paramCityData == null) || (paramCityData.province == null))
      return;
    try
    {
      this.database.beginTransaction();
      this.database.delete("tbl_city", "provice=?", new String[] { paramCityData.province });
      insertCity(paramCityData);
      // If the delete or insert throws, this line is skipped and endTransaction rolls both back.
      this.database.setTransactionSuccessful();
      return;
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    finally
    {
      try
      {
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  public void insertCity(BaseData paramBaseData)
  {
    if (this.database == null)
      return;
    CityData localCityData = (CityData)paramBaseData;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("provice", localCityData.province);
    localContentValues.put("data", localCityData.data);
    // The new rowid is written back to the city's id. Android's insert returns -1 when the row
    // could not be added.
    localCityData.id = this.database.insert("tbl_city", null, localContentValues);
  }
}
