/*
 * Column names, in order, for use with fillPlaceholders on game queries.
 */
package com.talvatia.sxf.database;

public abstract interface GameColumns
{
  public static final String[] COLUMNS = { "id", "gameCode", "gameName", "gamePirce", "points" };
}
