/*
 * Shows one message: the MessageModel passed as the "message_model" extra supplies the title bar
 * text and the HTML body rendered in a WebView.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.MessageModel;

/**
 * 消息详情
 */
public class MessageDetailActivity extends AbstractActivity {
	private MessageModel message;
	private WebView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extra must be present, since its title is read right away and a null model would
		// throw.
		message = (MessageModel) intent.getSerializableExtra("message_model");
		setupTitleBar(R.layout.message_detail_layout, R.layout.opr_title_bar, message.getTitle());
		contentView = (WebView)this.findViewById(R.id.message_content);
		String msg = "\t\t" + message.getMessage();
		// Zero alpha makes the WebView background transparent so the layout shows through; the two
		// leading tabs are part of the HTML text.
		contentView.setBackgroundColor(0x00000000);
		contentView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
		this.findViewById(R.id.home_btn).setVisibility(View.GONE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
