/*
 * Forwards its launch extras to ShowBrushActivity and then finishes at once; without extras it
 * just closes and starts nothing.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

public class TransitActivity extends AbstractActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent() == null ? null : getIntent().getExtras();

		if (extras != null) {
			Intent aIntent = new Intent(this, ShowBrushActivity.class);
			aIntent.putExtras(extras);
			startActivity(aIntent);
		}

		finish();

	}
}
