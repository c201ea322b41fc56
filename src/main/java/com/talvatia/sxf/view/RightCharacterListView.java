/*
 * Vertical index strip that draws an array of strings top to bottom in equal slots and reports
 * which slot the finger is on. A touch maps to an index by dividing its y by the view height and
 * scaling by the array length; each change of index calls the listener, highlights that entry and
 * shows it in a popup TextView added to the window. setCharacter must run before the view is drawn
 * or touched, and initPopup before the first touch, since touch handling uses the popup, handler
 * and hide task.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvatia.sxf.R;

/**
 * <p>右侧字母索引</p>
 */
public class RightCharacterListView extends View {

	private Context context;
	OnTextSelectedListener listener;
	private String[] characters = null;
	/**
	 * 1 while a finger is down, 0 after up or cancel; showLetter uses it to choose between showing
	 * the popup and scheduling the hide task.
	 */
	int touchState;
	/**
	 * Highlighted slot, or -1 for none; reset on every up so the next down always fires the
	 * listener again.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	TextView popupText;
	private WindowManager windowManager;
	int touchIndex = 0;
	private Handler handler;
	private RightCharacterListHideTask hidePopupRunnable;

	public RightCharacterListView(Context context) {
		super(context);
	}

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightCharacterListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void showLetter(String letter) {
		// Once released, reposts the hide task 1.5 s out, removing any earlier post so only the
		// latest release counts. While touching, the shown text comes from selectedIndex, not the
		// letter argument.
		if (touchState == 0) {
			handler.removeCallbacks(hidePopupRunnable);
			handler.postDelayed(hidePopupRunnable, 1500);
		} else {
			popupText.setVisibility(View.VISIBLE);
			popupText.setText(characters[selectedIndex]);
		}
	}

	public void hidePopup() {
		try {
			// Any exception is dropped, including one from a null windowManager when initPopup has
			// not run.
			windowManager.removeView(popupText);
		} catch (Exception e) {
		}
	}

	public final void initPopup(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		popupText = (TextView) inflater.inflate(R.layout.popup_char, null);
		popupText.setVisibility(View.INVISIBLE);

		// Neither focusable nor touchable, so the floating letter never takes input from the views
		// beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(popupText, lp);

		handler = new Handler();
		hidePopupRunnable = new RightCharacterListHideTask(this);
	}

	/**
	 * 分发事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		final float y = event.getY();
		final OnTextSelectedListener listener = RightCharacterListView.this.listener;
		final int preSelectedIndex = selectedIndex;

		// Example: 26 entries in a 520 px tall view and y 130 give 130 / 520 * 26 = 6.5, truncated
		// to 6. A y past the bottom gives an index of at least the length, which the checks below
		// ignore.
		touchIndex = (int) (y / getHeight() * characters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchState = 1;
			// Fires only when the index differs from the current highlight and a listener is set.
			if (preSelectedIndex != touchIndex && listener != null
					&& touchIndex >= 0 && touchIndex < characters.length) {
				listener.onTextSelected(characters[touchIndex]);
				selectedIndex = touchIndex;
				invalidate();
				showLetter(characters[selectedIndex]);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			touchState = 1;
			if (preSelectedIndex != touchIndex && listener != null) {
				if (touchIndex >= 0 && touchIndex < characters.length) {
					listener.onTextSelected(characters[touchIndex]);
					selectedIndex = touchIndex;
					invalidate();
					showLetter(characters[selectedIndex]);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			selectedIndex = -1;
			invalidate();
			showLetter("");
			break;
		}
		// Always consumes the gesture, including moves that leave the strip.
		return true;
	}

	/**
	 * 绘制画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();

		// 每个字母的高度
		int singleHeight = height / characters.length;

		for (int i = 0; i < characters.length; i++) {
			paint.setColor(Color.WHITE);

			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);

			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}

			float xPos = width / 2 - paint.measureText(characters[i]) / 2;
			// The baseline sits on the slot's bottom edge: with 20 px slots, entry 2 is drawn at y
			// 60.
			float yPos = singleHeight * i + singleHeight;

			canvas.drawText(characters[i], xPos, yPos, paint);
			// Reset drops the highlight colour and fake bold so they don't carry into the next
			// entry; the loop sets white, bold and antialias again each time.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 填充字符
	 * @param characters
	 */
	public void setCharacter(String[] characters) {
		this.characters = characters;
	}

	/**
	 * 设置监听器
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTextSelectedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}
}
