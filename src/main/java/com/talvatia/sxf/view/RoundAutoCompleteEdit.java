/*
 * AutoCompleteTextView that offers suggestions at any text length, empty included, reruns
 * filtering on every focus change, and logs and discards NullPointerExceptions thrown while
 * filtering.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.talvatia.sxf.util.LogUtils;

/**
 * <p>Description:自动完成组件</p>
 */
public class RoundAutoCompleteEdit extends AutoCompleteTextView {
	
	/**
	 * <p>构造函数-1</p>
	 * @param context
	 */
	public RoundAutoCompleteEdit(Context context){
		super(context);
		initView();
	}
	
	/**
	 * <p>构造函数-2</p>
	 * @param context
	 * @param attrs
	 */
	public RoundAutoCompleteEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * <p>构造函数-3</p>
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RoundAutoCompleteEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView(){
	}
	
	/**
	 * Returning true lets even empty input pass the threshold, so suggestions can appear before
	 * anything is typed.
	 */
	@Override
	public boolean enoughToFilter(){
		return true;
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
		
		// Filtering then runs on both gaining and losing focus, after the superclass has handled
		// the change.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		//只要显示就过滤
		this.performFiltering(this.getText(), 0);
	}
	
	/**
	 * 统一处理过滤异常
	 * @param text
	 * @param keyCode
	 */
	@Override
	public void performFiltering(CharSequence text, int keyCode)
    {
        try
        {
            // Only NullPointerException is caught; any other exception from the superclass still
            // propagates.
            super.performFiltering(text, keyCode);
        }
        catch (NullPointerException ex)
        {
            //吞下空指针异常
        	LogUtils.debug("捕获到登录时点击下拉列表null异常");
        }
    }
	
	/**
	 * <p>隐藏输入法 </p>
	 * @param isHide
	 */
	public void setImeHide(boolean isHide){
		// Passing false leaves any editor action listener already set in place.
		if(isHide){
			this.setOnEditorActionListener(new RoundAutoCompleteEditEditorListener(this));
		}
	}
	
	/**
	 * 设置最大长度
	 * @param length
	 */
	public void setMaxLength(int length){
		 
		// Replaces every filter already on the view with this single length cap.
		InputFilter lengthfilter = new InputFilter.LengthFilter(length);
		this.setFilters(new InputFilter[] { lengthfilter });
	}
}
