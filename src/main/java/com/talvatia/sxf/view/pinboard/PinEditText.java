/*
 * Password-style text field that takes input from a custom pinboard window instead of the system
 * keyboard. Touches are forwarded while the input type is briefly cleared. A click creates a
 * Pinboard seeded with the current text and adds it to the window at the bottom of the screen. The
 * board reports every change through PinEditTextUpdater, which writes the pin back into this
 * field.
 */
package com.talvatia.sxf.view.pinboard;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

public class PinEditText extends EditText {
	private Pinboard pinboard;
	/**
	 * One updater is shared by every board this field opens, so each of them writes into this
	 * field.
	 */
	private PinCompleteListener pinCompleteListener = new PinEditTextUpdater(this);
	private Context context;

	public PinEditText(Context context) {
		super(context);
		init(context);
	}

	public PinEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
		setTransformationMethod(PasswordTransformationMethod.getInstance());
		setOnTouchListener(new PinTouchListener(this));
		setOnClickListener(new PinClickListener(this));
	}

	/**
	 * Each call builds a new Pinboard and adds it to the window manager. The board removes itself
	 * on done, cancel or the back key.
	 */
	void showPinboard(String existingPin) {
		pinboard = new Pinboard(context);
		pinboard.setPin(existingPin);
		pinboard.setOnPinInputCompleteListener(pinCompleteListener);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.setTitle(null);
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		wm.addView(pinboard, params);
	}
}
