/*
 * Icon-and-text dialog whose icon resource and message are fixed at construction and applied when
 * onCreate builds the layout. show replays the entry animation and swallows errors thrown while
 * showing. cancel logs exceptions instead of passing them to the caller.
 */
package com.talvatia.sxf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.sxf.R;

public class PromptDialog extends Dialog {

	private ImageView iconView;
	private TextView textView;
	private int iconRes;
	private String message;
	
	public PromptDialog(Context context,int iconRes,String message) {
		super(context, R.style.Theme_CustomDialog);
		this.iconRes = iconRes;
		this.message = message;
	}

	public void setIcon(int iconRes){
		// Before onCreate the view is null and this call does nothing; the constructor's icon is
		// used instead.
		if(iconView!=null)
			this.iconView.setBackgroundResource(iconRes);
	}
	@Override
	public void cancel() {
		try{
			super.cancel();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this
				.setContentView(R.layout.prompt_dialog);
		iconView = (ImageView)this.findViewById(R.id.prompt_dialog_id);
		iconView.setBackgroundResource(iconRes);
		textView = (TextView) this.findViewById(R.id.prompt_dialog_text);
		textView.setText(this.message);
	}

	@Override
	public void show() {
		if (this.isShowing()) {
			super.dismiss();
		}
		try {
			super.show();
			iconView.setAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.anim_dialog_show));
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}	
	}
	
}
