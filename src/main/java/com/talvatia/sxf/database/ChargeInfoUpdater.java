/*
 * Refreshes the charge table from a '#'-separated UTF-8 file at a URL when the given version
 * differs from the stored one. checkUpdate compares versions and starts ChargeInfoUpdateTask,
 * which calls loadRows; after ReplaceAllTask commits the new rows, it calls saveLocalVersion. The
 * static localVersion links these steps, so checkUpdate must run before the replace for the new
 * version to be the one saved.
 */
package com.talvatia.sxf.database;

import android.text.TextUtils;

import com.csvreader.CsvReader;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.file.FileUtil;
import com.talvatia.sxf.model.CityLiving;
import com.talvatia.sxf.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ChargeInfoUpdater
{
  /**
   * Version noted by isVersionChanged and written out by saveLocalVersion; shared by all
   * instances.
   */
  private static String localVersion = "";
  
  /**
   * Reads each record as its String[] of fields; on any exception it prints the exception and
   * returns the records read so far.
   */
  private ArrayList parseRows(InputStream paramInputStream)
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      Charset localCharset = Charset.forName("UTF-8");
      CsvReader localReader = new CsvReader(paramInputStream, '#', localCharset);
      while (localReader.readRecord())
      {
        String[] arrayOfString = localReader.getValues();
        localArrayList.add(arrayOfString);
      }
      localReader.close();
      return localArrayList;
    }
    catch (Exception localException)
    {
      System.out.println(localException);
    }
    return localArrayList;
  }
  
  public static void saveLocalVersion()
  {
    // Persists whatever version isVersionChanged last noted, so it only holds the new version
    // after a checkUpdate call.
    PreferenceUtils.putString(SuiXinFuApplication.appContext, "local_uversion", localVersion);
  }
  
  public void checkUpdate(String paramString1, String paramString2)
  {
    // Example: stored "3", given "4" notes "4" and starts the download; given "3" does nothing. An
    // empty version also starts the download, without noting a version.
    if (!isVersionChanged(paramString2))
    {
      new ChargeInfoUpdateTask(this).execute(new String[] { paramString1 });
    }
  }
  
  // True only when the given version equals the stored one; otherwise it is kept as the version to save.
  private boolean isVersionChanged(String paramString)
  {
    boolean bool = false;
    if (!TextUtils.isEmpty(paramString))
    {
      String str = PreferenceUtils.getString2(SuiXinFuApplication.appContext, "local_uversion");
      if (!paramString.equals(str)) {
        localVersion = paramString;
      } else {
        bool = true;
      }
    }
    return bool;
  }
  
  /**
   * Returns null when the stream cannot be opened; otherwise one CityLiving per parsed record.
   */
  final List loadRows(String paramString)
  {
    List localObject;
    InputStream localInputStream = FileUtil.openUrlStream(paramString);
    if (localInputStream == null)
    {
      localObject = null;
    }
    else
    {
      ArrayList localList1 = parseRows(localInputStream);
      localObject = new ArrayList();
      if (localList1 != null)
      {
        int i = 0;
        while (i < localList1.size())
        {
          CityLiving localCityLiving = new CityLiving();
          List localList2 = localList1;
          int j = i;
          // Fields map by position: 0 service code, 1 province code, 2 state, 3 account name, 4
          // account length, 5 company name, 6 company code; "S#P#1#A#10#C#K" gives state 1.
          String str1 = ((String[])localList2.get(j))[0];
          localCityLiving.setServiceCode(str1);
          localList2 = localList1;
          j = i;
          String str2 = ((String[])localList2.get(j))[1];
          localCityLiving.setProvinceCode(str2);
          localList2 = localList1;
          j = i;
          String str3 = ((String[])localList2.get(j))[2];
          // A non-numeric third field throws NumberFormatException and a record with fewer than
          // seven fields throws an index exception; both escape loadRows.
          int k = Integer.parseInt(str3);
          localCityLiving.setState(k);
          localList2 = localList1;
          j = i;
          String str4 = ((String[])localList2.get(j))[3];
          localCityLiving.setAccountName(str4);
          localList2 = localList1;
          j = i;
          String str5 = ((String[])localList2.get(j))[4];
          localCityLiving.setAccountLength(str5);
          localList2 = localList1;
          j = i;
          String str6 = ((String[])localList2.get(j))[5];
          localCityLiving.setCompanyName(str6);
          localList2 = localList1;
          j = i;
          String str7 = ((String[])localList2.get(j))[6];
          localCityLiving.setCompanyCode(str7);
          localObject.add(localCityLiving);
          i += 1;
        }
      }
      if (localInputStream != null) {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
    return localObject;
  }
}
