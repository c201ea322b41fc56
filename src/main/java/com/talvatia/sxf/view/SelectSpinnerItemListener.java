package com.talvatia.sxf.view;

class SelectSpinnerItemListener implements SpinnerSelectionListener {
	final SelectSpinner spinner;

	SelectSpinnerItemListener(SelectSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(int position) {
		// Index and text change before positionListener fires; that listener must not be null.
		this.spinner.selectedIndex = position;
		this.spinner.textView.setText((CharSequence) this.spinner.items.get(position));
		this.spinner.positionListener.onPositionChanged(position);
	}
}
