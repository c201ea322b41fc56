/*
 * Click handler for WaterCostActivity that empties the account field and resets its text colour to
 * the small_title_bule colour resource.
 */
package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.R;

class ClearTextClickListener implements android.view.View.OnClickListener {


    final WaterCostActivity activity;

    ClearTextClickListener(WaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.accountEdit.setTextColor(this.activity.getResources().getColor(R.color.small_title_bule));
        this.activity.accountEdit.setText(null);
    }
}
