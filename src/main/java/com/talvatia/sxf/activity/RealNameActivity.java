/*
 * Collects real-name verification through one of two forms. The ID-card form needs three camera
 * photos, and the bank-card form takes a name, certificate number, bank and card number. onCreate
 * calls loadUserInfo, which fills the spinner lists, wires views in ensureHelpers, prefills the ID
 * fields from UserSession and hides or locks sections according to the session's user and
 * real-name statuses. Tapping a photo slot starts the camera with request code 1, 2 or 3, and
 * onActivityResult compresses the shot and stores its path in the matching field. Submit validates
 * the visible form and sends a request; the ID path reports back through onResult.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.account.UserSession;
import com.talvatia.sxf.request.BankCardCallback;
import com.talvatia.sxf.request.BankCardRequest;
import com.talvatia.sxf.request.OwnerInfoCallback;
import com.talvatia.sxf.request.OwnerInfoRequest;
import com.talvatia.sxf.file.FileUtil;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.ImageFileUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.UserLocation;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.PromptSelectSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealNameActivity extends AbstractActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        BankCardCallback {

    private View idCardLayout;

    private View bankCardLayout;

    private RadioButton bankCardRadio;

    private RadioButton idCardRadio;

    private LinearLayout realSelectLayout;
//  身份证拍照相关
    private View idCardPicLayout;
    private ImageView frontCardImg, backCardImg, userPhotoImg;
    /**
     * Paths of the compressed photos for the front, back and portrait slots; null means the slot
     * is empty, which validateIdInput reports as a missing photo.
     */
    private String frontCardPic, backCardPic, userPhotoPic;
    private TextView frontCardText, backCardText, userPhotoText;
    private View frontCardDel, backCardDel, userPhotoDel;
    /**
     * Lists handed to the two spinners in ensureHelpers; their first entries become the default
     * texts, so they must be filled before ensureHelpers runs.
     */
    List paperTypes = new ArrayList();

    List bankNames = new ArrayList();
    /**
     * 证件类型
     */
    String certType = "0";// 0：身份证
    /**
     * 银行编码
     */
    String bankCode = "080103";

    private TextView realMessage;

    private boolean bankCardChecked;

    PromptEditText userNameEdit;

    private PromptSelectSpinner papersTypeSpinner;

    private PromptEditText idCardEdit;

    private PromptSelectSpinner bankNameSpinner;

    private PromptEditText bankCardNoEdit;

    /**
     * The bank-card form sends bankAuthRequest, whose results go to authListener; the ID-card form
     * sends idAuthRequest, whose results come back to this activity's onResult.
     */
    private OwnerInfoRequest bankAuthRequest = new OwnerInfoRequest();
    String fromActivity = "";
    private BankCardRequest idAuthRequest = new BankCardRequest();

    private OwnerInfoCallback authListener = new RealNameResultCallback(this);

    private TextWatcher inputWatcher = new RealNameTextWatcher(this);

    PromptEditText idCardNoEdit;

    private PromptEditText idUserNameEdit;
    // 为 true 时取输入框中的姓名和证件号校验
    boolean useInputFields;
    private String userName;
    private String idCardNumber;
    /**
     * Created in ensureHelpers and filled with the three photo paths just before the ID request is
     * sent.
     */
    private Map picParams;
    /**
     * capturePath is where the camera writes the raw photo, and outputPath is where the compressed
     * copy is written; both are set anew on each capturePhoto call.
     */
    String capturePath, outputPath;// 拍照文件地址
    /**
     * Maps a bank index to its code, for example bankCode(3) returns "080309"; any index other
     * than 0 to 5 returns null. The field bankCode starts with the same value as index 0, just as
     * the bank spinner's default text is bankNames.get(0).
     */
    String bankCode(int i) {
        String bank = null;
        switch (i) {
        case 0:
            bank = "080103";
            break;
        case 1:
            bank = "080104";
            break;
        case 2:
            bank = "080105";
            break;
        case 3:
            bank = "080309";
            break;
        case 4:
            bank = "080303";
            break;
        case 5:
            bank = "080305";
            break;
        }
        return bank;
    }
    // 初始化用户信息
    private void loadUserInfo() {
        // initSpinnerData must run before ensureHelpers, which reads paperTypes.get(0) and
        // bankNames.get(0); with empty lists those calls throw IndexOutOfBoundsException.
        bankCardChecked = false;
        initSpinnerData();
        ensureHelpers();
        String userStatus = UserSession.getInstance().getUserStatus();
        String realNameStatus = UserSession.getInstance().getRealNameStatus();
        idUserNameEdit.setText(InputValidator.maskChar(UserSession.getInstance()
                .getLoginName(), 0));
        idUserNameEdit.addWatcher(inputWatcher);
        idCardNoEdit.setText(InputValidator.maskRange(UserSession.getInstance()
                .getIdCardNo(), 4, 16));
        idCardNoEdit.addWatcher(inputWatcher);

        // && binds tighter than ||, so the layout is left unchanged when both statuses are empty
        // or when userStatus is "2".
        if (TextUtils.isEmpty(userStatus) && TextUtils.isEmpty(realNameStatus)
                || userStatus.equals("2")) {
            // 无需调整界面
        } else {
            // A userStatus of "1" leaves only the ID-card form visible.
            if ("1".equals(userStatus)) {
                bankCardLayout.setVisibility(View.GONE);
                realSelectLayout.setVisibility(View.GONE);
                idCardLayout.setVisibility(View.VISIBLE);
            }

            // Any non-empty realNameStatus makes the ID form read-only, with no photos and no
            // submit button. Status "2" (failed) then re-enables the fields, the photos and submit
            // so the user can resubmit. "1" and "0" only set the message, and "0" is the value
            // gotoSubmitSuccess stores.
            if (!TextUtils.isEmpty(realNameStatus)) {
                bankCardLayout.setVisibility(View.GONE);
                realSelectLayout.setVisibility(View.GONE);
                idCardPicLayout.setVisibility(View.GONE);
                idCardLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.real_name_auth_submit).setVisibility(
                        View.GONE);
                idUserNameEdit.setEnabled(false);
                idCardNoEdit.setEnabled(false);
                if ("1".equals(realNameStatus)) {
                    // 如果认证信息是成功的
                    realMessage.setText(R.string.id_card_real_success);
                } else if ("2".equals(realNameStatus)) {
                    // 如果认证信息是失败的
                    idUserNameEdit.setEnabled(true);
                    idCardNoEdit.setEnabled(true);
                    idCardPicLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.real_name_auth_submit).setVisibility(
                            View.VISIBLE);
                    realMessage.setText(R.string.id_card_real_failed);
                } else if ("0".equals(realNameStatus)) {
                    // 如果认证信息是待审核的
                    realMessage.setText(R.string.id_card_real_submit);
                }
            }
        }
    }

    // 调用系统拍照
    private void capturePhoto(int requestCode) {
        // The photo is written to external storage, so capture is refused with a toast when no
        // card is mounted.
        if (!FileUtil.isSdCardMounted()) {
            showToast("请插入手机存储卡再使用本功能");
            return;
        }

        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The millisecond timestamp names each photo uniquely under suixinfu/temp. The parent
        // directories are created on first use so the camera has somewhere to write.
        capturePath = Environment.getExternalStorageDirectory().getPath() + "/suixinfu/temp/"
                + System.currentTimeMillis() + ".jpg";
        File file = new File(capturePath);
        if (!file.exists()){
            file.getParentFile().mkdirs();
        } else if (file.exists()){
            file.delete();
        }
        // A second timestamp with the "_com" suffix names the compressed copy, so the raw capture
        // at capturePath is not overwritten.
        outputPath = Environment.getExternalStorageDirectory().getPath() + "/suixinfu/temp/"
                + System.currentTimeMillis() + "_com" + ".jpg";
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // requestCode returns unchanged in onActivityResult and selects which photo slot receives
        // the image.
        startActivityForResult(getImageByCamera,requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful capture is handled. The raw file is compressed into outputPath, and if
        // compression returns null nothing is stored, so the slot stays empty.
        if (resultCode == RESULT_OK) {
            File file = ImageFileUtils.compressImageToFile(capturePath, outputPath, 80);
            if (file == null) {
                return;
            }
            // For codes 1 to 3, the slot's path is set, its placeholder text is hidden, its delete
            // button is shown and the compressed file is decoded as the preview; the delete
            // handlers in onClick reverse each of these steps.
            if (requestCode == 1) {
                frontCardPic = outputPath;
                frontCardText.setVisibility(View.INVISIBLE);
                frontCardDel.setVisibility(View.VISIBLE);
                Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                frontCardImg.setImageBitmap(b);
            } else if (requestCode == 2) {
                backCardPic = outputPath;
                backCardText.setVisibility(View.INVISIBLE);
                backCardDel.setVisibility(View.VISIBLE);
                Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                backCardImg.setImageBitmap(b);
            } else if (requestCode == 3) {
                userPhotoPic = outputPath;
                userPhotoText.setVisibility(View.INVISIBLE);
                userPhotoDel.setVisibility(View.VISIBLE);
                Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                userPhotoImg.setImageBitmap(b);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 如果选择认证银行卡则显示为认证银行卡布局，如果选择认证身份证则显示认证身份证布局
     */
    private void updateCardTypeView() {
        // Shows exactly one of the two forms and checks the matching radio button. It is driven by
        // bankCardChecked, which onCheckedChanged updates.
        if (bankCardChecked) {
            bankCardRadio.setChecked(true);
            idCardLayout.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.VISIBLE);
        } else {
            idCardRadio.setChecked(true);
            idCardLayout.setVisibility(View.VISIBLE);
            bankCardLayout.setVisibility(View.GONE);
        }
    }

    private void initSpinnerData() {
        // Each bank name pairs with the bankCode index of the same position, giving six names for
        // indexes 0 to 5.
        paperTypes.add("身份证号");
        bankNames.add("中国农业银行");
        bankNames.add("中国银行");
        bankNames.add("中国建设银行");
        bankNames.add("中国兴业银行");
        bankNames.add("中国光大银行");
        bankNames.add("中国民生银行");
    }

    /**
     * 校验身份证流程
     */
    private boolean validateIdInput() {
        boolean result = false;

        // Takes the name and ID number either from the input fields or from the session. Both are
        // stored in fields because submitIdCardAuth and gotoSubmitSuccess read them after this
        // method returns.
        if (useInputFields) {
            userName = idUserNameEdit.getText().toString();
            idCardNumber = idCardNoEdit.getText().toString();
        } else {
            userName = UserSession.getInstance().getLoginName();
            idCardNumber = UserSession.getInstance().getIdCardNo();
        }

        // Checks run in order and the first failure shows its dialog and stops the rest: photos,
        // then name length 2 to 20, then a "*" in a typed name, then an exact 18-character number
        // when certType is "0", then IdCardUtils.isValid. The result is true only if the network
        // check also passes.
        if (frontCardPic == null) {
            dialogHelper.showDialog("请拍摄身份证正面照片！");
        } else if (backCardPic == null) {
            dialogHelper.showDialog("请拍摄身份证反面照片！");
        } else if (userPhotoPic == null) {
            dialogHelper.showDialog("请拍摄头像照片！");
        } else if (!InputValidator.checkLengthRange(userName, "用户姓名", 2, 20,
                dialogHelper)) {
            idUserNameEdit.requestFocus();
        } else if (useInputFields&& userName.contains("*")) {
            idUserNameEdit.requestFocus();
            dialogHelper.showDialog("用户名不正确！");
        } else if (certType.equals("0") && !InputValidator.checkExactLength(idCardNumber,
                "身份证号码", 18, dialogHelper)) {
            idCardNoEdit.requestFocus();
        } else if (!IdCardUtils.isValid(idCardNumber)) {
            dialogHelper.showDialog("身份证不正确！");
            idCardNoEdit.requestFocus();
        } else {
            result = InputValidator.checkNetwork(this);
        }
        return result;
    }

    /**
     * 校验银行卡认证流程
     */
    private boolean validateBankInput(){

        boolean result = false;
        // The bank form is validated from its own fields. For certType "0" a number of either 18
        // or 15 characters is accepted before IdCardUtils.isValid; any other type only needs a
        // non-empty number. The card number must be 13 to 25 characters, matching the maxLength of
        // 25 set in ensureHelpers.
        if (!InputValidator.checkLengthRange(userNameEdit.getText(), "用户姓名", 2,
                20, dialogHelper)) {
            // 用户名验证
            userNameEdit.requestFocus();
        } else if (certType.equals("0")
                && !InputValidator.checkLengthOneOf(idCardEdit.getText(),
                        "身份证号码", new Integer[] { 18, 15 },
                        dialogHelper)) {
            // 身份证号码
            idCardEdit.requestFocus();
        } else if (certType.equals("0") && !IdCardUtils
                .isValid(idCardEdit.getText().toString())) {
            dialogHelper.showDialog("身份证不正确！");
            idCardEdit.requestFocus();
        } else if (!certType.equals("0")
                && idCardEdit.getText().length() == 0) {
            dialogHelper.showDialogOfType(2, "证件号码不能为空");
            idCardEdit.requestFocus();
        } else if (!InputValidator.checkLengthRange(bankCardNoEdit.getText(),
                "银行卡号", 13, 25, dialogHelper)) {
            bankCardNoEdit.requestFocus();
        } else {
            result = InputValidator.checkNetwork(this);
        }

        return result;
    }

    /**
     * 身份证图片验证流程
     */
    private void submitIdCardAuth(){
        // validateIdInput must succeed first, because it fills userName and idCardNumber, which
        // are used here. The card type is sent as "0" whatever certType holds, and the version
        // comes from bankAuthRequest. The loading dialog opened here is closed in onResult.
        if(validateIdInput()){
            picParams.put("certifIdPic1", frontCardPic);
            picParams.put("certifIdPic2", backCardPic);
            picParams.put("certifIdPic3", userPhotoPic);
            idAuthRequest.setLoginId(com.talvatia.sxf.request.UserSession.getLoginId());
            idAuthRequest.setRemark2(UserLocation.getInstance().getUserName());
            idAuthRequest.setVersion(bankAuthRequest.getAppVersion());
            idAuthRequest.setCardName(userName);
            idAuthRequest.setCardNo(idCardNumber);
            idAuthRequest.setCardType("0");
            idAuthRequest.setParams(picParams);
            loadingDialog.show();
            idAuthRequest.send();
        }
    }

    /**
     * 银行卡认证流程
     */
    private void submitBankCardAuth(){
        if (validateBankInput()) {
            // The terminal id is set only when a session id exists. The login id is sent as ""
            // unless the cookie is locked. bankCode and certType carry their current values, which
            // start as "080103" and "0".
            if (SuiXinFuApplication.sessionId != null) {
                bankAuthRequest.setTerminalId(SuiXinFuApplication.sessionId);
            }

            if (com.talvatia.sxf.request.UserSession.isCookieLocked()) {
                bankAuthRequest.setLoginId(com.talvatia.sxf.request.UserSession.getLoginId());
            } else {
                bankAuthRequest.setLoginId("");
            }
            bankAuthRequest.setVersion(bankAuthRequest.getAppVersion());
            bankAuthRequest.setOwnerNo(bankCardNoEdit.getText().toString());
            bankAuthRequest.setOwnerName(userNameEdit.getText().toString());
            bankAuthRequest.setOwnerCertNo(idCardEdit.getText().toString());
            bankAuthRequest.setOwnerUk(bankCode);
            bankAuthRequest.setOwnerCertType(certType);
            loadingDialog.show();
            bankAuthRequest.send();
        }
    }

    /**
     * 认证结果回调
     */
    @Override
    public void onResult(String resultCode, String errorMessage) {
        // Receives idAuthRequest's result, because ensureHelpers registers this activity as its
        // callback. "0000" means success; otherwise the server message is shown, or a fixed
        // network hint when that message is blank.
        loadingDialog.cancel();
        if ("0000".equals(resultCode)) {
            gotoSubmitSuccess();
        } else {
            dialogHelper.showDialog(!InputValidator.isNotBlank(errorMessage) ? "拍照认证失败，请检验网络" : errorMessage);
        }
    }

    /**
     * 认证提交成功
     */
    private void gotoSubmitSuccess() {
        // Stores the submitted name and number with realNameStatus "0". On the next loadUserInfo,
        // status "0" shows the read-only ID form with the awaiting-review message.
        UserSession.getInstance().setLoginName(userName);
        UserSession.getInstance().setIdCardNo(idCardNumber);
        UserSession.getInstance().setRealNameStatus("0");
        UserSession.getInstance().saveToPreferences();

        Intent intent = new Intent(this, TransSuccessActivity.class);
        intent.putExtra("result_title", "资料已提交，等待审核");
        // fromActivity is the extra read in onResume, passed on so the success screen knows where
        // the flow started.
        intent.putExtra("from_activity", fromActivity);
        startActivity(intent);
        finish();
    }

    /**
     * Uses findViewById, so it needs the layout set up by setupTitleBar in onCreate. It looks up
     * every view, attaches the click and checked-change listeners and configures the input fields
     * and spinners.
     */
    protected void ensureHelpers() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);
        realMessage = (TextView) findViewById(R.id.real_message);
        realSelectLayout = (LinearLayout) findViewById(R.id.real_select_layout);
        idCardPicLayout = findViewById(R.id.id_card_pic_layout);
        bankCardLayout = findViewById(R.id.bank_card_layout);
        idCardLayout = findViewById(R.id.id_card_layout);
        bankCardRadio = (RadioButton) findViewById(R.id.bank_card_real);
        idCardRadio = (RadioButton) findViewById(R.id.id_card_real);

        idCardNoEdit = (PromptEditText) findViewById(R.id.id_card_no);
        idUserNameEdit = (PromptEditText) findViewById(R.id.id_user_name);

        frontCardImg = (ImageView) findViewById(R.id.front_card_img);
        backCardImg = (ImageView) findViewById(R.id.back_card_img);
        userPhotoImg = (ImageView) findViewById(R.id.user_photo_img);
        frontCardText = (TextView) findViewById(R.id.front_card_text);
        backCardText = (TextView) findViewById(R.id.back_card_text);
        userPhotoText = (TextView) findViewById(R.id.user_photo_text);
        frontCardDel = findViewById(R.id.front_card_del);
        backCardDel = findViewById(R.id.back_card_del);
        userPhotoDel = findViewById(R.id.user_photo_del);
        frontCardDel.setVisibility(View.GONE);
        backCardDel.setVisibility(View.GONE);
        userPhotoDel.setVisibility(View.GONE);
        backCardImg.setOnClickListener(this);
        frontCardImg.setOnClickListener(this);
        userPhotoImg.setOnClickListener(this);
        frontCardDel.setOnClickListener(this);
        backCardDel.setOnClickListener(this);
        userPhotoDel.setOnClickListener(this);

        idCardRadio.setOnCheckedChangeListener(this);

        bankCardRadio.setOnCheckedChangeListener(this);

        idUserNameEdit.setMaxLength(20);
        idUserNameEdit.setPromptText("用户姓名：");
        idUserNameEdit.setHint("请填写中文全名");
        idUserNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        idCardNoEdit.setMaxLength(19);
        idCardNoEdit.setHint("请填写证件号码");
        idCardNoEdit.setPromptText("证件号码：");
        // With bankCardChecked false, this shows the ID form; the statements at the end of this
        // method then also hide the selector row.
        updateCardTypeView();

        userNameEdit = (PromptEditText) findViewById(R.id.user_name);
        userNameEdit.setMaxLength(20);
        userNameEdit.setPromptText("用户姓名：");
        userNameEdit.setHint("请填写中文全名");
        userNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        papersTypeSpinner = (PromptSelectSpinner) findViewById(R.id.papers_type);
        papersTypeSpinner.setPromptText("证件类型：");
        papersTypeSpinner
                .setOnClickSelectItemListener(new RealNameFirstSelectionListener(
                        this));
        papersTypeSpinner.setListValue(paperTypes);
        papersTypeSpinner.setDefaultText((String) paperTypes.get(0));
        papersTypeSpinner.setSelectTitle("选择证件类型");

        idCardEdit = (PromptEditText) findViewById(R.id.id_card);
        idCardEdit.setMaxLength(19);
        idCardEdit.setHint("请填写证件号码");
        idCardEdit.setPromptText("证件号码：");

        bankNameSpinner = (PromptSelectSpinner) findViewById(R.id.bank_name);
        bankNameSpinner.setPromptText("银行名称：");
        bankNameSpinner
                .setOnClickSelectItemListener(new RealNameSecondSelectionListener(
                        this));
        bankNameSpinner.setListValue(bankNames);
        bankNameSpinner.setDefaultText((String) bankNames.get(0));
        bankNameSpinner.setSelectTitle("选择银行名称");

        bankCardNoEdit = (PromptEditText) findViewById(R.id.bank_card_no);
        bankCardNoEdit.setMaxLength(25);
        bankCardNoEdit.setInputType(0x64);
        bankCardNoEdit.setPromptText("银行卡号：");
        bankCardNoEdit.setHint("请填写银行卡号");
        bankCardNoEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        findViewById(R.id.real_name_auth_submit).setOnClickListener(this);

        // picParams is created here, so submitIdCardAuth depends on this method having run.
        bankAuthRequest.setCallback(authListener);
        picParams = new HashMap();
        idAuthRequest.setCallback(this);

        // Hiding the bank layout and the selector means the ID-card form is what appears on entry,
        // regardless of the radio buttons.
        bankCardLayout.setVisibility(View.GONE);
        realSelectLayout.setVisibility(View.GONE);

        // When no-card payment is open, both ID fields are made non-editable, so the session
        // values prefilled by loadUserInfo cannot be changed.
        if(UserSession.getInstance().isOpenNoCardPay()) {
            idUserNameEdit.setEditable(false);
            idCardNoEdit.setEditable(false);
        }
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton button, boolean flag) {
        // Only the bank radio's state sets bankCardChecked; events from the ID radio just refresh
        // the view with the current flag.
        if (button.getId() == R.id.bank_card_real) {
            bankCardChecked = flag;
        }
        updateCardTypeView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.home_btn:
            startActivityReorder(new Intent(this, IndexActivity.class));
            break;
        case R.id.front_card_img:
            // Request codes 1, 2 and 3 must match the slots that onActivityResult fills: front,
            // back and portrait.
            capturePhoto(1);
            break;

        case R.id.front_card_del:
            // Clearing the path empties the slot, so validateIdInput blocks submission until the
            // photo is taken again.
            frontCardPic = null;
            frontCardImg.setImageBitmap(null);
            frontCardDel.setVisibility(View.GONE);
            frontCardText.setVisibility(View.VISIBLE);
            break;

        case R.id.back_card_img:
            capturePhoto(2);
            break;

        case R.id.back_card_del:
            backCardPic = null;
            backCardImg.setImageBitmap(null);
            backCardDel.setVisibility(View.GONE);
            backCardText.setVisibility(View.VISIBLE);
            break;

        case R.id.user_photo_img:
            capturePhoto(3);
            break;

        case R.id.user_photo_del:
            userPhotoPic = null;
            userPhotoImg.setImageBitmap(null);
            userPhotoDel.setVisibility(View.GONE);
            userPhotoText.setVisibility(View.VISIBLE);
            break;

        case R.id.real_name_auth_submit:
            // The form is chosen by bankCardChecked, not by which layout is visible.
            if (bankCardChecked){
                submitBankCardAuth();
            } else {
                submitIdCardAuth();
            }

            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupTitleBar receives the page layout R.layout.real_name, and loadUserInfo looks views
        // up by id, so that call must come first.
        setupTitleBar(R.layout.real_name, R.layout.opr_title_bar, getString(R.string.real_name_auth));
        loadUserInfo();
    }

    @Override
    public void onResume() {
        // Re-read on every resume and set to null when there is no intent; gotoSubmitSuccess
        // forwards it.
        fromActivity = getIntent() == null ? null : getIntent().getStringExtra("from_activity");
        super.onResume();
    }
}
