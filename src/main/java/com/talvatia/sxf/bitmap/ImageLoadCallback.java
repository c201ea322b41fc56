/*
 * Receives the requested URL when a display download succeeds or fails.
 */
package com.talvatia.sxf.bitmap;

public interface ImageLoadCallback {
    void onLoadSucceeded(String imageUrl);
    void onLoadFailed(String imageUrl);
}
