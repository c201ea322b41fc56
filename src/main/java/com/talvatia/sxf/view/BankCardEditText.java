/*
 * Compound view pairing a prompt label with a single-line edit text for card numbers, forwarding
 * most text, hint, input and listener settings to the inner edit text. Construction inflates the
 * layout and attaches a formatting watcher. setEditable swaps a pair of input filter and touch
 * listener between two modes, and setText briefly switches to the editable pair before restoring
 * the other.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

public class BankCardEditText extends LinearLayout {

	private Context context;

	private TextView promptTextView;
	EditText editText;

	public BankCardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// formatWatcher and editable are field initializers, which Java runs before this
		// constructor body, so the watcher already exists when init attaches it.
		init(context, "");
	}

	private void init(Context context, String promptStr) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bank_card_edit_text, this);
		editText = (EditText) findViewById(R.id.prompt_edit_text);
		editText.setSingleLine();
		editText.addTextChangedListener(formatWatcher);
		promptTextView = (TextView) findViewById(R.id.prompt_text_view);
		setPromptText(promptStr);
	}
	
	public EditText getEditText() {
		return editText;
	}

	public int getSelectionStart() {
		return editText.getSelectionStart();
	}
	
	public Editable getText() {
		return editText.getText();
	}
	
	@Override
	public boolean requestFocus (int direction, Rect previouslyFocusedRect) {
		// Focus always goes to the inner edit text; the direction and rect arguments are not used.
		return editText.requestFocus();
	}

	TextWatcher formatWatcher = new FormatTextWatcher(this);
	public boolean editable = true;

	/**
	 * 设置卡号是否可编辑，并切换对应的输入过滤器和触摸监听
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (editable == false) {
			// Each call builds new filter and listener objects and replaces the whole filter
			// array.
			editText.setFilters(new InputFilter[] { new BankCardEditTextFilter(this) });
			editText.setOnTouchListener(new BankCardEditTextTouchListener(this));
		} else {
			editText.setFilters(new InputFilter[] { new BankCardEditTextPassFilter(this) });
			editText.setOnTouchListener(new BankCardEditTextTouchConsumer(this));
		}
	}

	public void setHint(int hint) {
		setHint(this.context.getString(hint));
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setHintTextColor(int color) {
		editText.setHintTextColor(color);
	}

	public void setImeHide(boolean hasImeHide) {
		if (hasImeHide) {
			editText.setOnEditorActionListener(new BankCardEditTextEditorListener(this));
		}
	}

	public void setImeOptions(int imeOptions) {
		editText.setImeOptions(imeOptions);
	}

	/**
	 * 传入100时只允许输入数字，否则使用指定的输入类型
	 * 
	 * @param inputType
	 */
	public void setInputType(int inputType) {
		if (100 == inputType) {
			editText.setKeyListener(new DigitsKeyListener());
		} else {
			editText.setInputType(inputType);
		}
	}

	public void setMaxLength(int maxLength) {
		// Replaces the whole filter array, so this length limit and the filter from setEditable
		// exclude each other: whichever is set last wins, and setText on a non-editable view drops
		// the limit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Only clicks on the inner edit text reach this listener, not clicks on the label or the
		// layout itself.
		editText.setOnClickListener(l);
	}

	public void setPassword(boolean hasPassword) {
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setPromptText(int promptStr) {
		setPromptText(this.context.getString(promptStr));
	}

	public void setPromptText(String promptStr) {
		promptTextView.setText(promptStr);
	}

	/**
	 * 如果可以编辑，则直接显示文本；如果不可以编辑，则临时设置为可编辑，显示文本后再设置为不可编辑
	 * 
	 * @param text
	 */
	public void setText(String text) {
		if (editable) {
			editText.setText(text);
		} else {
			setEditable(true);
			editText.setText(text);
			setEditable(false);
		}
	}

	
	TextWatcher letterOrNumberWatcher = new LetterOrNumberTextWatcher(this);
	/**
	 * 设定卡号输入的是否是字母或数字
	 * @param isLetterOrNumber
	 */
	public void setTextisLetterOrNumber(boolean isLetterOrNumber) {
		// Passing false does nothing, so it never removes a watcher added earlier.
		if(isLetterOrNumber){
			editText.setInputType(1);
			editText.addTextChangedListener(letterOrNumberWatcher);
		}
	}
}
