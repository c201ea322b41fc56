/*
 * Column names, in order, for the MyReflectCard selects of both card tasks.
 */
package com.talvatia.sxf.database;

public abstract interface ReflectCardColumns
{
  public static final String[] COLUMNS = { "id", "userid", "bankCardNo" };
}
