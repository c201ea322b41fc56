/*
 * A titled dialog that lists items and passes the tapped position to a SpinnerSelectionListener.
 * onCreate must find the list before bindContent, which uses it.
 */
package com.talvatia.sxf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.LoadingHelper;

import java.util.List;

public class SpinnerListDialog extends Dialog implements AdapterView.OnItemClickListener {
	private List items;
	private ListView listView;
	private Context context;
	private String title;
	
	private SpinnerSelectionListener selectListener;
	
	public SpinnerListDialog(Context context, List items, String title){
		super(context, R.style.Theme_CustomDialog);
		this.items = items;
		this.context = context;
		this.title = title;
	}
	
	private void bindContent(){

		TextView textView = (TextView) this.findViewById(R.id.select_title);
		LoadingHelper.setTitleBackground(textView);
		textView.setText(title);
		// With null items, no adapter or click listener is installed and the list stays empty.
		if (this.items != null) {
			 this.listView.setAdapter(new SpinnerListAdapter(context, items));
			 this.listView.setOnItemClickListener(this);
		}
	}
	
	/**
	 * The listener is read at click time, so it can be set any time before a tap.
	 */
	public void setSelectListener(SpinnerSelectionListener selectListener){
		this.selectListener = selectListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_list_dialog);
		this.listView = (ListView) findViewById(R.id.spinner_list);
		
		bindContent();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Without a listener a tap does nothing and the dialog stays open. With one, the dialog is
		// dismissed before the callback runs.
		if (this.selectListener != null) {
			dismiss();
			selectListener.onItemSelected(position);
		}
	}

	
}
