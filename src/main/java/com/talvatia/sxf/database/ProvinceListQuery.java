/*
 * Loads the Provinces rows that have at least one CityLinvings entry for a given service code, as
 * ProvinceModel objects. runQuery hands off to queryProvinces, which fills the [COLUMES]
 * placeholder from ProvinceColumns.COLUMNS and binds serviceCode to the subquery.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * query province list
 */
class ProvinceListQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String serviceCode;

    ProvinceListQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String serviceCode) {
        super(databaseAgent);
        this.database = database;
        this.serviceCode = serviceCode;
    }

    @Override
    protected Object runQuery() {
        return queryProvinces();
    }

    protected List queryProvinces() {
        List result = new ArrayList<ProvinceModel>();
        // The IN subquery gives each province once per Provinces row, however many cities it has
        // under that service code.
        Cursor cursor = rawQuery(
                database.fillPlaceholders(
                        "select [COLUMES] from Provinces where provinceCode in (select provinceCode from CityLinvings where serviceCode = ? )",
                        ProvinceColumns.COLUMNS), this.serviceCode);
        // If no province matches, moveToFirst fails and the caller gets an empty list, not null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ProvinceModel tmpModel = new ProvinceModel(cursor);
                result.add(tmpModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
