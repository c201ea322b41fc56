/*
 * Finds the CityLinvings row for one company code and returns it as a CityLiving. runQuery hands
 * off to queryCityByCompany, which fills the [COLUMES] placeholder from CompanyColumns.COLUMNS and
 * binds the code to the only parameter.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.CityLiving;

/**
 * query city by company code
 */
class CityByCompanyQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String companyCode;

    /**
     * The third argument, though named airportCode, is stored as companyCode and used as the
     * companyCode filter.
     */
    CityByCompanyQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String airportCode) {
        super(databaseAgent);
        this.database = database;
        this.companyCode = airportCode;
    }

    @Override
    protected Object runQuery() {
        return queryCityByCompany();
    }

    protected CityLiving queryCityByCompany() {
        CityLiving result = null;
        Cursor cursor = rawQuery(
                database.fillPlaceholders("select [COLUMES] from CityLinvings where companyCode=?",
                        CompanyColumns.COLUMNS), this.companyCode);
        // Because new never yields null, the loop ends after the first row; null means no row
        // matched.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result = new CityLiving(cursor);
            } while (result == null && cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
