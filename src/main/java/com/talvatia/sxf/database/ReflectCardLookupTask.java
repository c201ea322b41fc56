/*
 * Finds the card row whose user id and card number both match and returns it as a UserBankCard, or
 * null; a found card is also printed to standard output.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.UserBankCard;

class ReflectCardLookupTask extends AsyncQueryTask
{
  final DatabaseAccess userDatabase;
  private final String bankCardNo;
  private final String userId;
  
  ReflectCardLookupTask(DatabaseAccess paramDatabaseAccess, AbstractDatabaseAgent paramAbstractDatabaseAgent, String paramString1, String paramString2)
  {
    super(paramAbstractDatabaseAgent);
    this.userDatabase = paramDatabaseAccess;
    this.userId = paramString1;
    this.bankCardNo = paramString2;
  }
  
  protected UserBankCard queryCard()
  {
    // Bind order follows the placeholders: user id first, then card number.
    Cursor localCursor = query(this.userDatabase.fillPlaceholders("select [COLUMES] from MyReflectCard where userid=? and bankCardNo=?", ReflectCardColumns.COLUMNS), new String[] { this.userId, this.bankCardNo });
    UserBankCard localUserBankCard = null;
    if ((localCursor != null) && (localCursor.moveToFirst())) {
      do
      {
        // Only the first matching row is read, since the constructed object is never null.
        localUserBankCard = new UserBankCard(localCursor);
      } while ((localUserBankCard == null) && (localCursor.moveToNext()));
    }
    if (localCursor != null) {
      localCursor.close();
    }
    if (localUserBankCard != null) {
      System.out.println(localUserBankCard.toString());
    }
    return localUserBankCard;
  }
  
  @Override
  protected Object runQuery()
  {
    return queryCard();
  }
}
