/*
 * Loads AirPortInfo rows with country_code 'CN' into a list of AirportInfoModel objects. runQuery
 * hands off to queryAirPorts, which fills the [COLUMES] placeholder from AirportColumns.COLUMNS.
 * GROUP BY CITY_NAME gives one row per city name, so a city with several airports appears once.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.AirportInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * query air port list
 */
class AirPortListQuery extends AsyncQueryTask {

    final DatabaseAccess database;

    AirPortListQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent) {
        super(databaseAgent);
        this.database = database;
    }

    @Override
    protected Object runQuery() {
        return queryAirPorts();
    }

    protected List queryAirPorts() {
        List result = new ArrayList<AirportInfoModel>();
        Cursor cursor = rawQuery(
                database.fillPlaceholders("select [COLUMES] from AirPortInfo WHERE country_code ='CN' GROUP BY CITY_NAME",
                        AirportColumns.COLUMNS));
        // If there are no rows, moveToFirst fails and the list stays empty instead of null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AirportInfoModel tmpModel = new AirportInfoModel(cursor);
                result.add(tmpModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
