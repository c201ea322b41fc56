package com.talvatia.sxf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the query tasks: execute() takes the agent's lock, opens its database, runs the
 * subclass's query and returns its result on the caller's thread.
 */
abstract class AsyncQueryTask
{
  private final AbstractDatabaseAgent agent;
  /**
   * The agent's database while runQuery runs; database is the same handle under the name
   * ReplaceAllTask uses.
   */
  protected SQLiteDatabase db;
  protected SQLiteDatabase database;
  
  AsyncQueryTask(AbstractDatabaseAgent paramAbstractDatabaseAgent)
  {
    this.agent = paramAbstractDatabaseAgent;
  }
  
  public Object execute()
  {
    this.agent.lock.lock();
    try
    {
      this.db = this.agent.getDatabase();
      this.database = this.db;
      return runQuery();
    }
    finally
    {
      this.agent.lock.unlock();
    }
  }
  
  protected Cursor rawQuery(String paramString, String... paramArrayOfString)
  {
    return this.db.rawQuery(paramString, paramArrayOfString);
  }
  
  protected Cursor query(String paramString, String[] paramArrayOfString)
  {
    return this.db.rawQuery(paramString, paramArrayOfString);
  }
  
  protected abstract Object runQuery();
}
