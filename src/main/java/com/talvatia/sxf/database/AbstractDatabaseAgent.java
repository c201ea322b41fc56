/*
 * Base for database agents: subclasses supply the SQLiteDatabase through getDatabase, and
 * fillPlaceholders turns SQL templates into final statements using a table's column array.
 */
package com.talvatia.sxf.database;

import android.database.sqlite.SQLiteDatabase;

import com.talvatia.sxf.util.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractDatabaseAgent
{
  /**
   * One lock per agent instance, visible to the package; nothing in this class acquires it.
   */
  final Lock lock = new ReentrantLock();
  
  // Expands "[COLUMES]" to the column list and "[ALL_?]" to one "?" per column.
  protected String fillPlaceholders(String paramString, String[] paramArrayOfString)
  {
    // A null or empty column array skips both expansions and the log, so the template comes back
    // unchanged.
    if ((paramArrayOfString != null) && (paramArrayOfString.length != 0))
    {
      if (paramString.contains("[COLUMES]"))
      {
        StringBuilder localStringBuilder2 = new StringBuilder();
        int k = 0;
        while (k < paramArrayOfString.length)
        {
          if (k > 0) {
            localStringBuilder2.append(", ");
          }
          localStringBuilder2.append(paramArrayOfString[k]);
          k += 1;
        }
        String str2 = localStringBuilder2.toString();
        // String.replace swaps every occurrence; ProvinceColumns turns "select [COLUMES] from
        // Provinces" into "select id, provinceCode, provinceName, state from Provinces".
        paramString = paramString.replace("[COLUMES]", str2);
      }
      if (paramString.contains("[ALL_?]"))
      {
        StringBuilder localStringBuilder1 = new StringBuilder();
        int i = 0;
        while (i < paramArrayOfString.length)
        {
          if (i > 0) {
            localStringBuilder1.append(", ");
          }
          localStringBuilder1.append("?");
          i += 1;
        }
        String str1 = localStringBuilder1.toString();
        // With four columns this becomes "?, ?, ?, ?", one bind slot per column in column order.
        paramString = paramString.replace("[ALL_?]", str1);
      }
      LogUtils.info("AbstractDatabaseAgent", "getSql=" + paramString);
    }
    return paramString;
  }
  
  protected abstract SQLiteDatabase getDatabase();
}
