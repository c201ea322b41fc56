/*
 * Receives the download thread's message on the looper it was created on, shows the bitmap, caches
 * it with saveToFile and reports the outcome to the optional callback.
 */
package com.talvatia.sxf.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;

class ImageLoadHandler extends Handler {
    private final ImageView imageView;
    private final String fileName;
    private final ImageLoadCallback callback;
    private final String url;
    
    ImageLoadHandler(final ImageView imageView, final String fileName, final ImageLoadCallback callback, final String url) {
        this.imageView = imageView;
        this.fileName = fileName;
        this.callback = callback;
        this.url = url;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        // A null bitmap, from bytes that would not decode, is treated like a failed download with
        // what -1.
        if (msg.what == 1 && msg.obj != null) {
            // The image is shown before saving, so a write error does not leave the view empty.
            imageView.setImageBitmap((Bitmap) msg.obj);
            try {
                BitmapLoader.saveToFile(imageView.getContext(), fileName, (Bitmap) msg.obj);
                if (callback != null) {
                    callback.onLoadSucceeded(url);
                }
            } catch (IOException e) {
                // If saving fails, the image is still shown, but the load is reported as a
                // failure.
                e.printStackTrace();
                if (callback != null) {
                    callback.onLoadFailed(url);
                }
            }
        } else {
            if (callback != null) {
                callback.onLoadFailed(url);
            }
        }
    }
};
