/*
 * Column names, in order, that ProvinceLookupTask expands into its select list.
 */
package com.talvatia.sxf.database;

public abstract interface ProvinceColumns
{
  public static final String[] COLUMNS = { "id", "provinceCode", "provinceName", "state" };
}
