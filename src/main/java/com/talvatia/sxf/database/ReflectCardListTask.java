/*
 * Lists every MyReflectCard row for one user id as UserBankCard objects, in the order the cursor
 * returns them; no match gives an empty list.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.UserBankCard;

import java.util.ArrayList;
import java.util.List;

class ReflectCardListTask extends AsyncQueryTask
{
  final DatabaseAccess userDatabase;
  private final String userId;
  
  ReflectCardListTask(DatabaseAccess paramDatabaseAccess, AbstractDatabaseAgent paramAbstractDatabaseAgent, String paramString)
  {
    super(paramAbstractDatabaseAgent);
    this.userDatabase = paramDatabaseAccess;
    this.userId = paramString;
  }
  
  protected List queryCards()
  {
    // Expands to "select id, userid, bankCardNo from MyReflectCard where userid = ?" with the user
    // id bound.
    Cursor localCursor = query(this.userDatabase.fillPlaceholders("select [COLUMES] from MyReflectCard where userid = ?", ReflectCardColumns.COLUMNS), new String[] { this.userId });
    Object localObject = new ArrayList();
    if ((localCursor != null) && (localCursor.moveToFirst())) {
      do
      {
        UserBankCard localUserBankCard = new UserBankCard(localCursor);
        // A newly built object is never null, so every row is added.
        if (localUserBankCard != null) {
          ((List)localObject).add(localUserBankCard);
        }
      } while (localCursor.moveToNext());
    }
    localCursor.close();
    return (List)localObject;
  }
  
  @Override
  protected Object runQuery()
  {
    return queryCards();
  }
}
