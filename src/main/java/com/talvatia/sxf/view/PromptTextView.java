/*
 * Pairs a prompt label with a single-line TextView, held in a field named editText, from one
 * inflated layout. It forwards hints, IME options, input types, key listeners, length limits and
 * click listeners to that view. The editable flag selects the filter and touch-listener pair:
 * PromptTextViewFilter with PromptTextViewTouchListener when false, and PromptTextViewPassFilter
 * with PromptTextViewTouchConsumer when true. setText swaps in the editable pair around each write
 * whenever the field is non-editable. setTextisLetterOrNumber switches the view to plain text
 * input and attaches a LetterOrNumberTextWatcher.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

public class PromptTextView extends LinearLayout {

	TextView editText;
	private TextView promptText;

	private Context context;
	public boolean editable = true;

	public PromptTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, "");
	}

	public PromptTextView(Context context) {
		super(context);
		setup(context, "");
	}

	public PromptTextView(Context context, String prompt) {
		super(context);
		setup(context, prompt);
	}

	private void setup(Context c, String p) {
		context = c;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.prompt_text_view, this);
		// Cast to TextView, not EditText. It accepts typing only if a key listener or input type
		// is set through the forwarding methods.
		editText = (TextView) findViewById(R.id.prompt_edit_text);
		editText.setSingleLine();
		promptText = (TextView) findViewById(R.id.prompt_text_view);
		setPromptText(p);
	}




	/**
	 * Created at construction but registered only when setTextisLetterOrNumber(true) is called.
	 */
	TextWatcher letterOrNumberWatcher = new LetterOrNumberTextWatcher(this);

	public TextView getEditText() {
		return editText;
	}

	public String getPromptText() {
		return promptText.getText().toString();
	}

	public int getSelectionStart() {
		return editText.getSelectionStart();
	}

	/**
	 * Typed as CharSequence because a plain TextView need not hold an Editable.
	 */
	public CharSequence getText() {
		return editText.getText();
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus requests on the wrapper go straight to the inner view, ignoring direction and
		// rect.
		return editText.requestFocus();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable) {
			editText.setFilters(new InputFilter[] { new PromptTextViewFilter(
					this) });
			editText.setOnTouchListener(new PromptTextViewTouchListener(this));
		} else {
			editText.setFilters(new InputFilter[] { new PromptTextViewPassFilter(
					this) });
			// Both branches replace the entire filter array, which discards any length filter from
			// setMaxLength.
			editText.setOnTouchListener(new PromptTextViewTouchConsumer(this));
		}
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
			editText.setOnEditorActionListener(new PromptTextViewEditorListener(
					this));
	}

	public void setImeOptions(int index) {
		editText.setImeOptions(index);
	}

	public void setInputType(int editType) {

		switch (editType) {
		case 100:
			// The value 100 installs a digits-only key listener instead of being passed on as an
			// input type.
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
		// Colours the value view rather than the prompt label.
		editText.setTextColor(colour);
	}

	public void setTextisLetterOrNumber(boolean isLetterOrNumber) {
		if (isLetterOrNumber) {
			// Also replaces the view's input type. Passing false does nothing.
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.addTextChangedListener(letterOrNumberWatcher);
		}
	}
}
