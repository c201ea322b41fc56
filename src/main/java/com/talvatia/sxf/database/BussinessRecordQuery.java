/*
 * Finds one BussinessRecord row by both business type and business number and returns it as a
 * BusinessRecord. runQuery hands off to queryBussinessRecord, which fills the [COLUMES]
 * placeholder from BusinessColumns.COLUMNS and binds the two strings in order: type first, then
 * number.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.BusinessRecord;

/**
 * query bussiness record
 */
class BussinessRecordQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String bussinessType;
    private final String bussinessNo;

    BussinessRecordQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String bussinessType, String bussinessNo) {
        super(databaseAgent);
        this.database = database;
        this.bussinessType = bussinessType;
        this.bussinessNo = bussinessNo;
    }

    @Override
    protected Object runQuery() {
        return queryBussinessRecord();
    }

    protected BusinessRecord queryBussinessRecord() {
        BusinessRecord result = null;
        Cursor cursor = rawQuery(
                database.fillPlaceholders("select [COLUMES] from BussinessRecord where bussinessType=? and bussinessNo=?", BusinessColumns.COLUMNS), this.bussinessType, this.bussinessNo);
        // Because new never yields null, the loop ends after the first row; duplicates past it are
        // ignored, and null means no match.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result = new BusinessRecord(cursor);
            } while (result == null && cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
