/*
 * Small drawing helpers that return bitmaps with text or a line painted on them. createTextBitmap
 * builds a new white ARGB_8888 image, while drawLine and drawText paint onto the bitmap returned
 * by Bitmap.createBitmap(dst) and hand that back.
 */
package com.talvatia.sxf.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

public class BitmapPainter {
    /**
     * 生产文字Bitmap
     */
    public static Bitmap createTextBitmap(final int width, final int height, final String text, 
            final float size, final float x, final float y, final int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size);
        textPaint.setAntiAlias(true);
        textPaint.setColor(color);
        // x is the left edge of the text and y its baseline, so with y smaller than roughly size
        // the tops of the glyphs are clipped.
        canvas.drawText(text, x, y, textPaint);
        return bitmap;
    }
    
    /**
     * 画线
     */
    public static Bitmap drawLine(final Bitmap dst, final float x1, final float y1, 
                                  final float x2, final float y2, final int dstColor) {
        final Bitmap source = Bitmap.createBitmap(dst);
        final Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.TRANSPARENT);
        // A new Paint has stroke width 0, which Canvas draws as a one-pixel hairline.
        Paint paint = new Paint();
        paint.setColor(dstColor);
        canvas.drawLine(x1, y1, x2, y2, paint);
        return source;
    }
    
    /**
     * 画文字
     */
    public static Bitmap drawText(final Bitmap dst, final String text, 
            final float size, final float x, final float y, final int dstColor) {
        final Bitmap source = Bitmap.createBitmap(dst);
        final Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.TRANSPARENT);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size);
        textPaint.setAntiAlias(true);
        textPaint.setColor(dstColor);
        canvas.drawText(text, x, y, textPaint);
        return source;
    }
}
