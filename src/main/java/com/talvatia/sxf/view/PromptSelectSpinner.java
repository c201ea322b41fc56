/*
 * Shows a selectable value as a prompt, a text view and a button, all inflated from one layout.
 * Clicking either the text or the button opens a SpinnerListDialog over the current items and
 * title. The dialog reports picks to a PromptSelectSpinnerItemListener and cancels to a
 * PromptSelectSpinnerCancelListener, both built with this instance. The caller's
 * IndexSelectedListener is kept in selectListener. items and title are read at click time, so
 * changes made later apply to the next dialog.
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

public class PromptSelectSpinner extends RelativeLayout implements
		View.OnClickListener {

	private ImageButton selectButton;
	TextView selectText;
	private TextView promptText;
	private Context context;
	private String title;
	/**
	 * Starts at 0 and is returned by getSelected. It is package-visible to the listener classes in
	 * this package.
	 */
	int selected = 0;
	IndexSelectedListener selectListener;

	/**
	 * After either layout constructor this stays null until setListValue is called. The list
	 * constructor sets it before setup.
	 */
	List items;

	public PromptSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public PromptSelectSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	public PromptSelectSpinner(Context context, ArrayList list) {
		super(context);
		items = list;
		setup(context);
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click from the current items and title.
		SpinnerListDialog spinner = new SpinnerListDialog(context, items, title);
		spinner.setOnCancelListener(new PromptSelectSpinnerCancelListener(this));
		spinner.setSelectListener(selectionListener);
		spinner.show();
		// Focus moves to the selected-value text once the dialog is shown.
		selectText.setFocusable(true); // 这里设置需要为true
		selectText.setFocusableInTouchMode(true);
		selectText.requestFocus(); // 请求焦点
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setDefaultSelected(int selected) {
	}

	public void setDefaultText(String string) {
		selectText.setText(string);
	}

	public void setHint(String string) {
		selectText.setHint(string);
	}

	public void setListValue(List items) {
		this.items = items;
	}

	public void setOnClickSelectItemListener(IndexSelectedListener listener) {
		selectListener = listener;
	}

	public void setPromptText(String String) {
		// Looked up on every call, because setup never assigns promptText.
		promptText = (TextView) findViewById(R.id.select_spinner_prompt);
		promptText.setText(String);
	}

	public void setSelectTitle(String title) {
		this.title = title;
	}

	private void setup(Context c) {
		context = c;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.prompt_select_spinner, this);
		selectText = (TextView) findViewById(R.id.select_text);
		selectButton = (ImageButton) findViewById(R.id.select_btn);
		selectButton.setOnClickListener(this);
		selectText.setOnClickListener(this);

	}

	/**
	 * Initialised before any constructor body runs, so it is ready by the time onClick can pass it
	 * to a dialog.
	 */
	private SpinnerSelectionListener selectionListener = new PromptSelectSpinnerItemListener(
			this);
}
