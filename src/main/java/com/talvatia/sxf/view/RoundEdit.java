package com.talvatia.sxf.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * <p>Description:扩展EditText控件</p>
 */
public class RoundEdit extends EditText{
	
	/**
	 * <p>构造函数-1</p>
	 * @param context
	 */
	public RoundEdit(Context context){
		
		super(context);
		initView();
	}
	
	/**
	 * <p>构造函数-2</p>
	 * @param context
	 * @param attrs
	 */
	public RoundEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * <p>构造函数-3</p>
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RoundEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView(){
	}
	
	/**
	 * <p>设置为密码框（参数未使用）</p>
	 * @param isPass
	 */
	public void setPassword(boolean isPass){
		// Masking is applied whatever isPass holds, and this method offers no way to show the text
		// again.
		this.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
