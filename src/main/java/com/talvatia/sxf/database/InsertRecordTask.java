/*
 * Inserts one TableEntity as a new row and reports whether the insert succeeded. runQuery hands
 * off to insertRecord, which takes the table name and column values from the entity and writes
 * them through db from the base task.
 */
package com.talvatia.sxf.database;

import android.content.ContentValues;

import com.talvatia.sxf.util.LogUtils;

/**
 * 写入一条记录
 */
class InsertRecordTask extends AsyncQueryTask {
    final DatabaseAccess database;
    private final TableEntity entity;

    InsertRecordTask(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, TableEntity te) {
        super(databaseAgent);
        this.database = database;
        this.entity = te;
    }

    @Override
    protected Object runQuery() {
        return insertRecord();
    }

    protected Boolean insertRecord() {
        long id = -1;
        String tableName = this.entity.getTableName();
        ContentValues values = this.entity.toContentValues();
        // Nothing is written, and false comes back, when the table name is null or the values have
        // no "id" key.
        if (tableName != null && values.containsKey("id")) {
            // Drops the id so the database assigns the new row's id itself.
            values.remove("id");
            LogUtils.info("asdfasf", "INSERT INTO " + tableName +" VALUES " + values);
            id = db.insert(tableName, null, values);
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
        // counts as success.
        return id > 0?true:false;
    }
}
