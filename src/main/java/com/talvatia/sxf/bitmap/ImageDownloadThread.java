/*
 * Background thread that fetches one bitmap and reports through the handler with a single message:
 * what 1 with the bitmap, which may be null, or what -1 with the exception.
 */
package com.talvatia.sxf.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageDownloadThread extends Thread {
    private final String url;
    private final Handler handler;
    
    ImageDownloadThread(final String url, final Handler handler) {
        this.url = url;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        Message msg = new Message();
        try { //从指定的URL加载 
            Bitmap pic = BitmapLoader.fetchBitmap(url);
            msg.what = 1;
            msg.obj = pic;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        handler.sendMessage(msg);
    }
}
