package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.ImageFileUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.view.PaymentReceiptRenderer;
import com.talvatia.sxf.view.SignatureView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <ul>
 * <li>用于显示电子签名面板</li>
 * <li>无须做任何网络操作</li>
 * </ul>
 */
public class SignatureActivity extends AbstractActivity implements View.OnClickListener {

	private SignatureView signatureView;
	private int canvasWidth, canvasHeight;
	private LinearLayout footerLayout;
	private String transferMoney;
	private String transferOssn;

	private void ensureHelpers() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.sign_btn_ok).setOnClickListener(this);
		findViewById(R.id.sign_btn_reset).setOnClickListener(this);
		footerLayout = (LinearLayout) findViewById(R.id.foot_signature_layout);
	}

	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			transferMoney = bundle.getString("transfer_money");
			transferOssn = bundle.getString("transfer_ossn");
		}
	}

	/**
	 * Canvas size comes from onWindowFocusChanged, so this must run after it. The amount, login
	 * name and transferOssn are drawn as the background image.
	 */
	private void createSignatureView() {
		signatureView = new SignatureView(this);
		PaymentReceiptRenderer signo = new PaymentReceiptRenderer(canvasWidth, canvasHeight, InputValidator.formatAmount(transferMoney), UserSession.getLoginName(), transferOssn);
		signatureView.setImage(signo.renderReceipt());
		FrameLayout tabletView = (FrameLayout) findViewById(R.id.tablet_view);
		tabletView.removeAllViews();
		tabletView.addView(signatureView);
		signatureView.requestFocus();
	}

	/**
	 * "sign_path" is returned only after a signature is drawn. Otherwise a toast is shown and the
	 * screen stays open.
	 */
	private void confirmSignature() {
		if (signatureView.isSigned()) {
			String signPath = saveSignatureImage();
			// A signature that could not be written is not returned; the user can confirm again.
			if (signPath == null) {
				showToast("电子签名保存失败");
				return;
			}
			setResult(RESULT_OK, getIntent().putExtra("sign_path", signPath));
			finish();
		} else {
			showToast("请进行电子签名");
		}
	}

	/**
	 * Names use the time to the second (14 digits), so two saves in one second overwrite each
	 * other. The first file is written as PNG under a .jpg name, then recompressed at quality 40
	 * into *_sign.jpg, whose path is returned, or null when it could not be written.
	 */
	private String saveSignatureImage() {
		String order = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "";
		String path = getCacheDir().getAbsolutePath() + File.separator + "signs" + File.separator;
		ImageFileUtils.ensureDirectory(path, true);
		String origin = path + order + ".jpg";
		String signature = path + order + "_sign.jpg";
		ImageFileUtils.saveBitmapAsPng(signatureView.getImage(), origin);
		File result = ImageFileUtils.compressImageToFile(origin, signature, 40);
		if (result == null) {
			return null;
		}
		LogUtils.error("电子签名大小==" + result.length() + "B");
		return result.getAbsolutePath();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			startActivityReorder(new Intent(this, IndexActivity.class));
			break;
		case R.id.sign_btn_reset:
			createSignatureView();
			break;
		case R.id.sign_btn_ok:
			confirmSignature();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.signature_layout, R.layout.opr_title_bar, getString(R.string.signature));
		ensureHelpers();
		readExtras();
	}

	/**
	 * Runs on both focus gain and loss; the view is built only on the first gain, so a drawn
	 * signature is kept. Height is the screen height minus the footer, e.g. 1920 − 160 = 1760.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		canvasWidth = SystemUtil.screenWidth;
		canvasHeight = SystemUtil.screenHeight - footerLayout.getHeight();
		if (hasFocus && signatureView == null) {
			createSignatureView();
		}
	}
}
