/*
 * Presents a selection field made of a text view and a button inflated from select_spinner. A
 * click on either one opens a SpinnerListDialog built from the current items and title. The dialog
 * reports choices to a SelectSpinnerItemListener bound to this view, and cancellation to a
 * SelectSpinnerCancelListener. setListValue and setSelectTitle must be called before the first
 * click to fill the dialog.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Spinner
 * 
 */
public class SelectSpinner extends RelativeLayout implements
		View.OnClickListener {
	private Context context;
	TextView textView;
	/**
	 * 内容对象
	 */
	List items;
	private ImageButton button;
	int selectedIndex = 0;
	PositionChangedListener positionListener;
	private String title;
	/**
	 * Created once with this spinner and reused by every dialog the spinner opens.
	 */
	private SpinnerSelectionListener selectListener = new SelectSpinnerItemListener(
			SelectSpinner.this);

	/**
	 * The only constructor that sets items; the layout-inflation constructors leave it null until
	 * setListValue is called.
	 */
	public SelectSpinner(Context context, ArrayList items) {
		super(context);
		this.items = items;
		initView(context);
	}

	public SelectSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context mContext) {
		this.context = mContext;
		LayoutInflater inflater;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.select_spinner, this);

		textView = (TextView) this.findViewById(R.id.select_text);
		button = (ImageButton) this.findViewById(R.id.select_btn);
		button.setOnClickListener(this);
		textView.setOnClickListener(this);

	}

	public int getSelected() {
		return selectedIndex;
	}

	@Override
	public void onClick(View arg0) {
		// A new dialog is built on every click, so changes to items or title apply from the next
		// click.
		SpinnerListDialog exitTipDialog = new SpinnerListDialog(context,items,title);
				exitTipDialog
						.setOnCancelListener(new SelectSpinnerCancelListener(
								SelectSpinner.this));
				exitTipDialog.setSelectListener(selectListener);
				exitTipDialog.show();
				// Moves focus onto the text view after the dialog is shown.
				textView.setFocusable(true);
				textView.setFocusableInTouchMode(true);
				textView.requestFocus();
	}

	public void setDefaultSelected(int index) {
	}

	public void setDefaultText(String text) {
		textView.setText(text);
	}

	@SuppressWarnings("unchecked")
	public void setListValue(List list) {
		this.items = list;
	}
	
	public void setOnClickSelectItemListener(PositionChangedListener listener) {
		positionListener=listener;
	}

	public void setSelectTitle(String title) {
		this.title =title;
	}
}
