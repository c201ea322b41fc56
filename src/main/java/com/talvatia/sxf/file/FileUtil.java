/*
 * Static helpers for downloads: choosing and creating a download directory, deriving a file name
 * from a URL, formatting byte counts, and opening an input stream on a URL. ensureDownloadDir also
 * stores the chosen directory in the shared static path field, which stays null until it has run
 * once.
 */
package com.talvatia.sxf.file;

import android.content.Context;
import android.os.Environment;

import com.talvatia.sxf.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class FileUtil
{
  public static String path;

  /**
   * Picks the unit by thresholds of 1024, 1048576 and 1073741824 and prints two decimals. For
   * example, 1536 gives 1536 / 1024 = 1.5, shown as 1.50K, and 500 gives 500.00B. Since the input
   * is an int, the largest result is about 2.00G.
   */
  public static String formatSize(int paramInt)
  {
    DecimalFormat localDecimalFormat = new DecimalFormat("#.00");
    if (paramInt < 1024)
      return localDecimalFormat.format((double) paramInt) + "B";
    if (paramInt < 1048576)
      return localDecimalFormat.format(paramInt / 1024.0D) + "K";
    if (paramInt < 1073741824)
      return localDecimalFormat.format(paramInt / 1048576.0D) + "M";
    return localDecimalFormat.format(paramInt / 1073741824.0D) + "G";
  }

  // Uses external storage when mounted, the app cache directory otherwise
  public static String ensureDownloadDir(Context paramContext)
  {
    if (isSdCardMounted())
      path = Environment.getExternalStorageDirectory() + File.separator + "yishuabao" + File.separator + "downloads";
    else
      path = paramContext.getCacheDir().getAbsolutePath() + File.separator + "yishuabao" + File.separator + "downloads";
    File localFile = new File(path);
    if (!localFile.exists())
    {
      // mkdirs also creates the missing yishuabao parent directory, not just downloads.
      localFile.mkdirs();
      LogUtils.error("file", "目录不存在  创建目录    ");
    }
    else
    {
      LogUtils.error("file", "目录存在");
    }
    return path;
  }

  public static String fileNameFromUrl(String paramString)
  {
    // Keeps everything after the last slash, so a/b/app.apk gives app.apk. A URL ending in a slash
    // gives an empty name, and one with no slash falls back to yishuabao.apk.
    int i = paramString.lastIndexOf("/");
    String str2;
    if (i != -1)
    {
      int j = i + 1;
      str2 = paramString.substring(j, paramString.length());
    }
    else
    {
      str2 = "yishuabao.apk";
    }
    return str2;
  }

  public static boolean isSdCardMounted()
  {
    // The literal is the value of Environment.MEDIA_MOUNTED.
    return Environment.getExternalStorageState().equals("mounted");
  }

  public static InputStream openUrlStream(String paramString)
  {
    InputStream localInputStream = null;
    // Returns null after logging when the URL is malformed or any I/O step fails, so callers must
    // check for null. The caller must close the returned stream.
    try
    {
      URLConnection localURLConnection = new URL(paramString).openConnection();
      // Waits up to 40 seconds to connect and up to 300 seconds between reads.
      localURLConnection.setConnectTimeout(40000);
      localURLConnection.setReadTimeout(300000);
      localURLConnection.connect();
      localInputStream = localURLConnection.getInputStream();
    }
    catch (MalformedURLException localMalformedURLException)
    {
      LogUtils.error("FileUtil--getInputStreamByUrl" + localMalformedURLException.getMessage());
    }
    catch (IOException localIOException)
    {
      LogUtils.error("FileUtil--getInputStreamByUrl" + localIOException.getMessage());
    }
    return localInputStream;
  }
}
