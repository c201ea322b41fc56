/*
 * Keeps the app's SQLite file in step with the copy bundled in assets. prepareDatabase copies it
 * on first run or, when the stored version code is below SystemUtil.versionBase, has
 * DatabaseUpgradeThread replace it through a temporary file; both paths record versionBase
 * afterwards. openDatabase then opens the file directly, and close shuts that connection and the
 * SQLiteOpenHelper one. The schema comes only from the asset, so onCreate and onUpgrade do
 * nothing.
 */
package com.talvatia.sxf.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * All copy, replace and open paths are built from this folder; the constructor sets it to the
     * context's databases folder, where getReadableDatabase keeps the same file.
     */
    static String databasePath = "/data/data/com.talvatia.sxf/databases/";
    /**
     * Name of both the asset and the file on disk.
     */
    private static String databaseName = "talvatia_data.db";
    /**
     * Connection opened by openDatabase, separate from the one getReadableDatabase returns.
     */
    private SQLiteDatabase database;
    private final Context context;

    public DatabaseHelper(Context paramContext)
    {
        this(paramContext, databaseName, null, 1);
    }

    public DatabaseHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory factory, int paramInt)
    {
        // The name, factory and version arguments are ignored; the helper always uses
        // databaseName, no factory and version 1.
        super(paramContext, databaseName, null, 1);
        this.context = paramContext;
        // Recomputed on each construction, so the static path follows the context's real databases
        // folder.
        databasePath = paramContext.getDatabasePath(databaseName).getParent() + "/";
    }

    private boolean databaseExists()
    {
        SQLiteDatabase sqliteDatabase = null;
        boolean bool = false;
        // Any open failure, such as a missing file, counts as absent; a successful open is closed
        // at once.
        try
        {
            sqliteDatabase = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        catch (Exception e)
        {
            LogUtils.debug("database", "OMG db NOT exist!");
        }
        if (sqliteDatabase != null) {
            sqliteDatabase.close();
        }
        if (sqliteDatabase != null) {
            bool = true;
        }
        return bool;
    }

    private void copyDatabaseFromAssets()
            throws IOException
    {
        InputStream localInputStream = this.context.getAssets().open(databaseName);
        String str = databasePath + databaseName;
        FileOutputStream localFileOutputStream = new FileOutputStream(str);
        byte[] arrayOfByte = new byte[1024];
        for (;;)
        {
            int i = localInputStream.read(arrayOfByte);
            // read returns -1 at end of stream, which ends the copy done in 1024-byte chunks.
            if (i <= 0) {
                break;
            }
            localFileOutputStream.write(arrayOfByte, 0, i);
        }
        localFileOutputStream.flush();
        localFileOutputStream.close();
        localInputStream.close();
    }

    final void replaceDatabaseFromAssets()
            throws IOException
    {
        InputStream localInputStream = this.context.getAssets().open(databaseName);
        // Writes temp.db first, so the old file is deleted only after the whole asset is on disk.
        String str1 = databasePath + "temp.db";
        FileOutputStream localFileOutputStream = new FileOutputStream(str1);
        byte[] arrayOfByte = new byte[1024];
        for (;;)
        {
            int i = localInputStream.read(arrayOfByte);
            if (i <= 0) {
                break;
            }
            localFileOutputStream.write(arrayOfByte, 0, i);
        }
        localFileOutputStream.flush();
        localFileOutputStream.close();
        localInputStream.close();
        File localFile1 = new File(databasePath + databaseName);
        if (localFile1.exists()) {
            localFile1.delete();
        }
        File localFile2 = new File(str1);
        if (localFile2.exists()) {
            localFile2.renameTo(new File(databasePath + databaseName));
        }
        // Stored after the swap, which makes needsUpdate return false on the next start.
        SystemUtil.saveVersionCode(this.context, SystemUtil.versionBase);
    }

    @Override
    public synchronized void close()
    {
        // Closes the connection from openDatabase before the helper's own.
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    public boolean needsUpdate()
    {
        boolean b = false;
        int i = SystemUtil.getVersionCode(this.context);
        // Example: a stored 2 with versionBase 3 returns true; 3 or above returns false.
        if (i < SystemUtil.versionBase) {
            b = true;
        }
        return b;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {}

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {}

    public void openDatabase()
    {
        this.database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    // Copies the bundled database on first run, or replaces it when outdated; both finish before
    // this returns.
    public void prepareDatabase()
    {
        boolean bool = databaseExists();
        if (!bool)
        {
            // Lets SQLiteOpenHelper create the databases folder and file before the copy writes to
            // that path.
            getReadableDatabase();
            try
            {
                copyDatabaseFromAssets();
                SystemUtil.saveVersionCode(this.context, SystemUtil.versionBase);
            }
            catch (IOException localIOException)
            {
                // Error is unchecked, so a failed copy escapes prepareDatabase and the
                // DatabaseAccess constructor.
                throw new Error("Error copying database");
            }
        }
        else if (needsUpdate())
        {
            // Replacement runs on its own thread; this waits for it so the new file is in place
            // before the caller opens it.
            DatabaseUpgradeThread localDatabaseUpdater = new DatabaseUpgradeThread(this);
            localDatabaseUpdater.start();
            try
            {
                localDatabaseUpdater.join();
            }
            catch (InterruptedException localInterruptedException)
            {
                // Restores the interrupt flag; the caller then goes on without waiting for the
                // replacement.
                Thread.currentThread().interrupt();
            }
        }
    }
}
