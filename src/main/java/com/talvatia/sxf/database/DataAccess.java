package com.talvatia.sxf.database;

import com.talvatia.sxf.model.AirCompanyInfoModel;
import com.talvatia.sxf.model.AirportInfoModel;
import com.talvatia.sxf.model.BusinessRecord;
import com.talvatia.sxf.model.CardBin;
import com.talvatia.sxf.model.CityLiving;
import com.talvatia.sxf.model.ProvinceModel;
import com.talvatia.sxf.model.UserBankCard;

import java.util.List;

/**
 * Synchronous data API; DatabaseAccess runs one query task per call and returns its result.
 */
public abstract interface DataAccess
{
  /**
   * DatabaseAccess carries this out through UpdateRecordTask.
   */
  public abstract boolean delete(TableEntity paramTableEntity);
  
  public abstract CardBin findByKey(String paramString);
  
  public abstract CityLiving findByCode(String paramString);
  
  public abstract AirportInfoModel findById(String paramString);
  
  public abstract AirCompanyInfoModel findFirst(String paramString);
  
  /**
   * DatabaseAccess hands these two arguments to its query in reverse order.
   */
  public abstract BusinessRecord findOne(String paramString1, String paramString2);
  
  public abstract ProvinceModel findProvince(String paramString);
  
  public abstract UserBankCard findReflectCard(String paramString1, String paramString2);
  
  public abstract List listAll();
  
  public abstract List listAllCards();
  
  public abstract List listAllItems();
  
  public abstract List listByCode(String paramString);
  
  public abstract List listByKey(String paramString);
  
  public abstract List listByUser(String paramString);
  
  public abstract List listReflectCards(String paramString);
  
  public abstract boolean insert(TableEntity paramTableEntity);
  
  /**
   * The table comes from the first element, so the list must be non-empty.
   */
  public abstract boolean replaceAll(List paramList);
  
  public abstract List queryList(String paramString1, String paramString2);
}
