/*
 * Button that forces the bold default typeface and white text over whatever XML style it is
 * inflated with; both constructors run the same setup after the superclass has applied the
 * attributes.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * <p>红色按钮设置</p>
 */
public class RedButton extends Button {

	private Context context;

	/**
	 * <p>构造函数</p>
	 * @param context
	 * @param attrs
	 */
	public RedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        initStyle(context);
	}

	/**
	 * <p>构造函数</p>
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initStyle(context);
	}
	
	/**
	 * 初始化样式
	 */
	private void initStyle(Context context){
		
		this.context = context;
		this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setTextColor(Color.WHITE);
	}
}
