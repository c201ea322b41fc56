/*
 * Adapter that builds a twelve-cell keypad from a supplied digit order. Positions 7 and 11 are the
 * delete and done icon buttons, and the other ten cells are digit buttons. Each cell gets a
 * PinKeyClickListener that forwards its position and label to the package-level listener field,
 * which stays null until set.
 */
package com.talvatia.sxf.view.pinboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talvatia.sxf.R;

public class PinKeyboardAdapter extends BaseAdapter {
	/**
	 * Must hold at least ten entries. Positions 0 to 6 read indices 0 to 6, and positions 8 to 10
	 * read indices 7 to 9.
	 */
	private int[] digits;
	PinKeyListener listener;
	private Context context;

	public PinKeyboardAdapter(Context context, int[] digits) {
		this.context = context;
		this.digits = digits;
	}

	public int getCount() {
		return 12;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			if (position != 7 && position != 11) {
				view = new Button(context);
				view.setPadding(1, 1, 1, 1);
				int digitIndex = position;
				if (position >=7 && position <11){ // skip the delete key at position 7
					// For example, position 8 shows digits[7] and position 10 shows digits[9].
					digitIndex = position - 1;
				}
				((Button) view).setText(Integer.toString(digits[digitIndex]));
			} else {
				view = new ImageButton(context);
				((ImageButton) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setPadding(1, 1, 1, 1);
				if (position == 7) {
					((ImageView) view)
					.setImageResource(R.drawable.sym_keyboard_delete);
				} else {
					((ImageView) view)
					.setImageResource(R.drawable.sym_keyboard_done);
				}
			}
		} else {
			// A recycled view keeps the label or icon it was built with. Only its background and
			// click listener are reset below for the new position.
			view = convertView;
		}
		view.setBackgroundResource(R.drawable.keyboard_click);
		view.setOnClickListener(new PinKeyClickListener(this, position, view));
		return view;
	}
}
