/*
 * Captures a handwritten signature. Touch events build the current stroke in a Path. On up or
 * cancel, the stroke is painted into an offscreen bitmap and the path is cleared. onDraw paints
 * white, then the committed bitmap, then any stroke still in progress. onSizeChanged creates that
 * bitmap and only ever grows it, copying the old strokes across. isSigned reports whether any
 * stroke segment was recorded.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {

    private Bitmap bitmap;
    private Canvas canvas;
    private Path   path;

    /**
     * Declared with no flags; onDraw draws the bitmap with the stroke paint instead.
     */
    private Paint bitmapPaint = new Paint(0);
    private Paint paint;

    private float lastX;
    private float lastY;
    
    private boolean hasDrawn = false;
    
    public SignatureView(Context context) {
        super(context);
        initPaint();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void startStroke(float x, float y) {
        // Clears the previous stroke before starting the new one. Committed strokes live in the
        // bitmap, so they are not lost.
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void initPaint() {
        setFocusable(true);
        // 路径
        path = new Path();
        // 画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        /* 设置paint的　style　为STROKE：空心 */
        paint.setStyle(Paint.Style.STROKE);
        /* 设置paint的外框宽度 */
        paint.setStrokeWidth(4f);
        hasDrawn = false;
    }

    
    
    private void extendStroke(float x, float y) {
        //如果一笔划的起始点和终点相距4个像素以上
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 px on both axes are ignored, which damps jitter.
        if (dx >= 4 || dy >= 4) {
            //通过贝塞尔曲线生成一个光滑的曲线
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            // Set only when a segment is added, so a tap without movement does not count as
            // signed.
            hasDrawn = true;
        }
    }

    private void endStroke() {
        // Extends the stroke to the last accepted point, which closes the midpoint gap left by
        // quadTo.
        path.lineTo(lastX, lastY);
        // commit the path to our offscreen
        if (canvas == null) {
            canvas = new Canvas();
            canvas.setBitmap(bitmap);
        }
        canvas.drawPath(path, paint);
        // kill this so we don't double draw
        path.reset();
    }

    public boolean isSigned() {
        return hasDrawn;
    }
    
    public Bitmap getImage() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // The bitmap holds finished strokes, and the path holds only the stroke being drawn, so
        // neither is drawn twice.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawPath(path, paint);
    }
    
    public void setSigColor(int color){
        paint.setColor(color);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //这个是在进行画图和贝塞尔曲线运算的过程中的临时内存操作区域
        int curW = bitmap != null ? bitmap.getWidth() : 0;
        int curH = bitmap != null ? bitmap.getHeight() : 0;
        // Never shrinks. If a view of 300x200 becomes 250x400, the new bitmap is 300x400.
        if (curW >= w && curH >= h) {
            return;
        }

        if (curW < w) curW = w;
        if (curH < h) curH = h;
        Bitmap newBitmap = Bitmap.createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas();
        newCanvas.setBitmap(newBitmap);
        if (bitmap != null) {
            // Copies the existing strokes into the larger bitmap so that resizing keeps the
            // signature.
            newCanvas.drawBitmap(bitmap, 0, 0, null);
        }
        bitmap = newBitmap;
        canvas = newCanvas;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endStroke();
                break;
        }
        // Redraws after every event so the live stroke follows the finger.
        invalidate();
        return true;
    }
    /**
     * 设置签名
     */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
}
