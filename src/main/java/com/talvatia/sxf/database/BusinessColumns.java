/*
 * Column names, in order, for use with fillPlaceholders on record queries.
 */
package com.talvatia.sxf.database;

public abstract interface BusinessColumns
{
  public static final String[] COLUMNS = { "id", "bussinessNo", "bussinessType", "lastTime", "aidCode" };
}
