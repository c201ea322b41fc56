/*
 * Wraps a labelled single-line amount field inflated from one layout. setup starts the field at
 * the currency sign followed by 0.00, limits input to digits through a DigitsKeyListener and to 14
 * characters, and attaches an AmountTextWatcher built with this instance. setValue loads a
 * formatted amount with that watcher detached, and getText returns the stored amount text without
 * the currency sign.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.util.InputValidator;

public class PromptAmountEditText extends LinearLayout {

	EditText editText;
	private TextView promptText;

	/**
	 * Holds the amount last stored by setValue. getText writes the stripped form back here, so
	 * calling getText again returns the same string.
	 */
	String amountText = new String();
	private Context context;

	public PromptAmountEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public PromptAmountEditText(Context context) {
		super(context);
		setup(context);
	}

	private void setup(Context c) {
		context = c;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.prompt_amount_edit_text, this);
		editText = (EditText) findViewById(R.id.prompt_edit_text);
		promptText = (TextView) findViewById(R.id.prompt_text_view);
		editText.setSingleLine();
		editText.setText("\u00a50.00");
		// place the cursor after the initial amount
		editText.setSelection(5);
		editText.addTextChangedListener(textWatcher);
		editText.setKeyListener(new DigitsKeyListener());
		// The 14-character limit counts the currency sign as well as the digits.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				14) });
		editText.setLongClickable(false);

	}

	public EditText getEditText() {
		return editText;
	}

	public String getText() {
		amountText = amountText.replace("\u00a5", "").trim();
		return amountText;
	}

	/**
	 * Field initialisers run after super() returns and before setup is called, so textWatcher is
	 * already set when setup registers it.
	 */
	TextWatcher textWatcher = new AmountTextWatcher(this);

	public void setEditable(boolean editable) {
		if (!editable) {
			// Replaces the whole filter array, so the 14-character length filter no longer
			// applies. Passing true leaves the filters as they are.
			editText.setFilters(new InputFilter[] { new AmountInputFilter(this) });
		}
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setHint(int resid) {
		setHint(context.getString(resid));
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setInputType(int editType) {
		if (editType == 0) {
			editText.setKeyListener(new DigitsKeyListener());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setText(int resid) {
		setText(context.getString(resid));
	}

	public void setText(String String) {
		promptText.setText(String);
	}

	public void setValue(String string) {

		// Detaching the watcher first keeps it from reacting to the programmatic setText. It is
		// re-added afterwards so that user edits are seen again.
		editText.removeTextChangedListener(textWatcher);
		amountText = string;
		// The 元 suffix is removed from formatAmount's result before it is displayed. amountText
		// keeps the caller's unformatted string.
		String str = InputValidator.formatAmount(string).replace("元", "");
		editText.setText(str);
		editText.addTextChangedListener(textWatcher);
	}

}
