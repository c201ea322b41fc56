/*
 * PIN pad view shown as a window overlay, with its ten digit buttons relabelled in a random order.
 * Digit, delete and done taps edit pin, redraw a star mask in pinInfo and push the pin to the
 * PinCompleteListener. Done, cancel and the back key take the view off the window manager.
 * onMeasure redraws the mask so that a pin given before display is shown.
 */
package com.talvatia.sxf.view.pinboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.security.SecureRandom;
import java.util.Random;

public class Pinboard extends LinearLayout implements View.OnClickListener,
		View.OnKeyListener {
	private PinCompleteListener pinCompleteListener;
	private Context context;
	private LinearLayout keyboardLayout;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button deleteButton;
	private Button button0;
	private Button doneButton;
	/**
	 * Entered digits, kept to six by the input paths. PinboardKeyListener edits this field
	 * directly. A value passed to setPin must be non-null and at most six characters long, because
	 * the mask is cut from a six-star string to this length.
	 */
	String pin = "";
	private PinKeyListener keyListener = new PinboardKeyListener(this);
	WindowManager windowManager;
	
	TextView pinInfo;

	public Pinboard(Context context) {
		super(context);
		init(context);
	}

	public Pinboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setFocusable(true);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pin_board, this);

		keyboardLayout = (LinearLayout) findViewById(R.id.keyboard_layout);
		keyboardLayout.setOnKeyListener(this);
		
		pinInfo = (TextView)findViewById(R.id.pin_info);
		pinInfo.setText(pin);
		
		findViewById(R.id.cancel_keyboard).setOnClickListener(this);

		bindButtons();
		refreshDigits();
	}

	private void bindButtons() {
		button1 = (Button) findViewById(R.id.btn_1);
		button1.setOnClickListener(this);
		button2 = (Button) findViewById(R.id.btn_2);
		button2.setOnClickListener(this);
		button3 = (Button) findViewById(R.id.btn_3);
		button3.setOnClickListener(this);
		button4 = (Button) findViewById(R.id.btn_4);
		button4.setOnClickListener(this);
		button5 = (Button) findViewById(R.id.btn_5);
		button5.setOnClickListener(this);
		button6 = (Button) findViewById(R.id.btn_6);
		button6.setOnClickListener(this);
		button7 = (Button) findViewById(R.id.btn_7);
		button7.setOnClickListener(this);
		button8 = (Button) findViewById(R.id.btn_8);
		button8.setOnClickListener(this);
		button9 = (Button) findViewById(R.id.btn_9);
		button9.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_del);
		deleteButton.setOnClickListener(this);
		button0 = (Button) findViewById(R.id.btn_0);
		button0.setOnClickListener(this);
		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);
	}

	public void dismiss() {
		windowManager.removeView(this);
		refreshDigits();
	}

	public void refreshDigits() {
		// digits[0] to digits[8] label buttons 1 to 9 and digits[9] labels button 0, so a button's
		// label differs from its id.
		int[] digits = shuffleDigits();
		button1.setText(digits[0] + "");
		button2.setText(digits[1] + "");
		button3.setText(digits[2] + "");
		button4.setText(digits[3] + "");
		button5.setText(digits[4] + "");
		button6.setText(digits[5] + "");
		button7.setText(digits[6] + "");
		button8.setText(digits[7] + "");
		button9.setText(digits[8] + "");
		button0.setText(digits[9] + "");
	}

	/**
	 * Permutes 0 to 9 using one SecureRandom long. For each index i, the lowest decimal digit of
	 * the absolute value picks the slot to swap with, and that digit is then divided away. For
	 * example, if the value ends in 3, index 0 swaps with index 3.
	 */
	protected int[] shuffleDigits() {
		int[] digits = new int[10];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = i;
		}
		Random random = new SecureRandom();
		long longRandom = random.nextLong();
		for (int i = 0; i < digits.length; i++) {
			int swap = (int) (Math.abs(longRandom) % 10);
			longRandom /= 10;
			int digit = digits[i];
			digits[i] = digits[swap];
			digits[swap] = digit;
		}
		return digits;
	}

	public void onClick(View v) {
		// Cancel and keyboard-layout clicks close the board without changing the pin or notifying
		// the listener.
		if (v.getId() == R.id.cancel_keyboard
				|| v.getId() == R.id.keyboard_layout) {
			dismiss();
		} else {
			if (v.getId() == R.id.btn_del) {
				if (pin.length() > 0) {
					pin = pin.substring(0, pin.length()-1);
				}
			} else if (v.getId() == R.id.btn_done) {
				dismiss();
			} else {
				// A digit tap appends the button's shuffled label. Taps are ignored once six
				// digits are entered.
				if(pin.length()<6){
					Button b = (Button) v;
					pin += b.getText();
				}
			}
			// Every delete, done or digit tap redraws the mask and reports the pin. For example,
			// with pin "12", tapping a button showing 5 gives "125", the mask "***" and a callback
			// with "125".
			pinInfo.setText("******".substring(0, pin.length()));
			if (pinCompleteListener != null) {
				pinCompleteListener.onPinComplete(pin);
			}
		}
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Unlike dismiss, the back key removes the view without reshuffling. Returning false
			// lets the event continue to other handlers.
			windowManager.removeView(this);
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Redrawing the mask here shows a pin set through setPin before the first layout.
		pinInfo.setText("******".substring(0, pin.length()));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnPinInputCompleteListener(
			PinCompleteListener pinCompleteListener) {
		this.pinCompleteListener = pinCompleteListener;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

}
