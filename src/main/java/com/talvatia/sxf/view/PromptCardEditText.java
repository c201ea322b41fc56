/*
 * Wraps a single-line card-number field whose prompt label stays hidden until showPrompt is
 * called. setup limits input to digits and to maxLength + 4 characters, and attaches a
 * CardNumberTextWatcher built with this instance. setText writes a value with that watcher
 * detached and resets errorCount when the value is blank. getText returns the stored number with
 * spaces removed.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.util.InputValidator;

public class PromptCardEditText extends LinearLayout {
	EditText editText;
	private TextView promptText;

	String text = "";
	private boolean hasError = false;
	private String errorStr = "";
	/**
	 * Static, so setMinLength changes the value seen by every instance of this class.
	 */
	private static int minLength = 1;
	/**
	 * Also static. setMaxLength takes a parameter of the same name, so it never changes this
	 * field.
	 */
	private static int maxLength = 19;
	private Context context;
	/**
	 * Package-visible. setText resets it to 0, but only for blank input.
	 */
	int errorCount = 0;

	TextWatcher textWatcher = new CardNumberTextWatcher(this);

	public PromptCardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public PromptCardEditText(Context context) {
		super(context);
		setup(context);
	}

	private void setup(Context c) {
		context = c;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.prompt_edit_text, this);
		promptText = (TextView) findViewById(R.id.prompt_text_view);
		promptText.setVisibility(View.GONE);
		editText = (EditText) findViewById(R.id.prompt_edit_text);
		editText.setSingleLine();
		editText.addTextChangedListener(textWatcher);
		editText.setKeyListener(new DigitsKeyListener());
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength + 4) });
		editText.setLongClickable(false);
	}

	public void showPrompt() {
		promptText.setVisibility(View.VISIBLE);
	}

	public EditText getEditText() {
		return editText;
	}

	public String getErrorStr() {
		return errorStr;
	}

	public String getText() {

		// Writes the stripped number back into text. For example, "6222 0000 1111" becomes
		// "622200001111".
		text = text.replace(" ", "").trim();
		return text;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setEditable(boolean editable) {
		if (!editable) {
			// Replaces the digit-length filter with CardInputFilter. Passing true leaves the
			// filters unchanged.
			editText.setFilters(new InputFilter[] { new CardInputFilter(this) });
		}
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Forwarded so that the inner field's enabled state follows the wrapper's.
		editText.setEnabled(enabled);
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

	public void setLabel(int resid) {
		setLabel(context.getString(resid));
	}

	public void setLabel(String String) {
		promptText.setText(String);
	}

	public void setMaxLength(int maxLength) {
		// leave room for a separator after every four digits
		maxLength += maxLength / 4;
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
	}

	public void setMinLength(int length) {
		minLength = length;
	}

	public void setText(String String) {
		if (InputValidator.isNotBlank(String)) {
			this.text = String;
		} else {
			this.text = "";
			// Blank input clears the error count along with the text.
			errorCount = 0;
		}

		// Detached around setText so that the programmatic value does not pass through the
		// card-number watcher.
		editText.removeTextChangedListener(textWatcher);
		editText.setText(this.text);
		editText.addTextChangedListener(textWatcher);
	}

}
