/*
 * Shared base for the lottery bet-order screens. It wires up the order list, the buttons, the
 * multiple field and the agreement box, leaves filling the orders and several actions to
 * subclasses, and works out the price shown and sent. On create and on every resume,
 * refreshOrderList clears orders and calls startDeviceCheck. If orders is still empty after that
 * the screen finishes; otherwise the adapter and price text are rebuilt. noteCount and multiple
 * feed both the displayed total, at 2 per note, and the transaction amount set by prepareOrder.
 * The pay button runs checkAndPay, which ends in the inherited submitQuery.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.DoubleBallOrderAdapter;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LotteryOrderBaseActivity extends QueryFeeActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Inflated footer row that holds the agreement checkbox and explanation views; it must exist
     * before those children are looked up in initViews.
     */
    protected View footerView;
    protected ListView orderList;
    /**
     * Raw list handed to the adapter built in refreshOrderList; its size is the bet count that
     * checkAndPay limits to 100.
     */
    protected List orders = new ArrayList<>();
    protected TextView orderInfoText;
    protected Button addDoubleBallButton;
    protected Button payButton;
    protected Button backButton;
    protected Button refreshButton;
    protected Button cleanButton;
    protected CheckBox agreeCheckBox2;
    protected EditText multipleEdit;

    /**
     * Price inputs: each note costs 2, and totalAmount caches noteCount * 2 * multiple for display
     * and for the limit checks in checkAndPay. multiple starts at 1 to match the "1" put into
     * multipleEdit.
     */
    protected int noteCount = 0;
    protected int multiple = 1;
    protected int totalAmount = 0;

    protected String[] deleteLabels = {"\u5220\u9664"};

    /**
     * Built at construction with this activity and attached to multipleEdit in initViews.
     */
    protected TextWatcher multipleWatcher = new MultipleTextWatcher(this);

    /**
     * Called by refreshOrderList right after orders is cleared; whatever orders holds when it
     * returns decides whether the screen stays open.
     */
    public abstract void startDeviceCheck();

    protected abstract void addDoubleBall();

    /**
     * Called with 1 from the auto-bet click, which then runs refreshOrderList.
     */
    protected abstract void addAutoBets(int count);

    protected abstract void scheduleRecheck();

    protected abstract void openOrderDetail(Intent intent);

    protected abstract void onRefresh();

    protected abstract void handleOrderAction(int monthPosistion);

    protected void initLongClickListener() {
        // Long presses on rows go to a listener holding this activity; call this only once
        // orderList exists, as onCreate does after initViews.
        orderList.setOnItemLongClickListener(new OrderItemLongClickListener(this));
    }

    protected void initViews() {
        cleanButton = (Button) findViewById(R.id.cleanOrder);
        cleanButton.setOnClickListener(this);
        // The footer is inflated with no parent and added to the list before any adapter is set,
        // which older ListView versions require for footers.
        footerView = getLayoutInflater().inflate(R.layout.lettery_order_list_footer, null);
        orderList = (ListView) findViewById(R.id.lottery_double_order_list);
        // A transparent selector, so tapped rows show no highlight.
        orderList.setSelector(new ColorDrawable(0));
        orderList.addFooterView(footerView);
        orderList.setOnItemClickListener(this);
        addDoubleBallButton = (Button) findViewById(R.id.addNewDoubleBall);
        addDoubleBallButton.setOnClickListener(this);
        payButton = (Button) findViewById(R.id.pay_double_ball_order);
        payButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        // The refresh button is relabelled here; its click runs onRefresh and then opens the
        // lottery explanation screen.
        refreshButton.setText("\u5e2e\u52a9");
        orderInfoText = (TextView) findViewById(R.id.double_ball_order_info);
        multipleEdit = (EditText) findViewById(R.id.multiple_number);
        // The text is set before the watcher is added, so this initial value does not trigger it.
        multipleEdit.setText("1");
        multipleEdit.addTextChangedListener(multipleWatcher);
        // Looked up in the footer, not the activity layout; it starts checked, and the listener is
        // attached after setChecked so the initial state raises no callback.
        agreeCheckBox2 = (CheckBox) footerView.findViewById(R.id.read_talvatia_xieyi);
        agreeCheckBox2.setChecked(true);
        agreeCheckBox2.setOnCheckedChangeListener(this);
        // This view shares the click handler and leads to addAutoBets(1).
        View yishuaExplainText = findViewById(R.id.addNewAutoDoubleBall);
        yishuaExplainText.setOnClickListener(this);
    }

    protected void refreshOrderList() {
        // Clearing first means the list holds only what startDeviceCheck puts back on this pass.
        if (orders != null) {
            orders.clear();
        }
        startDeviceCheck();
        if (orders != null && orders.size() > 0) {
            // A fresh adapter is made on each refresh. Example: 5 notes at multiple 3 give
            // totalAmount 30, shown as 2 * 5 * 3 = 30 with the total in orange.
            orderList.setAdapter(new DoubleBallOrderAdapter(this, orders));
            totalAmount = noteCount * 2 * multiple;
            orderInfoText.setText(Html.fromHtml("2\u5143 * " + noteCount + "\u6ce8 * " + multiple
                    + "\u500d = <font color=#FF8C00> \uffe5" + totalAmount
                    + "</font> \u5143"));
        } else {
            // An empty order list closes the screen, so coming back to it through onResume with no
            // orders also leaves.
            finish();
        }
    }

    protected final void prepareOrder() {
        // Sets the inherited transaction fields. transAmount is a string in hundredths, made by
        // appending "00" to the total; for example, 3 notes at multiple 2 give 12 and then "1200".
        // The product is computed as an int before the concatenation because * binds tighter than
        // +.
        serviceType = TransactionType.BuyLottery;

        transAmount = noteCount * 2 * multiple + "00";
    }

    /**
     * Builds a multi-line summary of one order, stored in extras under trans_order_info_str, and
     * copies the same fields unformatted into requestBundle. The model's getters carry lottery
     * data: getFlightNo the game code, getDepartCity the batch code, getMobile the draw time,
     * getDepartDate the bet count, getDepartTime the multiple, getArriveCity the amount and
     * getStatus the bet content.
     */
    protected final void saveOrderInfo(OrderDetailModel orderDetailModel) {
        StringBuilder infoStringBuilder = new StringBuilder();
        infoStringBuilder.append(getString(R.string.lottery_no))
                .append(LotteryUtils.getGameName(orderDetailModel.getFlightNo()))
                .append("\n")
                .append(getString(R.string.lottery_batchCode))
                .append(orderDetailModel.getDepartCity()) // 期号
                .append("\n")
                .append(getString(R.string.lottery_award_time)).append(
                        InputValidator.toDateTimeText(orderDetailModel.getMobile())) // 开奖时间
                .append("\n").append(getString(R.string.lottery_betNum))
                .append(orderDetailModel.getDepartDate())
                .append("\n").append(getString(R.string.lottery_multiples))
                .append(orderDetailModel.getDepartTime()) // 倍数
                .append("\n").append(getString(R.string.lottery_amt))
                .append(InputValidator.formatAmount(orderDetailModel.getArriveCity())); // 金额

        extras.putString("trans_order_info_str", infoStringBuilder.toString());

        // The request gets the raw values; only the display text passes the amount and draw time
        // through InputValidator.
        requestBundle.putValue("LotteryNo", orderDetailModel.getFlightNo()); // 彩种
        requestBundle.putValue("BatchCode", orderDetailModel.getDepartCity()); // 期号
        requestBundle.putValue("BetNum", orderDetailModel.getDepartDate());
        requestBundle.putValue("BetMultiples", orderDetailModel.getDepartTime()); // 投注倍数
        requestBundle.putValue("BetNumContent", orderDetailModel.getStatus());
        requestBundle.putValue("Amt", orderDetailModel.getArriveCity()); // 投注总金额
    }


    protected void refreshAmount() {
        // Reads the multiple fresh from the field each time, then rebuilds the total and text as
        // refreshOrderList does. Example: with 4 notes, typing 5 gives 40.
        multiple = Integer.parseInt(multipleEdit.getText().toString());
        totalAmount = noteCount * 2 * multiple;
        orderInfoText.setText(Html.fromHtml("2\u5143 * " + noteCount + "\u6ce8 * " + multiple
                + "\u500d = <font color=#FF8C00> \uffe5" + totalAmount
                + "</font> \u5143"));
    }

    protected void checkAndPay() {
        // Checks run in this order and stop at the first failure: total over 2000 (2000 itself
        // passes), more than 100 orders, total zero or less, agreement unchecked, empty multiple
        // field. Only when all of them pass is the inherited submitQuery called.
        if (totalAmount > 2000) {
            showToast("\u652f\u4ed8\u91d1\u989d\u4e0d\u80fd\u9ad8\u4e8e2000\uff0c\u8bf7\u5220\u9664\u90e8\u5206\u5f69\u7968");
        } else if (orders.size() > 100) {
            showToast("\u6295\u6ce8\u4e0d\u80fd\u8d85\u8fc7100\u7b14\uff0c\u8bf7\u5220\u9664\u90e8\u5206\u5f69\u7968");
        } else if (totalAmount <= 0) {
            showToast("\u5f53\u524d\u6ca1\u6709\u5f69\u7968\u53ef\u4ee5\u652f\u4ed8");
        } else {
            if (agreeCheckBox2.isChecked()) {
                if (multipleEdit.getText() != null
                        && multipleEdit.getText().length() >= 1) {
                    submitQuery();
                } else {
                    showToast("\u8bf7\u9009\u62e9\u6295\u6ce8\u7684\u500d\u6570");
                }
            } else {
                showToast("\u8bf7\u5148\u9605\u8bfb\u793a\u4f8b\u79d1\u6280\u7528\u6237\u670d\u52a1\u534f\u8bae");
            }
        }
    }

    protected void showClearDialog() {
        // Two-button confirmation; both listeners hold this activity, and the positive one also
        // gets the helper the dialog was built from.
        MessageDialogHelper messageDialogHelper = new MessageDialogHelper(this);
        messageDialogHelper.getMessageDialog()
                .setButtonCount(2)
                .setTitleText(R.string.friend_tip_title)
                .setMessage("\u786e\u5b9a\u5220\u9664\u5417\uff1f")
                .setNegativeListener(new OrderBaseCloseClickListener(this))
                .setPositiveListener(new OrderBaseSubmitClickListener(this, messageDialogHelper)).show();
    }

    @Override
    public void showAgreement() {
        // Both views come from the footer; if either is missing nothing changes and the agreement
        // text stays hidden.
        View explainLayoutView = footerView.findViewById(R.id.explain_layout);
        View yishuaExplainView = footerView.findViewById(R.id.yishua_explain);
        if (explainLayoutView != null && yishuaExplainView != null) {
            explainLayoutView.setVisibility(View.VISIBLE);
            TextView yishuaExplainText = (TextView) yishuaExplainView;
            yishuaExplainText
                    .setText("\u6211\u5df2\u9605\u8bfb\u300a\u793a\u4f8b\u79d1\u6280\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b");
            yishuaExplainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Clicks on the text reach the yishua_explain case in onClick.
            yishuaExplainText.setOnClickListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the footer agreement box is handled; setChecked with the state the box already has
        // does not fire this listener again, so there is no loop.
        switch (buttonView.getId()) {
            case R.id.read_talvatia_xieyi:
                agreeCheckBox2.setChecked(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yishua_explain:
                // businessCode is set before the network check, so it stays set even when no page
                // opens.
                businessCode = "gcxy";
                if (!checkNetwork()) {
                    return;
                }
                Intent intent = new Intent(this, ExplainActivity.class);
                startActivityReorder(intent);
                break;
            case R.id.addNewDoubleBall:
                addDoubleBall();
                break;
            case R.id.addNewAutoDoubleBall:
                // Adds one automatic bet, then rebuilds the list and total straight away.
                addAutoBets(1);
                refreshOrderList();
                break;
            case R.id.cleanOrder:// 清空方案
                showClearDialog();
                break;
            case R.id.pay_double_ball_order:
                checkAndPay();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_refresh:
                onRefresh();
                // onRefresh runs before the explanation screen is started.
                Intent explain = new Intent(this, LotteryExplainActivity.class);
                startActivityReorder(explain);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The list is rebuilt before super.onResume. Because onResume follows onCreate,
        // refreshOrderList runs twice on first start.
        refreshOrderList();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleResId = R.string.lottery_center;
        // The layout must be in place before initViews, which finds every view by id.
        setupTitleBar(R.layout.lottery_double_ball_order, R.layout.lottery_title_bar_refresh, getString(R.string.double_ball));

        initViews();

        refreshOrderList();

        // Needs orderList, which initViews assigns.
        initLongClickListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The subclass receives the tapped position under the key index.
        Intent _intent = new Intent();
        _intent.putExtra("index", position);
        openOrderDetail(_intent);
    }

}
