/*
 * Loads every BussinessRecord row of one business type into a list of BusinessRecord objects,
 * newest lastTime first. runQuery hands off to queryBussinessRecords, which fills the [COLUMES]
 * placeholder from BusinessColumns.COLUMNS and binds bussinessType to the only parameter.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.BusinessRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * query bussiness record list
 */
class BussinessRecordListQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String bussinessType;

    BussinessRecordListQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String bussinessType) {
        super(databaseAgent);
        this.database = database;
        this.bussinessType = bussinessType;
    }

    @Override
    protected Object runQuery() {
        return queryBussinessRecords();
    }

    protected List queryBussinessRecords() {
        List result = new ArrayList<BusinessRecord>();
        Cursor cursor = rawQuery(
                database.fillPlaceholders("select [COLUMES] from BussinessRecord where bussinessType=? ORDER BY lastTime DESC", BusinessColumns.COLUMNS), this.bussinessType);
        // If no row matches, moveToFirst fails and an empty list is returned rather than null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                BusinessRecord tmpModel = new BusinessRecord(cursor);
                result.add(tmpModel);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after the loop, because each BusinessRecord is built while the
        // cursor sits on its row.
        cursor.close();
        return result;
    }

}
