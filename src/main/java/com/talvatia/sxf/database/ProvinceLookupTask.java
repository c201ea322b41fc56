/*
 * Looks up one province row by province code and wraps it in a ProvinceModel, or returns null when
 * none matches.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.ProvinceModel;

class ProvinceLookupTask extends AsyncQueryTask
{
  final DatabaseAccess userDatabase;
  private final String provinceCode;
  
  ProvinceLookupTask(DatabaseAccess paramDatabaseAccess, AbstractDatabaseAgent paramAbstractDatabaseAgent, String paramString)
  {
    super(paramAbstractDatabaseAgent);
    this.userDatabase = paramDatabaseAccess;
    this.provinceCode = paramString;
  }
  
  protected ProvinceModel queryProvince()
  {
    // The province code is bound to the single "?" in the where clause.
    Cursor localCursor = query(this.userDatabase.fillPlaceholders("select [COLUMES] from Provinces where provinceCode=?", ProvinceColumns.COLUMNS), new String[] { this.provinceCode });
    ProvinceModel localProvinceModel = null;
    if ((localCursor != null) && (localCursor.moveToFirst())) {
      do
      {
        // A constructor result is never null, so the loop stops after the first matching row.
        localProvinceModel = new ProvinceModel(localCursor);
      } while ((localProvinceModel == null) && (localCursor.moveToNext()));
    }
    localCursor.close();
    return localProvinceModel;
  }
  
  @Override
  protected Object runQuery()
  {
    return queryProvince();
  }
}
