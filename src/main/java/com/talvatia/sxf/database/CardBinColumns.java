/*
 * Column names, in order, for use with fillPlaceholders on card queries.
 */
package com.talvatia.sxf.database;

public abstract interface CardBinColumns
{
  public static final String[] COLUMNS = { "id", "cardBeforeLength", "cardLength", "cardBefore", "bankName", "cardType" };
}
