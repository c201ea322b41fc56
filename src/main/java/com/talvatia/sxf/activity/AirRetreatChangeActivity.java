/*
 * Shows the text passed in the retreat_change extra and offers three ways out: the in-page back
 * button and the title bar back button both finish the screen, and the home button brings
 * IndexActivity forward with startActivityReorder.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.util.MenuConfig;

public class AirRetreatChangeActivity extends AbstractActivity implements
				OnClickListener {

	private TextView retreatChangeView;
	private Button retreatBackButton;
	private Button backButton;
	private Button homeButton;
	private Bundle extras = null;

	/**
	 * Looks up the views and wires all three buttons to this activity; onCreate must call it
	 * before onResume, which writes into retreatChangeView.
	 */
	private void ensureHelpers() {
		retreatChangeView = (TextView) findViewById(R.id.retreat_change);
		retreatBackButton = (Button) findViewById(R.id.retreat_back);
		retreatBackButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retreat_back:
			finish();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			startActivityReorder(new Intent(this, IndexActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.air_retreat_change, R.layout.opr_title_bar,
						getString(R.string.air_retreat_change));

		this.ensureHelpers();

	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "AirRetreatChangeActivity";
		extras = getIntent().getExtras();
		// Without extras the text view keeps whatever the layout gives it.
		if (extras != null) {
			String message = extras.getString("retreat_change");
			retreatChangeView.setText(message);
		}
		super.onResume();
	}

}
