/*
 * Compound view that pairs a prompt label with a PinEditText inflated from a layout. It forwards
 * text, hint, focus, input-type and listener calls to that inner field. setEditable switches
 * between a filter that freezes the text and one that accepts every edit. setText briefly unlocks
 * the field so that text set from code is not blocked.
 */
package com.talvatia.sxf.view.pinboard;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

public class PromptPinEditText extends RelativeLayout {
	PinEditText pinEditText;
	private TextView promptTextView;
	private Context context;
	/**
	 * Holds the last value given to setEditable. setText reads it to decide whether to unlock the
	 * field first.
	 */
	public boolean editable = true;

	public PromptPinEditText(Context context) {
		super(context);
		init(context, "");
	}

	public PromptPinEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, "");
	}

	public PromptPinEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, "");
	}

	public PromptPinEditText(Context context, String promptText) {
		super(context);
		init(context, promptText);
	}

	private void init(Context context, String promptText) {
		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.prompt_pin_edit_text, this);
		pinEditText = (PinEditText) findViewById(R.id.prompt_edit_text);
		pinEditText.setSingleLine();
		promptTextView = (TextView) findViewById(R.id.prompt_text_view);

		setPromptText(promptText);
	}

	public EditText getEditText() {
		return pinEditText;
	}

	public int getSelectionStart() {
		return pinEditText.getSelectionStart();
	}

	public Editable getText() {
		return pinEditText.getText();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean requestFocus(int direction,
			Rect previouslyFocusedRect) {
		// Focus always goes to the inner field, whatever the direction or previous focus
		// rectangle.
		return pinEditText.requestFocus();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable) {
			// Both branches replace the whole filter array, which drops any length limit from
			// setMaxLength. They also replace the PinTouchListener that PinEditText installed.
			pinEditText.setFilters(new InputFilter[] { new DisabledInputFilter(this) });
			pinEditText.setOnTouchListener(new DisabledTouchListener(this));
		} else {
			pinEditText.setFilters(new InputFilter[] { new EnabledInputFilter(this) });
			pinEditText.setOnTouchListener(new EnabledTouchListener(this));
		}
	}

	public void setHint(int resid) {
		setHint(context.getString(resid));
	}

	public void setHint(String hint) {
		pinEditText.setHint(hint);
	}

	public void setHintTextColor(int color) {
		pinEditText.setHintTextColor(color);
	}

	public void setInputType(int type) {
		// Type 100 installs a DigitsKeyListener instead of setting an input type.
		if (100 == type) {
			pinEditText.setKeyListener(new DigitsKeyListener());
		} else {
			pinEditText.setInputType(type);
		}
	}

	public void setMaxLength(int max) {
		// This replaces every filter, including the edit lock installed by setEditable.
		pinEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(max)});
	}

	public void setOnClickListener(OnClickListener l) {
		// Forwarding to the inner field replaces its PinClickListener, so clicks no longer open
		// the pinboard.
		pinEditText.setOnClickListener(l);
	}

	public void setPassword(boolean b) {
		pinEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setPromptText(int id) {
		setPromptText(context.getString(id));
	}

	public void setPromptText(String promptText) {
		promptTextView.setText(promptText);
	}

	public void setText(String text) {
		if (editable) {
			pinEditText.setText(text);
		} else {
			// The DisabledInputFilter would reject the new text, so the field is unlocked for the
			// call and locked again afterwards.
			setEditable(true);
			pinEditText.setText(text);
			setEditable(false);
		}
	}

}
