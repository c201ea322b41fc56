/*
 * Implements DataAccess over the bundled SQLite file. The constructor prepares the file through
 * DatabaseHelper, copying or replacing it from assets, and only then opens it. Each method builds
 * one AsyncQueryTask subclass, passing this both as the DatabaseAccess whose fillPlaceholders it
 * uses and as the agent that supplies getDatabase, then casts the value execute returns. The write
 * methods return false without running a task when handed a null entity.
 */
package com.talvatia.sxf.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvatia.sxf.model.AirCompanyInfoModel;
import com.talvatia.sxf.model.AirportInfoModel;
import com.talvatia.sxf.model.BusinessRecord;
import com.talvatia.sxf.model.CardBin;
import com.talvatia.sxf.model.CityLiving;
import com.talvatia.sxf.model.ProvinceModel;
import com.talvatia.sxf.model.UserBankCard;
import com.talvatia.sxf.util.LogUtils;

import java.util.List;

public class DatabaseAccess extends AbstractDatabaseAgent implements DataAccess {
    private final Context context;
    private final DatabaseHelper helper;

    public DatabaseAccess(Context paramContext) {
        this.context = paramContext;
        this.helper = new DatabaseHelper(this.context);
        // Must precede openDatabase: it puts the asset copy in place, waiting for any replacement
        // thread to finish.
        this.helper.prepareDatabase();

        // An open failure is only printed, so construction still succeeds.
        try {
            this.helper.openDatabase();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        // Tasks read through SQLiteOpenHelper's own connection, not the one openDatabase stores in
        // the helper.
        return this.helper.getReadableDatabase();
    }

    @Override
    public ProvinceModel findProvince(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new ProvinceLookupTask(this, this, paramString);
        ProvinceModel localProvinceModel = (ProvinceModel) localAsyncQueryTask.execute();
        return localProvinceModel;
    }

    @Override
    public boolean insertRecord(TableEntity paramTableEntity) {
        AsyncQueryTask localAsyncQueryTask = new InsertRecordTask(this, this, paramTableEntity);

        if (paramTableEntity != null && localAsyncQueryTask != null) {
            return (Boolean) localAsyncQueryTask.execute();
        } else {
            // A null entity never reaches the task, so nothing is written.
            LogUtils.warn("asdfasf", "bean is NULL!");
            return false;
        }

    }

    @Override
    public boolean replaceAll(List paramList) {
        // An empty list throws IndexOutOfBoundsException here; the first element alone decides the
        // target table.
        final TableEntity localBean = (TableEntity) paramList.get(0);
        AsyncQueryTask localAsyncQueryTask = new ReplaceAllTask(this, this, localBean, paramList);

        if (localBean != null && localAsyncQueryTask != null) {
            return (Boolean) localAsyncQueryTask.execute();
        } else {
            LogUtils.warn("asdfasf", "bean is NULL!");
            return false;
        }

    }

    @Override
    public BusinessRecord findRecord(String paramString1, String paramString2) {
        // Arguments are swapped: the second parameter is passed to the query first.
        AsyncQueryTask localAsyncQueryTask = new BussinessRecordQuery(this, this, paramString2, paramString1);
        BusinessRecord localBusinessRecord = (BusinessRecord) localAsyncQueryTask.execute();
        return localBusinessRecord;
    }

    @Override
    public List getGameTypes() {
        AsyncQueryTask localAsyncQueryTask = new GameNameListQuery(this, this);
        List localList = (List) localAsyncQueryTask.execute();
        return localList;
    }

    @Override
    public List getProvinces(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new ProvinceListQuery(this, this, paramString);
        List localList = (List) localAsyncQueryTask.execute();
        return localList;
    }

    @Override
    public boolean updateRecord(TableEntity paramTableEntity) {
        AsyncQueryTask localAsyncQueryTask = new UpdateRecordTask(this, this, paramTableEntity);
        if (paramTableEntity != null) {
            // The Boolean from execute is unboxed, so the task must return a non-null result.
            boolean bool = ((Boolean) localAsyncQueryTask.execute()).booleanValue();
            return bool;
        }
        return false;
    }

    @Override
    public List getAirportList() {
        AsyncQueryTask localAsyncQueryTask = new AirPortListQuery(this, this);
        List localList = (List) localAsyncQueryTask.execute();
        return localList;
    }

    @Override
    public CityLiving findUnit(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new CityByCompanyQuery(this, this, paramString);
        CityLiving localCityModel = (CityLiving) localAsyncQueryTask.execute();
        return localCityModel;
    }

    @Override
    public UserBankCard findBankCard(String paramString1, String paramString2) {
        AsyncQueryTask localAsyncQueryTask = new ReflectCardLookupTask(this, this, paramString1, paramString2);
        UserBankCard localUserBankCard = (UserBankCard) localAsyncQueryTask.execute();
        return localUserBankCard;
    }

    @Override
    public List getAirlines() {
        AsyncQueryTask localAsyncQueryTask = new AirCompanyListQuery(this, this);
        List localList = (List) localAsyncQueryTask.execute();
        return localList;
    }

    @Override
    public CardBin findCardBin(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new CardBinQuery(this, this, paramString);
        CardBin localCardBin = (CardBin) localAsyncQueryTask.execute();
        return localCardBin;
    }

    @Override
    public List getRecords(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new BussinessRecordListQuery(this, this, paramString);
        List localList = (List) localAsyncQueryTask.execute();
        return localList;
    }

    @Override
    public List getGamePrices(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new GameListQuery(this, this, paramString);
        List localList = (List) localAsyncQueryTask.execute();
        return localList;
    }

    @Override
    public AirportInfoModel getCity(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new AirPortQuery(this, this, paramString);
        AirportInfoModel localAirport = (AirportInfoModel) localAsyncQueryTask.execute();
        return localAirport;
    }

    @Override
    public AirCompanyInfoModel getAirCompany(String paramString) {
        AsyncQueryTask localAsyncQueryTask = new AirCompanyQuery(this, this, paramString);
        AirCompanyInfoModel localAirline = (AirCompanyInfoModel) localAsyncQueryTask.execute();
        return localAirline;
    }

    @Override
    public List getUnits(String paramString1, String paramString2) {
        AsyncQueryTask localAsyncQueryTask = new CityListQuery(this, this, paramString1, paramString2);
        List localList = (List) localAsyncQueryTask.execute();
        return localList;
    }

    @Override
    public List queryBankCards(String paramString) {
        // Uses the concrete task type, unlike the other methods; the call is otherwise the same.
        ReflectCardListTask localLookupTask = new ReflectCardListTask(this, this, paramString);
        List localList = (List) localLookupTask.execute();
        return localList;
    }
}
