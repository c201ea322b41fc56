/*
 * Runs a charge-info refresh off the main thread: it loads and parses rows from the URL given to
 * execute and passes a non-empty result to replaceAll on the store from
 * SuiXinFuApplication.getDataStore(), logging at start and end.
 */
package com.talvatia.sxf.database;

import android.os.AsyncTask;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.LogUtils;

import java.util.List;

class ChargeInfoUpdateTask
        extends AsyncTask
{
    final ChargeInfoUpdater owner;

    ChargeInfoUpdateTask(ChargeInfoUpdater paramChargeInfoUpdater)
    {
        this.owner = paramChargeInfoUpdater;
    }

    /**
     * Only the first parameter is used, as the URL; a null or empty row list leaves the stored
     * rows untouched.
     */
    protected Void loadInBackground(String... paramArrayOfString)
    {
        List localList = this.owner.loadRows(paramArrayOfString[0]);
        if ((localList != null) && (localList.size() > 0)) {
            SuiXinFuApplication.getDataStore().replaceAll(localList);
        }
        return null;
    }

    protected void logFinished(Void paramVoid)
    {
        LogUtils.error("公共事业缴费信息更新结束");
        super.onPostExecute(paramVoid);
    }

    @Override
    protected void onPreExecute()
    {
        LogUtils.error("开始更新 公共事业缴费信息");
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
        // The varargs array built by execute(new String[]{...}) is a String[], so this cast holds.
        return loadInBackground((String[]) paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        logFinished((Void) paramObject);
    }
}
