/*
 * Pairs a prompt label with a single-line EditText from one inflated layout. It forwards hints,
 * IME options, input types, key listeners, length limits and click and focus listeners to the
 * inner field. The editable flag selects the filter and touch-listener pair: PromptEditTextFilter
 * with PromptEditTextTouchListener when false, and PromptEditTextPassFilter with
 * PromptEditTextTouchConsumer when true. setText swaps in the editable pair around each write
 * whenever the field is non-editable. Optional watchers are attached on request: formatWatcher
 * through addFormatWatcher or markClean, whose state isDirty reports, and letterOrNumberWatcher
 * through setTextisLetterOrNumber.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

public class PromptEditText extends LinearLayout {

	EditText editText;
	private TextView promptText;

	private Context context;
	public boolean editable = true;

	public PromptEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, "");
	}

	public PromptEditText(Context context) {
		super(context);
		setup(context, "");
	}

	public PromptEditText(Context context, String prompt) {
		super(context);
		setup(context, prompt);
	}

	private void setup(Context c, String p) {
		context = c;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.prompt_edit_text, this);
		editText = (EditText) findViewById(R.id.prompt_edit_text);
		editText.setSingleLine();
		promptText = (TextView) findViewById(R.id.prompt_text_view);
		setPromptText(p);
	}

	public void addFormatWatcher() {
		// Text written before this call is not seen by formatWatcher, because the watcher is not
		// yet registered.
		editText.addTextChangedListener(formatWatcher);
	}

	/**
	 * The name callers use for addFormatWatcher after filling in a value: the field counts as
	 * dirty only once the user changes it.
	 */
	public void markClean() {
		addFormatWatcher();
	}

	public void addWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * Created at construction but registered only when setTextisLetterOrNumber(true) is called.
	 */
	TextWatcher letterOrNumberWatcher = new LetterOrNumberTextWatcher(this);
	/**
	 * Set by formatWatcher once the text changes after addFormatWatcher; reported by isDirty.
	 */
	boolean dirty = false;
	private TextWatcher formatWatcher = new PromptEditTextChangeWatcher(this);

	/**
	 * Returns the flag as it stands; no method in this class resets it to false.
	 */
	public boolean isDirty() {
		return dirty;
	}

	public EditText getEditText() {
		return editText;
	}

	public String getPromptText() {
		return promptText.getText().toString();
	}

	public int getSelectionStart() {
		return editText.getSelectionStart();
	}

	public Editable getText() {
		return editText.getText();
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus requests on the wrapper go straight to the inner field, ignoring direction and
		// rect.
		return editText.requestFocus();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable) {
			editText.setFilters(new InputFilter[] { new PromptEditTextFilter(
					this) });
			editText.setOnTouchListener(new PromptEditTextTouchListener(this));
		} else {
			// Both branches replace the entire filter array, which discards any length filter from
			// setMaxLength.
			editText.setFilters(new InputFilter[] { new PromptEditTextPassFilter(
					this) });
			editText.setOnTouchListener(new PromptEditTextTouchConsumer(this));
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Propagates the enabled state to the inner field, which is the view that takes input.
		editText.setEnabled(enabled);
	}

	public void setHint(int resid) {
		setHint(context.getString(resid));
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setHintTextColor(int colour) {
		editText.setHintTextColor(colour);
	}

	public void setImeHide(boolean hide) {
		if (hide)
			editText.setOnEditorActionListener(new PromptEditTextEditorListener(
					this));
	}

	public void setImeOptions(int index) {
		editText.setImeOptions(index);
	}

	public void setInputType(int editType) {

		switch (editType) {
		// The value 100 is treated as a request for a digits-only key listener. Any other value is
		// passed to setInputType as given.
		case 100:
			editText.setKeyListener(new DigitsKeyListener());
			break;
		default:
			editText.setInputType(editType);
			break;
		}
	}

	public void setKeyListener(KeyListener keyListener) {
		editText.setKeyListener(keyListener);
	}

	public void setMaxLength(int length) {
		// Replaces the filter array, and a later setEditable call replaces it again, dropping this
		// limit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				length) });
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		editText.setOnClickListener(l);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// The focus listener goes to the inner field, so callbacks report the EditText's focus
		// rather than the wrapper's.
		editText.setOnFocusChangeListener(l);
	}

	public void setPassword(boolean flag) {
		editText.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}

	public void setPromptText(int resid) {
		setPromptText(context.getString(resid));
	}

	public void setPromptText(String String) {
		promptText.setText(String);
	}

	public void setText(String String) {
		if (editable)
			editText.setText(String);
		else {
			// Write under the editable pair, then restore the non-editable pair with new
			// instances.
			setEditable(true);
			editText.setText(String);
			setEditable(false);
		}
	}

	public void setTextColor(int colour) {
		promptText.setTextColor(colour);
	}

	public void setTextisLetterOrNumber(boolean isLetterOrNumber) {
		if (isLetterOrNumber) {
			// Also replaces the inner input type, so a type set earlier through setInputType is
			// lost. Passing false does nothing.
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.addTextChangedListener(letterOrNumberWatcher);
		}
	}
}
