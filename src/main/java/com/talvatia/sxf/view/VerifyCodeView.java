/*
 * Draws a captcha of four random digits on a grey background. The digits are chosen anew inside
 * onDraw and stored in code, so every redraw replaces both the picture and the stored value, which
 * always matches the digits last drawn.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VerifyCodeView extends View {

	private String code;
    private Paint  paint;
    protected final int textSize = 30;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void setCode(String code) {
        this.code = code;
    }

    protected void initPaint() {
        paint = new Paint();
        // 定义画笔
        paint.setAntiAlias(false);
        paint.setStrokeWidth(4);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// 使用灰色作为清屏背景色
        canvas.drawColor(Color.argb(0xff, 200, 200, 200));

        // 画出四个随机数字
        canvas.save();
        canvas.translate(20, 20);
        paint.setColor(Color.BLACK);
        Random rand = new Random();
        String codeTmp = "";
        for (int i = 0; i < 4; ++i) {
            // 取0-9之间的整数
            String codeNum = String.valueOf(rand.nextInt(10));
            // With the translate of 20, the digits are centred at x 24, 54, 84 and 114 on the
            // baseline y 30, each in 30 px text.
            canvas.drawText(codeNum, i * 30 + 4, 10, paint);
            codeTmp += codeNum;
        }
        // Stores the digits just drawn, replacing the code from the previous draw.
        setCode(codeTmp);
        canvas.restore();
	}
}
