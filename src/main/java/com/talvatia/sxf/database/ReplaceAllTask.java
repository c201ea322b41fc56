/*
 * Overwrites a whole table with a new set of rows: in one transaction it deletes every row of the
 * first entity's table, inserts each list element, commits, then saves the version
 * ChargeInfoUpdater noted.
 */
package com.talvatia.sxf.database;

import android.content.ContentValues;

import com.talvatia.sxf.model.CityLiving;

import java.util.List;

class ReplaceAllTask
  extends AsyncQueryTask
{
  final DatabaseAccess userDatabase;
  private final TableEntity entityBean;
  private final List entities;
  
  ReplaceAllTask(DatabaseAccess paramDatabaseAccess, AbstractDatabaseAgent paramAbstractDatabaseAgent, TableEntity paramTableEntity, List paramList)
  {
    super(paramAbstractDatabaseAgent);
    userDatabase = paramDatabaseAccess;
    entityBean = paramTableEntity;
    entities = paramList;
  }
  
  protected Boolean replaceAll()
  {
    String str = entityBean.getTableName();
    long l1;
    if (str != null)
    {
      database.beginTransaction();
      database.delete(str, null, null);
      // The result reflects only the last insert; SQLiteDatabase.insert returns -1 on failure, so
      // an empty list or a failed final insert gives false.
      l1 = -1L;
      int i = 0;
      while (i < entities.size())
      {
        // Each element must be a CityLiving; any other type throws ClassCastException.
        ContentValues localContentValues = ((CityLiving)entities.get(i)).toContentValues();
        l1 = database.insert(str, null, localContentValues);
        i += 1;
      }
      database.setTransactionSuccessful();
      database.endTransaction();
      ChargeInfoUpdater.saveLocalVersion();
    }
    else
    {
      l1 = -1L;
    }
    return Boolean.valueOf(l1 > 0L);
  }
  
  @Override
  protected Object runQuery()
  {
    return replaceAll();
  }
}
