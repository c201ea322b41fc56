/*
 * Labels an AutoCompleteTextView with a prompt TextView, both from one inflated layout, and
 * forwards most setters to the inner field: hint, adapter, dropdown anchor, IME options, input
 * type and length. The editable flag chooses which filter and touch-listener pair is installed.
 * When false, that is AutoInputFilter with KeyboardSuppressTouchListener; when true,
 * PassThroughInputFilter with InputTypeRestoreTouchListener. setText briefly switches to the
 * editable pair so a value can be written while the field is non-editable, then switches back.
 * Because setEditable and setMaxLength each replace the whole filter array, whichever runs last
 * decides the filters in effect.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

public class PromptAutoEditText extends LinearLayout {

	AutoCompleteTextView editText;
	private TextView promptText;

	private Context context;
	/**
	 * setText reads this to decide whether the editable filter pair must be swapped in around the
	 * write. setEditable keeps it in step with the installed filters.
	 */
	public boolean editable = true;

	public PromptAutoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, "");
	}

	public PromptAutoEditText(Context context) {
		super(context);
		setup(context, "");
	}

	public PromptAutoEditText(Context context, String prompt) {
		super(context);
		setup(context, prompt);
	}

	private void setup(Context c, String p) {
		context = c;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.prompt_auto_edit_text, this);
		editText = (AutoCompleteTextView) findViewById(R.id.prompt_edit_text);
		promptText = (TextView) findViewById(R.id.prompt_text_view);
		setPromptText(p);
	}

	public AutoCompleteTextView getEditText() {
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
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus requests on the wrapper go straight to the inner field. The direction and rect
		// arguments are ignored.
		return editText.requestFocus();
	}

	public void setAdapter(ArrayAdapter adapter) {
		editText.setAdapter(adapter);
	}

	public void setDropAther(int id) {
		editText.setDropDownAnchor(id);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable) {
			editText.setFilters(new InputFilter[] { new AutoInputFilter(this) });
			editText.setOnTouchListener(new KeyboardSuppressTouchListener(
					this));
		} else {
			// Each call creates new filter and touch-listener instances, so repeated toggling does
			// not reuse earlier objects.
			editText.setFilters(new InputFilter[] { new PassThroughInputFilter(
					this) });
			editText.setOnTouchListener(new InputTypeRestoreTouchListener(this));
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
		// Only true installs the HideKeyboardOnDoneListener. Passing false leaves any earlier
		// editor-action listener in place.
		if (hide)
			editText.setOnEditorActionListener(new HideKeyboardOnDoneListener(
					this));
	}

	public void setImeOptions(int index) {
		editText.setImeOptions(index);
	}

	public void setInputType(int editType) {

		switch (editType) {
		// The value 100 is treated as a request for a digits-only key listener rather than passed
		// on as an input type. Any other value goes to setInputType unchanged.
		case 100:
			editText.setKeyListener(new DigitsKeyListener());
			break;
		default:
			editText.setInputType(editType);
			break;
		}
	}

	public void setMaxLength(int length) {
		// Drops whatever filters setEditable installed, and a later setEditable call drops this
		// length limit in turn.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				length) });
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Click listeners attach to the inner field, so clicks on the prompt label do not reach
		// them.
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

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void setText(String String) {
		if (editable)
			editText.setText(String);
		else {
			// After the write, the field is back in the non-editable state with fresh filter and
			// touch-listener instances.
			setEditable(true);
			editText.setText(String);
			setEditable(false);
		}
	}

	public void setTextColor(int colour) {
		promptText.setTextColor(colour);
	}
}
