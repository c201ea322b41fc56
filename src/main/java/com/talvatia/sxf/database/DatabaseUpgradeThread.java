/*
 * Runs DatabaseHelper.replaceDatabaseFromAssets on a separate thread that prepareDatabase starts
 * and joins.
 */
package com.talvatia.sxf.database;

class DatabaseUpgradeThread
        extends Thread
{
    final DatabaseHelper helper;

    DatabaseUpgradeThread(DatabaseHelper paramDatabaseHelper)
    {
        this.helper = paramDatabaseHelper;
    }

    @Override
    public void run()
    {
        try
        {
            this.helper.replaceDatabaseFromAssets();
        }
        catch (Exception localException)
        {
            // Failures are only printed, so prepareDatabase goes on with whatever file is in
            // place.
            localException.printStackTrace();
        }
    }
}
