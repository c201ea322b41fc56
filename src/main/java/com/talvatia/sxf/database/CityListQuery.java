/*
 * Loads the CityLinvings rows that match both a province code and a service code into a list of
 * CityLiving objects. runQuery hands off to queryCities, which fills the [COLUMES] placeholder
 * from CompanyColumns.COLUMNS and binds provinceCode, then serviceCode, to the two parameters in
 * that order.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.CityLiving;

import java.util.ArrayList;
import java.util.List;

/**
 * query city list
 */
class CityListQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String provinceCode;
    private final String serviceCode;

    CityListQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String provinceCode, String serviceCode) {
        super(databaseAgent);
        this.database = database;
        this.provinceCode = provinceCode;
        this.serviceCode = serviceCode;
    }

    @Override
    protected Object runQuery() {
        return queryCities();
    }

    protected List queryCities() {
        List result = new ArrayList<CityLiving>();
        // Both filters must match, so a city offered under another service code in the same
        // province is left out.
        Cursor cursor = rawQuery(database.fillPlaceholders("select [COLUMES] from CityLinvings where provinceCode=? and serviceCode=?",
                        CompanyColumns.COLUMNS),
                this.provinceCode, this.serviceCode);
        // If no row matches, moveToFirst fails and the caller gets an empty list, not null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CityLiving tmpModel = new CityLiving(cursor);
                result.add(tmpModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
