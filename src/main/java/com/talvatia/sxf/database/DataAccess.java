/*
 * Declares the lookups, lists and writes the app performs on its local database; DatabaseAccess
 * implements each by running one query task and returning its result.
 */
package com.talvatia.sxf.database;

import com.talvatia.sxf.model.AirCompanyInfoModel;
import com.talvatia.sxf.model.AirportInfoModel;
import com.talvatia.sxf.model.BusinessRecord;
import com.talvatia.sxf.model.CardBin;
import com.talvatia.sxf.model.CityLiving;
import com.talvatia.sxf.model.ProvinceModel;
import com.talvatia.sxf.model.UserBankCard;

import java.util.List;

public abstract interface DataAccess
{
  public abstract boolean updateRecord(TableEntity paramTableEntity);
  
  public abstract CardBin findCardBin(String paramString);
  
  public abstract CityLiving findUnit(String paramString);
  
  public abstract AirportInfoModel getCity(String paramString);
  
  public abstract AirCompanyInfoModel getAirCompany(String paramString);
  
  /**
   * DatabaseAccess passes these to its query in reverse order, second argument first.
   */
  public abstract BusinessRecord findRecord(String paramString1, String paramString2);
  
  public abstract ProvinceModel findProvince(String paramString);
  
  /**
   * The first argument is the user id and the second the card number; both must match.
   */
  public abstract UserBankCard findBankCard(String paramString1, String paramString2);
  
  public abstract List getGameTypes();
  
  public abstract List getAirportList();
  
  public abstract List getAirlines();
  
  public abstract List getRecords(String paramString);
  
  public abstract List getProvinces(String paramString);
  
  public abstract List getGamePrices(String paramString);
  
  public abstract List queryBankCards(String paramString);
  
  public abstract boolean insertRecord(TableEntity paramTableEntity);
  
  /**
   * In DatabaseAccess the first element chooses the table, and every element is written as a
   * CityLiving.
   */
  public abstract boolean replaceAll(List paramList);
  
  public abstract List getUnits(String paramString1, String paramString2);
}
