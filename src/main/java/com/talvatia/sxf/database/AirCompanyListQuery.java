/*
 * Loads every AirCompanyInfo row whose country_code is 'CN' into a list of AirCompanyInfoModel
 * objects. runQuery, the AsyncQueryTask override, hands off to queryAirCompanies. That method uses
 * DatabaseAccess.fillPlaceholders to put AirlineColumns.COLUMNS in place of [COLUMES], then reads
 * the rows through rawQuery.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.AirCompanyInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * query air company list
 */
class AirCompanyListQuery extends AsyncQueryTask {

    final DatabaseAccess database;

    AirCompanyListQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent) {
        super(databaseAgent);
        this.database = database;
    }

    @Override
    protected Object runQuery() {
        return queryAirCompanies();
    }

    protected List queryAirCompanies() {
        List result = new ArrayList<AirCompanyInfoModel>();
        Cursor cursor = rawQuery(
                database.fillPlaceholders("select [COLUMES] from AirCompanyInfo WHERE country_code ='CN'  ",
                        AirlineColumns.COLUMNS));
        // If moveToFirst fails there are no rows, and the caller gets an empty list rather than
        // null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AirCompanyInfoModel tmpModel = new AirCompanyInfoModel(cursor);
                result.add(tmpModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
