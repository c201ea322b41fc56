/*
 * Loads bitmaps from the app's private files or over HTTP, and caches downloads there as JPEG
 * files. display is the entry point: it derives a file name from the URL, and on a cache hit it
 * decodes that file on the calling thread. Otherwise it starts an ImageDownloadThread that runs
 * fetchBitmap, downloadBytes and readStream; an ImageLoadHandler then shows the bitmap and writes
 * it back with saveToFile, so the next display call finds it.
 */
package com.talvatia.sxf.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.talvatia.sxf.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 图片获取工具类 */
public class BitmapLoader {

    /** 从本地的 "/data/data/packagename/filename" 中读取bitmap */
    public static Bitmap loadFromFile(Context context, String fileName) {
        // Stays null when the file is missing, cannot be decoded, or decoding runs out of memory,
        // so callers receive null rather than an exception.
        Bitmap bitmap = null;
        FileInputStream is = null;
        try {
            is = context.openFileInput(fileName);//读文件
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Any exception from closing is swallowed, so the result below is returned whatever
            // happened while opening or decoding.
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * 从网络上获取bitmap对象
     */
    public static Bitmap fetchBitmap(final String strUrl) throws IOException {
        byte[] data = downloadBytes(strUrl);
        if (data == null) {
            return null;
        }
        // decodeByteArray yields null when the bytes are not a supported image, so a successful
        // download can still return null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }

    /**
     * 保存图片，用默认的质量
     */
    public static void saveToFile(final Context context, final String fileName, 
            final Bitmap bitmap) throws IOException {
        // Quality 100 is the highest JPEG setting.
        saveToFile(context, fileName, bitmap, 100);
    }
    
    /**
     * 保存图片，使用指定的质量
     * 
     * @param context
     * @param fileName
     * @param bitmap
     * @param quality 图片质量
     * @throws IOException
     */
    public static void saveToFile(final Context context, final String fileName, 
            final Bitmap bitmap, final int quality) throws IOException {
        if (bitmap == null || fileName == null || context == null) {
            return;
        }
        // The file is opened, replacing any existing content, before compression; the whole JPEG
        // is built in memory and written in one call.
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);//写文件  
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        // JPEG stores no alpha channel, so transparent areas do not survive the round trip through
        // the cache.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputstream);  
        byte[] bytes = outputstream.toByteArray();
        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }
    
    /** 
     * 显示图片,如果该图片之前下载过,则从文件中读取,否则从网络上获取
     */
    public static void display(final ImageView imageView, final String url, 
                               ImageLoadCallback callback, final boolean clearCache) {
        final String fileName = FileUtil.fileNameFromUrl(url);
        // This is the directory that openFileInput and openFileOutput use, so the existence check
        // matches what loadFromFile reads and saveToFile writes.
        String filePath = imageView.getContext().getFilesDir() + File.separator + fileName;
        File file = new File(filePath);
        if(file.exists()) {
            // On a cache hit the callback is not invoked.
            if (!clearCache) {  // 缓存
                imageView.setImageBitmap(loadFromFile(imageView.getContext(), fileName));
                return;
            }
            file.delete();
        }
        // The handler binds to the calling thread's looper, so display must be called from a
        // thread that has one, normally the UI thread.
        Handler handler = new ImageLoadHandler(imageView, fileName, callback, url);
        ImageDownloadThread loadThread = new ImageDownloadThread(url, handler);
        loadThread.start();
    }
    
    /** 读取流中数据至bytes数组 */
    public static byte[] readStream(final InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1204];
        int len = 0;
        // read returns -1 at end of stream, and each pass copies only the len bytes actually read.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        // The stream is closed here, so the caller hands over ownership of it.
        inStream.close();
        return outStream.toByteArray();
    }
    
    /**
     * 从给定的URL下载数据
     */
    public static byte[] downloadBytes(final String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        // The connect timeout is 5000 ms, and disconnect in finally runs whether reading succeeds
        // or throws.
        conn.setConnectTimeout(5 * 1000);
        try {
            InputStream inStream = conn.getInputStream(); //通过输入流获取图片数据
            byte[] bytes = readStream(inStream);          //获得图片的二进制数据
            return bytes;
        } finally {
            conn.disconnect();
        }
    }
}
