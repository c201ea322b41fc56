/*
 * Utility bill payment screen for water, electricity, gas or broadband, chosen by the PAYMENT_TYPE
 * extra. The user picks a province and a paying unit from the local data store and types or scans
 * an account number. onCreate resolves the payment code, binds views in startDeviceCheck, fills
 * the province and unit spinners in scheduleRecheck, and then lets restoreLastPayment switch to
 * the unit and account of a saved record. Pressing next either sends a TradeQueryRequest whose
 * answer goes to WaterCostQueryListener or, once prepay is shown, validates the top-up amount and
 * calls submitQuery. unitList, unitIndex and unitCode hold the selected unit, and they and the
 * static helpers are package-visible so the listener classes can reach them.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.BusinessRecord;
import com.talvatia.sxf.model.CityLiving;
import com.talvatia.sxf.model.ProvinceModel;
import com.talvatia.sxf.request.TradeCallback;
import com.talvatia.sxf.request.TradeQueryRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.UserLocation;
import com.talvatia.sxf.view.PromptAmountEditText;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.RoundAutoCompleteEdit;
import com.talvatia.sxf.view.SelectSpinner;
import com.talvatia.sxf.zxing.CaptureActivity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaterCostActivity extends QueryFeeActivity implements View.OnClickListener {

	private Button backButton;
	private Button homeButton;

	RoundAutoCompleteEdit accountEdit;
	private Button nextButton;	//下一步按钮
	private Button cameraButton;
	private TextView accountTitleView;
	private TextView accountHelpView;		//帐号输入帮助

	private MessageDialogHelper messageDialog;
 	WaitDialog loadingDialog;

 	private SelectSpinner citySpinner;
 	private SelectSpinner unitSpinner;
 	private PromptAmountEditText payAmountEdit;
 	private PromptEditText arrearageEdit;

 	/**
 	 * Raw lists: cityList holds ProvinceModel entries for paymentCode, and unitList holds the
 	 * CityLiving units of the current province; loadUnits replaces unitList each time it runs.
 	 */
 	List cityList;
 	List unitList;

 	/**
 	 * Business code "01" to "04" set by resolvePaymentCode; it filters provinces, units and saved
 	 * records, and is stored with each history entry.
 	 */
 	private String paymentCode = "";

 	/**
 	 * Company code of the selected unit, sent as the merchant code and saved with the history
 	 * record; it stays null until a unit is loaded.
 	 */
 	String unitCode;

 	/**
 	 * PAYMENT_TYPE value 0 to 3; it picks the payment code, the title and the type line of the
 	 * order summary.
 	 */
 	private int paymentType = 0;
 	/**
 	 * Position of the selected unit in unitList; isPrepayAllowed treats any index at or past the
 	 * end as not allowed.
 	 */
 	int unitIndex = 0;

 	/**
 	 * A single request object is reused for every query, so values such as the terminal id persist
 	 * between sends; its goods number (the account) is read back by buildOrderInfo, ensureHelpers
 	 * and getBatteryText.
 	 */
 	private TradeQueryRequest transaction = new TradeQueryRequest();
 	/**
 	 * Amount text that is shown formatted in the arrearage field when prepay opens and overwritten
 	 * with the top-up field's text on submit; ensureHelpers copies it to transAmount.
 	 */
 	String payAmount = "";
 	String orderSsn = "";

 	/**
 	 * Set only by setPrepayVisible; when true, submitPayment takes the top-up branch instead of
 	 * sending a query.
 	 */
 	private boolean prepayEnabled = false;

 	/**
 	 * Owed amount compared with the top-up amount in submitPayment, where an empty value counts as
 	 * 0.
 	 */
 	String arrearageAmount = "";

 	/**
 	 * Created with the field initialisers and attached to transaction in startDeviceCheck, so it
 	 * is in place before any send.
 	 */
 	private TradeCallback transListener = new WaterCostQueryListener(this);

 	// 供监听器调用
 	static void updateUnitInfo(WaterCostActivity activity, CityLiving unit) {
 		activity.applyUnitInfo(unit);
 	}

 	// 供监听器调用
 	static void updatePrepayVisible(WaterCostActivity activity, boolean isPrepay) {
 		activity.setPrepayVisible(isPrepay);
 	}

 	/**
 	 * Adapts the account field to a unit: it clears the field, shows the scan button only for
 	 * account names containing 条码, sets the title and hint from the unit's account description,
 	 * and caps the input length. When InputValidator.isNotEmpty rejects the unit, it uses the
 	 * generic title and hint and a 40-character limit.
 	 */
 	private void applyUnitInfo(CityLiving unit) {
		if (InputValidator.isNotEmpty(unit)) {
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
			accountEdit.setLayoutParams(layout);
			// Because the field is cleared here, callers that want a prefilled account must set it
			// afterwards, as restoreLastPayment does.
			accountEdit.setText("");

			if (isBarcode(unit.getAccountName())) {
				cameraButton.setVisibility(View.VISIBLE);
			} else {
				cameraButton.setVisibility(View.GONE);
			}

			accountTitleView.setText(String.format(getString(R.string.input_payment_account_text), unit.getAccountName()));
			/**
			 * 根据缴费单位的账户说明动态设定编辑框的提示信息,
			 * 并按说明中最大的数字增加输入长度限制
			 */
			String hintText = unit.getAccountLength();
			// Text before the first opening parenthesis becomes the hint, and the rest,
			// parenthesis included, becomes the help line; the full-width form is searched first.
			// For example, "8 digits (or 10)" gives the hint "8 digits " and the help "(or 10)".
			if(hintText.contains("（") || hintText.contains("(")){
				int findIndex = 0;
				if(hintText.contains("（")){
					findIndex = hintText.indexOf("（");
				}else{
					findIndex = hintText.indexOf("(");
				}
				String str1 = hintText.substring(0, findIndex);
				String str2 = hintText.substring(findIndex,hintText.length());
				//设置EDTTEXT提示文字
				if(isBarcode(unit.getAccountName())){
					accountEdit.setHint(String.format(getString(R.string.input_payment_account_text_or_scan_hint), str1));
				}else{
					accountEdit.setHint(String.format(getString(R.string.input_payment_account_text_hint), str1));
				}
				accountHelpView.setVisibility(View.VISIBLE);
				accountHelpView.setText(str2);
			}else{
				if(isBarcode(unit.getAccountName())){
					accountEdit.setHint(String.format(getString(R.string.input_payment_account_text_or_scan_hint), hintText));
				}else{
					accountEdit.setHint(String.format(getString(R.string.input_payment_account_text_hint), hintText));
				}
				accountHelpView.setVisibility(View.GONE);
			}

			// The limit is the largest run of digits anywhere in the description: "8 digits (or
			// 10)" yields 8 and 10, so maxLen is 10; with no digits len stays 0 and 40 is used.
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(hintText);
			int len = 0;
			while (matcher.find()){
				String value = new String(hintText).substring(matcher.start(), matcher.end());
				if(value != null && value.trim().length() > 0 ){
					int lessVal = Integer.parseInt(value);
					if(lessVal > len){
						len = lessVal;
					}
				}
			}
			int maxLen = len > 0 ? len : 40;
			accountEdit.setMaxLength(maxLen);
		}else{
			accountTitleView.setText(R.string.input_payment_account);
			accountEdit.setHint(R.string.input_payment_account_hint);
			accountEdit.setMaxLength(40);
		}
 	}

 	/**
 	 * Shows or hides the prepay block, the spacer and both amount fields together. Showing them
 	 * fills the read-only arrearage field with payAmount formatted by InputValidator.formatAmount
 	 * and focuses the top-up field. Hiding them clears both fields.
 	 */
 	private void setPrepayVisible(boolean isPrepay) {
 		prepayEnabled = isPrepay;
 		findViewById(R.id.prepay_layout).setVisibility(isPrepay ? View.VISIBLE : View.GONE);
 		findViewById(R.id.prepay_spacer).setVisibility(isPrepay ? View.VISIBLE : View.GONE);

 		arrearageEdit.setVisibility(isPrepay ? View.VISIBLE : View.GONE);
 		payAmountEdit.setVisibility(isPrepay ? View.VISIBLE : View.GONE);

 		if (isPrepay) {
 			arrearageEdit.setText(InputValidator.formatAmount(payAmount));
 			payAmountEdit.requestFocus();
 		} else {
 			arrearageEdit.setText("");
 			payAmountEdit.setValue("");
 		}
 	}

 	/**
 	 * Replaces unitList with the units for this province and paymentCode, lists their company
 	 * names in the unit spinner, and makes the first unit the default, applying its account rules
 	 * and code; the store must return at least one unit. unitIndex is not touched, so callers
 	 * reset or recompute it.
 	 */
 	final void loadUnits(String provinceCode) {
		unitList = SuiXinFuApplication.getDataStore().getUnits(provinceCode, paymentCode);
		List listValue = new ArrayList();

		for (int i = 0; i < unitList.size(); i++) {
			listValue.add(((CityLiving) unitList.get(i)).getCompanyName());
		}

		unitSpinner.setListValue(listValue);
		unitSpinner.setDefaultText((String) listValue.get(0));
		unitSpinner.setSelectTitle("选择缴费单位");
		applyUnitInfo((CityLiving) unitList.get(0));
		unitCode = ((CityLiving) unitList.get(0)).getCompanyCode();
	}

	/**
	 * Binds the views and wires their listeners, attaches transListener to the request, and
	 * creates both dialogs. onCreate runs it after setupTitleBar receives the layout these ids
	 * come from, and before any method that touches the spinners or the account field.
	 */
	private void startDeviceCheck() {
		messageDialog = new MessageDialogHelper(this);

		cameraButton = (Button) findViewById(R.id.camera_img_bt);
		cameraButton.setOnClickListener(this);

		accountHelpView = (TextView) findViewById(R.id.account_help_msg);
		accountHelpView.setVisibility(View.GONE);

		citySpinner = (SelectSpinner) findViewById(R.id.payment_city);
		citySpinner.setOnClickSelectItemListener(new WaterCostOrgSelectListener(this));

		unitSpinner = (SelectSpinner) findViewById(R.id.payment_unit);
		unitSpinner.setOnClickSelectItemListener(new WaterCostItemSelectListener(this));

		accountEdit = (RoundAutoCompleteEdit) findViewById(R.id.payment_account);
		accountEdit.setImeHide(true);
		accountTitleView = (TextView) findViewById(R.id.payment_title);
		accountEdit.addTextChangedListener(new WaterCostAccountWatcher(this));

		nextButton = (Button) findViewById(R.id.water_next);
		nextButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);

		transaction.setCallback(transListener);
		loadingDialog = new WaitDialog(this);

		arrearageEdit = (PromptEditText) findViewById(R.id.arrearage_money);
		arrearageEdit.setPromptText("欠费金额：");
		// The arrearage field is display-only; its text comes only from setPrepayVisible.
		arrearageEdit.setEditable(false);
		payAmountEdit = (PromptAmountEditText) findViewById(R.id.pay_money);
		payAmountEdit.setText("充值金额：");
	}

 	/**
 	 * Fills the province spinner from the provinces stored for paymentCode and preselects the
 	 * user's province from UserLocation when it is in the list, otherwise the first. For example,
 	 * the names [A, B, C] with C as the current province give index 2. It then loads that
 	 * province's units and selects the first. With no provinces the spinners stay empty and
 	 * unitCode stays null.
 	 */
 	private void scheduleRecheck() {

		cityList = SuiXinFuApplication.getDataStore().getProvinces(paymentCode);

		if (cityList != null && cityList.size() > 0) {

			List listValue = new ArrayList();
			for (int i = 0; i < cityList.size(); i++) {
				listValue.add(((ProvinceModel) cityList.get(i)).getProvinceName());
			}

			citySpinner.setListValue(listValue);

			String currentCity = UserLocation.getInstance().getProvinceName();
			int defaultIndex;
			if (listValue.indexOf(currentCity) == -1) {
				defaultIndex = 0;
			} else {
				defaultIndex = listValue.indexOf(currentCity);
			}

			citySpinner.setDefaultText((String) listValue.get(defaultIndex));

			citySpinner.setSelectTitle("选择缴费省份");

			loadUnits(((ProvinceModel) cityList.get(defaultIndex)).getProvinceCode());

			unitIndex = 0;
			// Matches the first-unit choice made in loadUnits and resets unitIndex to that
			// position.
			unitCode = ((CityLiving) unitList.get(unitIndex)).getCompanyCode();
		}
	}

 	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first because paymentCode and titleResId feed the title bar and every
        // data-store query that follows.
        resolvePaymentCode();
        setupTitleBar(R.layout.water_cost, R.layout.opr_title_bar, getString(titleResId));
        startDeviceCheck();
        scheduleRecheck();
        // Runs last so a saved record can override the default province, unit and empty account
        // chosen above.
        restoreLastPayment();
    }

    /**
     * Maps PAYMENT_TYPE 0 to 3 to the codes "01" to "04" and their titles. With no extras, a
     * missing key (Bundle.getInt returns 0) or any other number, it falls back to water with "01".
     */
    private String resolvePaymentCode() {
		// 获取Intent传值
        Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null){
            paymentType = bundleExtras.getInt("PAYMENT_TYPE");
        }

        switch (paymentType) {
		case 0:
			paymentCode = "01";
			titleResId = R.string.water_cost;
			break;
		case 1:
			paymentCode = "02";
			titleResId = R.string.electricity_cost;
			break;
		case 2:
			paymentCode = "03";
			titleResId = R.string.gas_cost;
			break;
		case 3:
			paymentCode = "04";
			titleResId = R.string.broadband;
			break;
		default:
			paymentCode = "01";
			titleResId = R.string.water_cost;
			break;
		}
        return paymentCode;
	}

	/**
	 * In prepay mode the top-up text must be 1 to 10 characters and at least the arrearage, both
	 * parsed as integers with empty treated as 0, before checkAgreement gates submitQuery. For
	 * example, arrearage "500" with top-up "300" shows the error. Otherwise a non-empty account is
	 * required, and if checkAgreement passes the request is filled and sent.
	 */
	private void submitPayment() {

 		if (prepayEnabled) {
 			payAmount = payAmountEdit.getText();

 			// 校验充值金额
 			if (!InputValidator.checkLengthRange(payAmountEdit.getText(), "充值金额", 1, 10, this.messageDialog)) {
 				payAmountEdit.requestFocus();
 				return;
 			}

 			String arrearage = TextUtils.isEmpty(arrearageAmount) ? "0": arrearageAmount;
 			if (Integer.parseInt(arrearage) > Integer.parseInt(TextUtils.isEmpty(payAmount) ? "0" : payAmount)) {
 				messageDialog.showErrorDialog("充值金额不能小于欠费金额");
 				return;
 			}

 			if (checkAgreement()) {
 				submitQuery();
 				return;
 			} else {
 				return;
 			}
 		}

 		if (accountEdit.getText().length() == 0) {
			messageDialog.showErrorDialog("请输入缴费账号");
			return;
		}

		if (checkAgreement()) {
			// The terminal id is set only when a session exists, so the reused request otherwise
			// keeps its earlier value; the login id is cleared whenever the cookie is not locked.
			if (SuiXinFuApplication.sessionId != null) {
				transaction.setTerminalId(SuiXinFuApplication.sessionId);
			}

			if(UserSession.isCookieLocked()){
				transaction.setLoginId(UserSession.getLoginId());
			}else {
				transaction.setLoginId("");
			}

			transaction.setVersion(transaction.getAppVersion());
			// Transaction type "1" is sent with the selected unit's code as merchant and the typed
			// account as goods number.
			transaction.setTxnType("1");
			transaction.setMerchantCode(unitCode);

			String account = accountEdit.getText().toString();

			transaction.setGoodsNum(account);

			loadingDialog.show();

			transaction.send();

		}
	}

	/**
	 * Inserts or updates the history record keyed by account and paymentCode. A new record gets
	 * the unit code, account, type and current time as Timestamp.toString (yyyy-mm-dd
	 * hh:mm:ss.fffffffff). An existing record gets its time and unit refreshed. The store's
	 * success flag is only logged.
	 */
	final void saveHistory() {
		boolean ret = false;
		String account = accountEdit.getText().toString();

		BusinessRecord info = SuiXinFuApplication.getDataStore().findRecord(account, paymentCode);
        if (info == null) {
        	BusinessRecord newInfo = new BusinessRecord();
        	newInfo.setAidCode(unitCode);
        	newInfo.setBussinessNo(account);
        	newInfo.setBussinessType(paymentCode);
        	newInfo.setLastTime(new Timestamp(System.currentTimeMillis()).toString());
			ret = SuiXinFuApplication.getDataStore().insertRecord(newInfo);
        } else {
        	info.setLastTime(new Timestamp(System.currentTimeMillis()).toString());
        	info.setAidCode(unitCode);
			ret = SuiXinFuApplication.getDataStore().updateRecord(info);
        }
        LogUtils.info("model", "bussiness=" + ret);
	}

	/**
	 * Offers every saved account number for paymentCode as autocomplete and restores the first
	 * record: it loads the units of that record's province, points unitIndex at its unit, and
	 * updates the spinners, account rules and unitCode to match. If the unit is no longer in the
	 * store, only the account list and the prefill are applied.
	 */
	private void restoreLastPayment() {

		List bussinessList = SuiXinFuApplication.getDataStore().getRecords(paymentCode);
		if (bussinessList != null && bussinessList.size() > 0) {
			String strVlist[] = new String[bussinessList.size()];
			for (int i = 0; i < bussinessList.size(); i++) {
				strVlist[i] = ((BusinessRecord) bussinessList.get(i)).getBussinessNo();
			}
			BusinessRecord record = (BusinessRecord) bussinessList.get(0);

			CityLiving cityLiving = SuiXinFuApplication.getDataStore().findUnit(record.getAidCode());
			if (cityLiving != null) {
				String text = cityLiving.getCompanyName();
				ProvinceModel provinceModel = SuiXinFuApplication.getDataStore().findProvince(cityLiving.getProvinceCode());
				String provinceName = provinceModel.getProvinceName();

				loadUnits(cityLiving.getProvinceCode());

				// The last matching company code wins; if none matches, unitIndex keeps its
				// previous value.
				for (CityLiving tempCityLiving : (List<CityLiving>) unitList) {
					if (tempCityLiving.getCompanyCode().equals(cityLiving.getCompanyCode())) {
						unitIndex = unitList.indexOf(tempCityLiving);
					}
				}

				// applyUnitInfo clears the account field, so the prefill below must come after it.
				applyUnitInfo(cityLiving);

				citySpinner.setDefaultText(provinceName);

				unitSpinner.setDefaultText(text);

				unitCode = cityLiving.getCompanyCode();
			}

			ArrayAdapter acAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, strVlist);

			acAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			accountEdit.setAdapter(acAdapter);
			accountEdit.setText(strVlist[0]);
			// Places the cursor after the prefilled account; the gray text and
			// ClearTextClickListener are applied only when saved records exist.
			accountEdit.requestFocus(strVlist[0].length());
			accountEdit.setTextColor(getResources().getColor(com.talvatia.sxf.R.color.gray_80));
			accountEdit.setOnClickListener(new ClearTextClickListener(this));
		}
	}

	/**
	 * Builds the three-line summary passed as trans_order_info_str: the account from the request,
	 * a type line chosen by paymentType with unknown types shown as water, and payAmount formatted
	 * by InputValidator.formatAmount.
	 */
	private String buildOrderInfo() {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("缴费账户:");
		orderInfo.append(transaction.getGoodsNum());
		orderInfo.append("\n");
		switch (paymentType) {
		case 0:
			orderInfo.append("缴费类型:水费      ");
			break;
		case 1:
			orderInfo.append("缴费类型:电费      ");
			break;
		case 2:
			orderInfo.append("缴费类型:" + getString(R.string.gas_cost) + "      ");
			break;
		case 3:
			orderInfo.append("缴费类型:固话/宽带费      ");
			break;
		default:
			orderInfo.append("缴费类型:水费      ");
			break;
		}
		orderInfo.append("\n");
		orderInfo.append("缴费金额:");
		orderInfo.append(InputValidator.formatAmount(payAmount));
		return orderInfo.toString();
	}

	/**
	 * True only when unitList is loaded, unitIndex is below its size and the selected unit's state
	 * is 1; in every other case prepay is not allowed.
	 */
	final boolean isPrepayAllowed() {
		return (unitList == null || unitIndex >= unitList.size()) ? false
				: 1 == ((CityLiving) unitList.get(unitIndex)).getState();
	}

	@Override
	protected void ensureHelpers() {
		serviceType = TransactionType.HomeCost;
		transAmount = payAmount;
		targetAccount = transaction.getGoodsNum();
	}

	@Override
	protected void getBatteryText() {
		requestBundle.putValue("MCd", transaction.getErrorInfo());
		requestBundle.putValue("GdNum", transaction.getGoodsNum());
		requestBundle.putValue("Amt", transAmount);
		requestBundle.putValue("OSsn", orderSsn);
		extras.putInt("PAYMENT_TYPE", paymentType);
		extras.putString("trans_order_info_str", buildOrderInfo());
	}

	/**
	 * True when the account name is non-empty and contains 条码; it decides whether the scan button
	 * and the scan-style hint appear.
	 */
	public boolean isBarcode(String name) {
		if (InputValidator.isNotEmpty(name)) {
			return name.contains("条码");
		}

		return false;

	}

	@Override
	protected void onResume() {
		LogUtils.info("WaterCostActivity", "onResume");
		MenuConfig.tag = "WaterCostActivity";
		String content = CaptureActivity.scanResult;
		LogUtils.info("WaterCostActivity", "cameraCode=" + content);
		if (InputValidator.isNotEmpty(content)) {
			accountEdit.setText(content.trim());
		}
		if(accountEdit.getText() != null){
			accountEdit.setSelection(accountEdit.getText().toString().length());
		}
		CaptureActivity.scanResult = null;
		this.businessCode = TransactionType.HomeCost.toString();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.water_next:
			submitPayment();
			break;
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.home_btn:
			startActivityReorder(new Intent(this, IndexActivity.class));
			break;
		// Focuses the scan button and then starts the decode intent tagged WaterCostActivity; any
		// scan left in CaptureActivity.scanResult is read back in onResume.
		case R.id.camera_img_bt:
			cameraButton.setFocusable(true);
			cameraButton.setFocusableInTouchMode(true);
			cameraButton.requestFocus();
			Intent intent = new Intent("com.talvatia.sxf.camera.decode");
			intent.putExtra("tag", "WaterCostActivity");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
