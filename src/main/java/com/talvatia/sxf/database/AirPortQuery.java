/*
 * Looks up one AirPortInfo row by airport code, limited to country_code 'CN', and returns it as an
 * AirportInfoModel. runQuery hands off to queryAirPort, which fills the [COLUMES] placeholder from
 * AirportColumns.COLUMNS and binds airportCode to the single parameter.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.AirportInfoModel;

/**
 * query air port
 */
class AirPortQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String airportCode;

    AirPortQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String airportCode) {
        super(databaseAgent);
        this.database = database;
        this.airportCode = airportCode;
    }

    @Override
    protected Object runQuery() {
        return queryAirPort();
    }

    protected AirportInfoModel queryAirPort() {
        AirportInfoModel result = null;
        Cursor cursor = rawQuery(
                database.fillPlaceholders(
                        "select [COLUMES] from AirPortInfo WHERE country_code ='CN'  and  airport_code=?",
                        AirportColumns.COLUMNS), this.airportCode);
        // Because new never yields null, the loop ends after the first row; only the first match
        // is kept, and null means none was found.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result = new AirportInfoModel(cursor);
            } while (result == null && cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
