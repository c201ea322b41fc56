/*
 * Model base giving the table name and row values to the write tasks.
 */
package com.talvatia.sxf.database;

import android.content.ContentValues;

public abstract class TableEntity
{
    public abstract String getTableName();

    public abstract ContentValues toContentValues();
}
