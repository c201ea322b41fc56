/*
 * Updates one existing row from a TableEntity, matched on its id, and reports whether any row
 * changed. runQuery hands off to updateRecord, which takes the table name and column values from
 * the entity and writes them through db from the base task.
 */
package com.talvatia.sxf.database;

import android.content.ContentValues;

/**
 * 更新一条记录
 */
class UpdateRecordTask extends AsyncQueryTask {
    final DatabaseAccess database;
    private final TableEntity entity;

    UpdateRecordTask(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, TableEntity te) {
        super(databaseAgent);
        this.database = database;
        this.entity = te;
    }

    @Override
    protected Object runQuery() {
        return updateRecord();
    }

    protected Boolean updateRecord() {
        int lines = -1;
        String tableName = this.entity.getTableName();
        ContentValues values = this.entity.toContentValues();
        // Without a table name or an "id" key, no update is run and false comes back.
        if (tableName != null && values.containsKey("id")) {
            String id = values.getAsString("id");
            // The id is removed from the values so it is used only in the WHERE clause and the id
            // column is not rewritten.
            values.remove("id");
            String[] params = {
                    id
            };
            lines = db.update(tableName, values, "id=?", params);
        }
        // update returns the number of rows changed, so an id with no row gives 0 and false.
        return lines > 0?true:false;
    }
}
