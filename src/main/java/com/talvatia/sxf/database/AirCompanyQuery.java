/*
 * Looks up one AirCompanyInfo row by airline code, limited to country_code 'CN', and returns it as
 * an AirCompanyInfoModel. runQuery hands off to queryAirCompany, which fills the [COLUMES]
 * placeholder with AirlineColumns.COLUMNS and binds airlineCode to the single parameter.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.AirCompanyInfoModel;

/**
 * query air company
 */
class AirCompanyQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String airlineCode;

    AirCompanyQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String airlineCode) {
        super(databaseAgent);
        this.database = database;
        this.airlineCode = airlineCode;
    }

    @Override
    protected Object runQuery() {
        return queryAirCompany();
    }

    protected AirCompanyInfoModel queryAirCompany() {
        AirCompanyInfoModel result = null;
        Cursor cursor = rawQuery(
                database.fillPlaceholders("select [COLUMES] from AirCompanyInfo WHERE country_code ='CN'   and airline_code=?",
                        AirlineColumns.COLUMNS), this.airlineCode);
        // Because new never yields null, the loop test fails after the first row; only the first
        // match is returned, and null means no row matched.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result = new AirCompanyInfoModel(cursor);
            } while (result == null && cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
