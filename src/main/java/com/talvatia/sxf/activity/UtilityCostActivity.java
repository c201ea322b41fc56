/*
 * Shows a menu of four utility payments, and every handler opens the same WaterCostActivity screen
 * with a PAYMENT_TYPE code. Codes are 0 water, 1 electricity, 2 gas and 3 broadband. The handlers
 * rely on onResume having built the intent first.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;

public class UtilityCostActivity extends AbstractActivity {

		private int paymentType;
		private Intent intent;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);

				this.titleResId = R.string.utilities_cost;
				setupTitleBar(R.layout.utility_cost, R.layout.opr_title_bar,
						getString(R.string.utilities_cost));

				bindNavButtons();
		}

		@Override
		protected void onResume() {
				super.onResume();

				// Closes any WaterCostActivity still open, so only the one about to be started
				// remains.
				SuiXinFuApplication.getInstance().finishActivity(
						WaterCostActivity.class);
				// A fresh intent on each resume; a handler called before any resume would find it
				// null.
				intent = new Intent(this, WaterCostActivity.class);
		}

		/**
		 * Sends whichever code the calling handler just set in paymentType.
		 */
		private void ensureHelpers() {
				// 各缴费类型共用同一界面，通过 PAYMENT_TYPE 区分
				intent.putExtra("PAYMENT_TYPE", paymentType);
				startActivity(intent);
		}

		public void waterCost(View v) {
				paymentType = 0; // 水费
				ensureHelpers();
		}

		public void gasCost(View v) {
				paymentType = 2; // 燃气费
				ensureHelpers();
		}

		public void broadbandCost(View v) {
				paymentType = 3; // 宽带费
				ensureHelpers();
		}

		public void elecCost(View v) {
				paymentType = 1; // 电费
				ensureHelpers();
		}
}
