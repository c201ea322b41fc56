/*
 * Lets the user buy e-commerce gift cards by picking a card type, a face value and a quantity and
 * entering a phone number. scheduleRecheck sends the gift card query. onSuccess turns the returned
 * List into ListResult entries whose items are PayParams, one per face value, and
 * populateCardSpinner then fills the spinners in cascade: card name, then face value, then
 * quantity. The select methods copy the chosen entry's values into string fields, which
 * validateInput, ensureHelpers and getBatteryText read later. PayParams fields are reused: title
 * holds CardAmount, note CardAmountNo, remark SellAmount, detail OriginAmount and status CardNum.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.http.ResultList;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.model.PayParams;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAutoEditText;
import com.talvatia.sxf.view.PromptSelectSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 电商卡购买
 * 
 */
public class EBusinessCardActivity extends QueryFeeActivity implements
      OnClickListener
{
   
   private Button nextButton;
   // 接收卡密的手机号
   private PromptAutoEditText phoneField;
   // 选择电商卡名称spinner
   private PromptSelectSpinner cardNameSpinner;
   // 面额选择spinner
   private PromptSelectSpinner priceSpinner;
   // 购买数量spinner
   private PromptSelectSpinner numSpinner;
   /**
    * Selected quantity as text; ensureHelpers and getBatteryText parse it as an int.
    */
   private String quantity;
   private List quantityOptions = new ArrayList();
   private String cardName;
   private String cardNo;
   private String cardAmountNo;
   /**
    * Holds OriginAmount. It is null until a face value is chosen and set to empty when no face
    * value has stock; validateInput reports these two cases with different messages.
    */
   private String cardAmount;
   private String sellAmount;
   /**
    * Set on the first successful reply, even when the returned list is empty.
    */
   private boolean listLoaded = false;
   private Button refreshButton;
   // 电商卡名称List
   List cardList;
   // 电商卡面额List，存一张电商面额和数量的关系
   List cardAmounts;
   // 电商卡中选中的卡
   ListResult selectedCard;
   
   /**
    * Builds the quantity options from the chosen face value's CardNum, using 0 when none is given,
    * then selects the first option.
    */
   void setupQuantity(PayParams currentCard)
   {
      if (currentCard == null) {
         fillQuantityOptions(0);
      } else {
         fillQuantityOptions(currentCard.getStatus());
      }
      numSpinner.setListValue(quantityOptions);
      numSpinner.setDefaultText((String) quantityOptions.get(0));
      numSpinner.setSelectTitle("购买数量");
      selectQuantity(0);
   }
   
   /**
    * cardAmounts keeps the same order as the spinner labels, so one spinner position indexes both.
    * When nothing has stock, a placeholder label is shown, cardAmount becomes empty, and no face
    * value or quantity is selected.
    */
   void setupCardSpinner(ListResult card)
   {
      List cardCodes = new ArrayList();
      cardAmounts = new ArrayList();
      for (PayParams p : (List<PayParams>) card.getItems()) {
         if (p.getStatus() > 0) {//CardNum值大于0才展示对应的卡面额，否则界面不做展示
            cardCodes.add(p.getTitle());
            cardAmounts.add(p);
         }
         
      }
      if (cardCodes == null || cardCodes.size() == 0) {
         cardCodes.add("暂无卡可兑换");
         cardAmount = "";
      }
      priceSpinner.setListValue(cardCodes);
      priceSpinner.setDefaultText((String) cardCodes.get(0));
      priceSpinner.setSelectTitle("请选择电商卡面额");
      if (cardAmounts.size() > 0) {
         selectCardAmount(0);
         setupQuantity((PayParams) cardAmounts.get(0));
      }
      
   }
   
   /**
    * 构建购买数量列表，最多10个
    * 
    * @param quantityCount 可购数量
    */
   private void fillQuantityOptions(int quantityCount)
   {
      if (quantityOptions == null) {
         quantityOptions = new ArrayList();
      }
      quantityOptions.clear();
      // Examples: 25 in stock gives "1" to "10", 3 gives "1", "2", "3", and 0 gives the single
      // entry "0".
      if (quantityCount >= 10) {
         for (int i = 1; i <= 10; i++) {
            quantityOptions.add(i + "");
         }
      } else {
         if (quantityCount == 0) {
            quantityOptions.add("0");
         } else {
            for (int i = 1; i <= quantityCount; i++) {
               quantityOptions.add(i + "");
            }
         }
      }
      
   }
   
   /**
    * 获取电商卡card
    * 
    * @param position
    */
   @SuppressWarnings("unchecked")
   void selectCard(int position)
   {
      // A position past the end of the list is ignored, so the previous card stays selected.
      if (cardList.size() >= position + 1) {
         cardName = ((ListResult) cardList.get(position)).getCode();
         cardNo = ((ListResult) cardList.get(position)).getMessage();
      }
   }
   
   /**
    * 获取电商卡amount
    * 
    * @param position
    */
   void selectCardAmount(int position)
   {
      // Copies the face value number, original amount and selling price of the chosen entry; an
      // out-of-range position keeps the old values.
      if (cardAmounts.size() >= position + 1) {
         cardAmountNo = ((PayParams) cardAmounts.get(position)).getNote();
         cardAmount = ((PayParams) cardAmounts.get(position)).getDetail();
         sellAmount = ((PayParams) cardAmounts.get(position)).getRemark();
      }
   }
   
   void selectQuantity(int position)
   {
      if (quantityOptions.size() >= position + 1) {
         quantity = (String) quantityOptions.get(position);
      }
   }
   
   /**
    * Looks up and configures the spinners, the phone field (numeric, at most 11 characters), the
    * next and refresh buttons, and the wait dialog.
    */
   private void startDeviceCheck()
   {
      cardNameSpinner = (PromptSelectSpinner) findViewById(R.id.e_business_card_name);
      cardNameSpinner.setPromptText("电商卡名称：");
      cardNameSpinner.setOnClickSelectItemListener(new BusinessCardSelectListener(
            this));
      priceSpinner = (PromptSelectSpinner) findViewById(R.id.e_business_card_price);
      priceSpinner.setPromptText("电商卡面额：");
      priceSpinner.setOnClickSelectItemListener(new BusinessCardItemSelectListener(
            this));
      phoneField = (PromptAutoEditText) findViewById(R.id.recharge_phone_number);
      phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
      phoneField.setMaxLength(11);
      phoneField.setPromptText(R.string.phone_number);
      phoneField.setHint(R.string.click_here_input_phone);
      phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      numSpinner = (PromptSelectSpinner) findViewById(R.id.e_business_card_num);
      numSpinner.setPromptText("购买数量：");
      numSpinner.setOnClickSelectItemListener(new BusinessCardClickListener(
            this));
      nextButton = (Button) findViewById(R.id.e_business_card_next);
      nextButton.setOnClickListener(this);
      bindNavButtons();
      loadingDialog3 = new WaitDialog(this);
      // When UserSession.isCookieLocked() is true, the phone field is prefilled with the login id.
      if (UserSession.isCookieLocked()) {
         phoneField.setText(UserSession.getLoginId());
      }
      
      refreshButton = (Button) findViewById(R.id.btn_refresh);
      refreshButton.setOnClickListener(this);
      
   }
   
   /**
    * Called from onCreate and by the refresh button.
    */
   private void scheduleRecheck()
   {
      sendWithDialog("giftCardMng/queryGiftCard.sxf");
   }
   
   @SuppressWarnings("unchecked")
   private void populateCardSpinner()
   {
      // With a null or empty list nothing is changed, so the earlier spinner contents and
      // selections stay. Otherwise the first card is selected and its face values and quantities
      // cascade from it.
      List items = new ArrayList();
      if (cardList != null && cardList.size() > 0) {
         for (ListResult r : (List<ListResult>) cardList) {
            items.add(r.getCode());
         }
         cardNameSpinner.setListValue(items);
         cardNameSpinner.setDefaultText((String) items.get(0));
         cardNameSpinner.setSelectTitle("请选择电商卡种类");
         if (cardList.size() > 0) {
            selectedCard = (ListResult) cardList.get(0);
            selectCard(0);
            setupCardSpinner(selectedCard);
         }
         
      }
      
   }
   
   private void submitIfValid()
   {
      if (validateInput()) {
         submitQuery();
      }
   }
   
   /**
    * Checks run in order and stop at the first failure: list not loaded or no face value chosen,
    * sold-out type (empty cardAmount), phone length of 11, phone not empty, then checkAgreement.
    */
   private boolean validateInput()
   {
      if (!listLoaded || cardAmount == null) {
         dialogHelper.showErrorDialog("请选择礼品卡");
         return false;
      } else if ("".equals(cardAmount)) {
         dialogHelper.showErrorDialog("此类礼品卡被抢光了");
         return false;
      } else if (!InputValidator.checkLength(phoneField.getText(),
            "手机号码",
            11,
            dialogHelper)) {
         phoneField.requestFocus();
         return false;
      } else if (!InputValidator.checkNotEmpty(phoneField.getText(),
            "手机号码",
            dialogHelper)) {
         phoneField.requestFocus();
         return false;
      } else if (!checkAgreement()) {
         return false;
      } else {
         return true;
      }
   }
   
   @Override
   protected void ensureHelpers()
   {
      serviceType = TransactionType.BusinessCard;
      // transAmount is the selling price times the quantity, e.g. SellAmount "95" with quantity
      // "2" gives "190". Integer.parseInt throws NumberFormatException if either string is null or
      // not a whole number.
      transAmount = String.valueOf(Integer.parseInt(sellAmount)
            * Integer.parseInt(quantity));
   }
   
   @Override
   @SuppressWarnings("unchecked")
   protected void onSuccess(ResultMap bundle)
   {
      // Set before parsing, so a reply that fails later in this method still counts as loaded.
      listLoaded = true;
      ResultList cards = bundle.getList("List");
      cardList = new ArrayList();
      if (cards != null && cards.size() > 0) {
         
         for (int i = 0; i < cards.size(); i++) {
            ResultMap cardItem = cards.getMap(i);
            ListResult card = new ListResult();
            card.setCode(String.valueOf(cardItem.getString("CardName")));
            card.setMessage(String.valueOf(cardItem.getString("CardNo")));
            ResultList details = cardItem.getList("CardList");
            List pString = new ArrayList();
            for (int j = 0; j < details.size(); j++) {
               PayParams param = new PayParams();
               param.setTitle(String.valueOf(details.getMap(j)
                     .get("CardAmount")));
               param.setNote(String.valueOf(details.getMap(j)
                     .get("CardAmountNo")));
               param.setRemark(String.valueOf(details.getMap(j)
                     .get("SellAmount")));
               param.setDetail(String.valueOf(details.getMap(j)
                     .get("OriginAmount")));
               // CardNum must be an integer string; otherwise parseInt throws and the rest of this
               // method does not run.
               param.setStatus(Integer.parseInt(String.valueOf(details.getMap(j)
                     .get("CardNum"))));
               pString.add(param);
            }
            card.setItems(pString);
            cardList.add(card);
         }
      }
      // Called only after every card and face value has been built, so the spinners see the
      // complete list.
      populateCardSpinner();
   }
   
   @Override
   protected void getBatteryText()
   {
      // The exchange amount is OriginAmount times quantity and the pay amount is SellAmount times
      // quantity, both formatted with formatAmount; e.g. OriginAmount 100 with quantity 3 gives
      // 300.
      StringBuilder cardInfo = new StringBuilder();
      cardInfo.append(getString(R.string.phoneno_to_receive_card_pwd))
            .append(phoneField.getText().toString()).append("\n")
            .append(getString(R.string.business_card_nm)).append(cardName)
            .append("\n").append(getString(R.string.exchange_amt))
            .append(InputValidator.formatAmount(String.valueOf(Integer.parseInt(cardAmount)
                  * Integer.parseInt(quantity)))).append("\n")
            .append(getString(R.string.pay_amount))
            .append(InputValidator.formatAmount(String.valueOf(Integer.parseInt(sellAmount)
                  * Integer.parseInt(quantity))));
      requestBundle.putValue("IPno", phoneField.getText().toString());
      requestBundle.putValue("Mno", cardNo);
      requestBundle.putValue("Cno", cardAmountNo);
      requestBundle.putValue("GdNum", quantity);
      // Amt reuses transAmount from ensureHelpers, so that method must have run before this one.
      requestBundle.putValue("Amt", transAmount);
      extras.putString("trans_order_info_str", cardInfo.toString());
   }
   
   @Override
   public void onClick(View view)
   {
      // The parent's click handling runs before the two buttons handled here.
      super.onClick(view);
      switch (view.getId()) {
         case R.id.e_business_card_next:
            submitIfValid();
            break;
         case R.id.btn_refresh:
            scheduleRecheck();
            break;
         default:
            break;
      }
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setupTitleBar(R.layout.e_business_card,
            R.layout.lottery_title_bar_refresh,
            getString(R.string.e_business_card));
      startDeviceCheck();
      scheduleRecheck();
   }
   
   @Override
   protected void onResume()
   {
      // Set before super.onResume, so the parent sees this screen's tag, business code and title.
      MenuConfig.tag = "EBusinessCardActivity";
      businessCode = "giftCard";
      titleResId = R.string.e_business_card;
      super.onResume();
   }
   
}
