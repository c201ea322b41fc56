/*
 * On a pick, stores the position, shows that item's text, then notifies selectListener, which must
 * be non-null. Items must hold CharSequence values.
 */
package com.talvatia.sxf.view;

class PromptSelectSpinnerItemListener implements SpinnerSelectionListener {
	final PromptSelectSpinner spinner;

	PromptSelectSpinnerItemListener(PromptSelectSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(int position) {
		this.spinner.selected = position;
		this.spinner.selectText.setText((CharSequence) this.spinner.items.get(position));
		this.spinner.selectListener.onIndexSelected(position);
	}
}
