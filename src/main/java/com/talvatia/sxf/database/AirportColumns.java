/*
 * Column names, in select order, for fillPlaceholders; their order sets the order of values in
 * each returned row.
 */
package com.talvatia.sxf.database;

public abstract interface AirportColumns
{
  public static final String[] COLUMNS = { "id", "airport_code", "airport_name", "airport_en_name", "city_name", "city_en_name", "city_code", "province_name", "province_code", "country_name", "country_en_name", "country_code", "country_three_code", "continent_name", "city_area" };
}
