/*
 * Column names, in order, for use with fillPlaceholders on airline queries.
 */
package com.talvatia.sxf.database;

public abstract interface AirlineColumns
{
  public static final String[] COLUMNS = { "id", "name", "airline_code", "ticket_code", "country_code" };
}
