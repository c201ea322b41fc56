/*
 * Column names, in order, that fillPlaceholders expands for company queries.
 */
package com.talvatia.sxf.database;

public abstract interface CompanyColumns
{
  public static final String[] COLUMNS = { "id", "provinceCode", "cityCode", "serviceCode", "state", "companyCode", "companyName", "accountName", "accountLength" };
}
