/*
 * Shows one lottery order fetched by its order number and lets the user bet the same numbers
 * again. Each resume and each refresh tap runs ensureHelpers, which shows the wait dialog and
 * sends a LotteryRequest whose listener is a LotteryOrderDetailCallback holding this activity.
 * initViews first puts loading placeholders in every text row. showDrawNumbers,
 * buildOrderDetailHtml and the visibility helpers turn draw numbers, bet lines and state codes
 * into colored HTML and into shown or hidden rows. The reorder tap converts orderItems into the
 * shared list for the order's game before opening that game's order screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.BetGroupTicket;
import com.talvatia.sxf.model.BetTicket;
import com.talvatia.sxf.model.BookingModel;
import com.talvatia.sxf.model.DirectBetModel;
import com.talvatia.sxf.model.HistoryList;
import com.talvatia.sxf.model.ItemListManager;
import com.talvatia.sxf.model.SessionList;
import com.talvatia.sxf.request.LotteryRequest;
import com.talvatia.sxf.request.OrderDetailListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LotteryUtils;
import com.talvatia.sxf.util.MenuConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LotteryOrderDetailActivity extends AbstractActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.again_touzhu:
                // With no order items a toast is shown and nothing opens.
                if (orderItems == null || orderItems.size() < 1) {
                    showToast("加载彩票数据失败，请重新刷新");
                } else {
                    Intent intent = new Intent();
                    // lotteryType picks the game: ssq, dlt and 3d each get their own order screen,
                    // an issue extra from LotteryUtils and a shared list that is filled before
                    // startActivity.
                    if (lotteryType.equals("ssq")) {
                        intent.setClass(this, LotteryDoubleBallOrderActivity.class);
                        intent.putExtra("ssqIssue", LotteryUtils.findItemByKey("ssq"));
                        convertToDoubleBallOrders();
                    } else if (lotteryType.equals("dlt")) {
                        intent.setClass(this, LotterySuperLottoOrderActivity.class);
                        intent.putExtra("dltIssue", LotteryUtils.findItemByKey("dlt"));
                        convertToSuperLottoOrders();
                    } else if (lotteryType.equals("3d")) {
                        intent.setClass(this, LotteryFuCai3DOrderActivity.class);
                        intent.putExtra("fc3dIssue", LotteryUtils.findItemByKey("3d"));
                        convertToFuCai3DOrders();
                    }
                    startActivity(intent);
                }
                break;
            case R.id.lottery_home:
                startActivity(new Intent(this, LotteryActivity.class));
                break;
            case R.id.lottery_draw:
                startActivity(new Intent(this, LotteryDrawActivity.class));
                break;
            case R.id.lottery_me:
                startActivity(new Intent(this, LotteryMeActivity.class));
                break;
            case R.id.lottery_more:
                startActivity(new Intent(this, LotteryMoreActivity.class));
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_refresh:
                // Refresh resends the detail request with the current order number.
                ensureHelpers();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleResId = R.string.lottery_order_detail;
        setupTitleBar(R.layout.lottery_order_detail, R.layout.lottery_title_bar_refresh, getString(R.string.lottery_order_detail));

        initViews();

    }

    /**
     * Created with the object, so it exists before onResume hands it to orderPresenter.
     */
    private OrderDetailListener presenterCallback = new LotteryOrderDetailCallback(this);

    @Override
    protected void onResume() {
        // Set on every resume, before the request goes out.
        MenuConfig.tag = MenuConfig.closeTag;
        ensureHelpers();
        super.onResume();
    }

    private void ensureHelpers() {
        // The listener is re-attached on every call and the order number is reread from the
        // intent; without extras orderNo keeps its last value, which starts empty.
        orderPresenter.setOrderDetailListener(presenterCallback);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("OrderNo");
        }
        // The login id is sent only while UserSession reports the cookie locked; otherwise an
        // empty lid goes out.
        if (UserSession.isCookieLocked()) {
            orderPresenter.setLid(UserSession.getLoginId());
        } else {
            orderPresenter.setLid("");
        }
        orderPresenter.setOrderId(orderNo);
        orderPresenter.setVer(orderPresenter.getAppVersion());

        // loadingDialog17 is built in initViews, which onCreate runs before any resume, so it
        // exists here.
        loadingDialog17.show();
        orderPresenter.send();
    }


    void setSettledViews(String transfer) {
        // Codes 3 and 5 show the prize, settle flag, transfer state and multiple rows; any other
        // value hides all four.
        if (transfer.equals("3") || transfer.equals("5")) {
            prizeAmtText.setVisibility(View.VISIBLE);
            settleFlagText.setVisibility(View.VISIBLE);
            transferStateText.setVisibility(View.VISIBLE);
            multiplesText.setVisibility(View.VISIBLE);
        } else {
            prizeAmtText.setVisibility(View.GONE);
            settleFlagText.setVisibility(View.GONE);
            transferStateText.setVisibility(View.GONE);
            multiplesText.setVisibility(View.GONE);
        }
    }

    private void initViews() {

        loadingDialog17 = new WaitDialog(this);

        dialog = new MessageDialogHelper(this);

        findViewById(R.id.again_touzhu).setOnClickListener(this);

        drawLayout = (LinearLayout) findViewById(R.id.draw);
        drawNumberText = (TextView) findViewById(R.id.drow_lettery);
        batchCodeText = (TextView) findViewById(R.id.lottery_no_batch_code);
        orderNoText = (TextView) findViewById(R.id.order_no);
        orderTimeText = (TextView) findViewById(R.id.new_order_time);
        orderAmtText = (TextView) findViewById(R.id.order_amt);
        prizeAmtText = (TextView) findViewById(R.id.order_prize_amt);
        stateText = (TextView) findViewById(R.id.order_state);
        transferStateText = (TextView) findViewById(R.id.transfer_state);
        multiplesText = (TextView) findViewById(R.id.order_multiples);
        numText = (TextView) findViewById(R.id.order_num);
        superAddText = (TextView) findViewById(R.id.is_super_add);
        // The super-add row and the settle image start hidden, and neither is made visible again
        // in this class.
        superAddText.setVisibility(View.GONE);
        openDrawTitleText = (TextView) findViewById(R.id.open_draw_title);
        betCodeText = (TextView) findViewById(R.id.betcode);
        openDateText = (TextView) findViewById(R.id.open_date);
        settleFlagText = (TextView) findViewById(R.id.order_settle_flag);

        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        // Every row starts with a loading placeholder, with labels in one color and values in
        // another.
        batchCodeText.setText(Html.fromHtml("彩种期次载入中"));
        orderNoText.setText(Html.fromHtml("<font color='#013893'>订&nbsp;&nbsp;单&nbsp;&nbsp;号:</font> <font color='#4f5151'>载入中</font>"));
        orderTimeText.setText(Html.fromHtml("<font color='#013893'>支付时间:</font> <font color='#4f5151'>载入中</font>"));
        orderAmtText.setText(Html.fromHtml("<font color='#013893'>支付金额:</font> <font color='#4f5151'>载入中</font>"));
        prizeAmtText.setText(Html.fromHtml("<font color='#013893'>中奖金额:</font> <font color='#4f5151'> 载入中</font>"));
        stateText.setText(Html.fromHtml("<font color='#013893'>订单状态:</font> <font color='#4f5151'>载入中</font>"));
        settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#4f5151'>载入中</font>"));
        transferStateText.setText(Html.fromHtml("<font color='#013893'>返奖状态:</font> <font color='#4f5151'>载入中</font>"));
        multiplesText.setText(Html.fromHtml("<font color='#013893'>订单倍数:</font> <font color='#4f5151'> 载入中</font>"));
        numText.setText(Html.fromHtml("<font color='#013893'>订单注数:</font> <font color='#4f5151'> 载入中</font>"));
        superAddText.setText(Html.fromHtml("<font color='#013893'>是否追加:</font> <font color='#4f5151'>载入中</font>"));
        openDrawTitleText.setText(Html
                .fromHtml("<font color='#ea6212'>温馨提示:</font><br/><font color='#4f5151'>如中奖,万元以上的奖金将有专人通知,万元以下奖金将打入您的示例科技账户。</font>"));
        openDateText.setText(Html.fromHtml("<font color='#013893'>开奖时间:</font> <font color='#4f5151'> 载入中</font>"));
        settleFlagImage = (ImageView) findViewById(R.id.isSettleFlag);
        settleFlagImage.setVisibility(View.GONE);
    }

    TextView openDrawTitleText;
    TextView betCodeText;
    TextView openDateText;
    TextView settleFlagText;

    /**
     * The constructor argument is passed as given; the request fields are set in ensureHelpers
     * before each send.
     */
    LotteryRequest orderPresenter = new LotteryRequest(3);

    MessageDialogHelper dialog;


    WaitDialog loadingDialog17;

    ImageView settleFlagImage;

    TextView orderNoText;

    TextView orderTimeText;

    TextView orderAmtText;

    TextView prizeAmtText;

    TextView stateText;

    TextView transferStateText;

    TextView multiplesText;

    TextView numText;

    TextView superAddText;

    TextView batchCodeText;

    private TextView drawNumberText;

    private LinearLayout drawLayout;

    /**
     * Stays empty when the intent carries no OrderNo.
     */
    String orderNo = "";

    /**
     * Compared against ssq, dlt and 3d in onClick.
     */
    String lotteryType;

    private Button refreshButton, backButton;


    /**
     * Elements are cast to BookingModel by the converters and by buildOrderDetailHtml.
     */
    List orderItems;

    final void setTransferVisible(String orderState) {
        // State 1 shows the prize and transfer rows; any other value, null included, hides them.
        if ("1".equals(orderState)) {
            prizeAmtText.setVisibility(View.VISIBLE);
            transferStateText.setVisibility(View.VISIBLE);
        } else {
            prizeAmtText.setVisibility(View.GONE);
            transferStateText.setVisibility(View.GONE);
        }
    }

    // 开奖号码：特别号码用蓝色，其余用红色
    final void showDrawNumbers(String drawNumbers, String lotteryCode) {
        // Bars become commas so both parts split together. Example: ssq 01,02,03,04,05,06|07 gives
        // seven items shown as 01 02 03 04 05 06|07 with 07 blue, and dlt 01,02,03,04,05|06,07
        // shows 01 02 03 04 05|06 07 with 06 and 07 blue. A three-item 3d draw has index 3, past
        // its last item, so all three show red, each followed by a space.
        String[] drawArray = drawNumbers.replace("|", ",").split(",");
        // index is the position coloured blue (for dlt, it and every later one): 6 for ssq, 5 for
        // dlt, 3 for 3d, and 0 for any other code, which makes the first number blue.
        int index = 0;
        if (lotteryCode.equals("ssq")) {
            index = 6;
        } else if (lotteryCode.equals("dlt")) {
            index = 5;
        } else if (lotteryCode.equals("3d")) {
            index = 3;
        }
        StringBuffer buffer = new StringBuffer();
        if (drawArray != null && drawArray.length > 0) {
            for (int i = 0; i < drawArray.length; i++) {
                if (index == i || (lotteryCode.equals("dlt") && i > index)) {
                    if (i > index) {
                        buffer.append(" ");
                    }
                    buffer.append("<font color='#0000FF'>").append(drawArray[i]).append("</font>");
                } else {
                    buffer.append("<font color='#ff0000'>").append(drawArray[i]).append("</font>");
                    // The '|' separator follows the item just before index only when that item is
                    // past position 3. So ssq gets it after item 5 and dlt after item 4, but 3d
                    // never does. Every other red item is followed by a space, and a blue one by
                    // nothing, though a later blue one is preceded by a space.
                    if (i > 3 && i == index - 1) {
                        buffer.append("|");
                    } else {
                        buffer.append(" ");
                    }
                }
            }
        }
        drawNumberText.setText(Html.fromHtml(buffer.toString()));
    }

    /**
     * @category 将订单对象转换成双色球的对象
     */
    private void convertToDoubleBallOrders() {
        // Clears the shared history list, then refills it with one BetTicket per order item in the
        // same order; every element must be a BookingModel or the cast throws.
        HistoryList historyList = HistoryList.getInstance();
        historyList.clearList();
        List ons = new ArrayList();
        for (int i = 0; i < orderItems.size(); i++) {
            BetTicket onsm = new BetTicket(
                    (BookingModel) orderItems.get(i));
            ons.add(onsm);
        }
        historyList.setList(ons);
    }

    /**
     * @category 将订单对象转换成超级大乐透的对象
     */
    private void convertToSuperLottoOrders() {
        // Same pattern as the double-ball conversion, wrapping each item in a DirectBetModel
        // inside the shared item manager.
        ItemListManager itemListManager = ItemListManager.getInstance();
        itemListManager.clearItems();
        List ons = new ArrayList();
        for (int i = 0; i < orderItems.size(); i++) {
            DirectBetModel onsm = new DirectBetModel(
                    (BookingModel) orderItems.get(i));
            ons.add(onsm);
        }
        itemListManager.setItems(ons);
    }

    /**
     * @category 将订单对象转换成福彩3D的订单对象
     */
    private void convertToFuCai3DOrders() {
        // Same pattern again, wrapping each item in a BetGroupTicket inside the shared session
        // list.
        SessionList sessionList = SessionList.getInstance();
        sessionList.clearList();
        List ons = new ArrayList();
        for (int i = 0; i < orderItems.size(); i++) {
            BetGroupTicket onsm = new BetGroupTicket(
                    (BookingModel) orderItems.get(i));
            ons.add(onsm);
        }
        sessionList.setList(ons);
    }

    public String buildOrderDetailHtml(List infoArray, String hongdanInfo, String lotteryCode, String orderState) {
        // Null or empty input gives an empty string.
        if (infoArray == null || infoArray.size() == 0) {
            return "";
        }
        boolean kaijiang = false;
        // Any non-blank draw string switches to the drawn layout, which highlights matching balls.
        if (hongdanInfo != null && !hongdanInfo.trim().equals("")) {
            kaijiang = true;
        }
        StringBuilder builder = new StringBuilder();
        for (Iterator iterator = infoArray.iterator(); iterator.hasNext(); ) {
            BookingModel orderObject = (BookingModel) iterator.next();
            String drawStatus = "";
            // States 0, 1 and 6 leave the status suffix empty. Otherwise ticket value 1 shows the
            // draw status looked up from getIdNumber, and any other ticket value, 2 and 0
            // included, shows the ticket status text for that value.
            if (!orderState.equals("0") && !orderState.equals("1")
                    && !orderState.equals("6")) {
                if (orderObject.getTicketNo().equals("1")) {
                    drawStatus = "(" + LotteryUtils.getDrawStatusText(orderObject.getIdNumber()) + ")";
                } else if (orderObject.getTicketNo().equals("2") || orderObject.getTicketNo().equals("0")) {
                    drawStatus = "(" + LotteryUtils.getTicketStatusText(orderObject.getTicketNo()) + ")";
                } else {
                    drawStatus = "(" + LotteryUtils.getTicketStatusText(orderObject.getTicketNo()) + ")";
                }
            }
            // Without draw numbers every game shows its numbers with commas turned into spaces,
            // then the play type name, the note count followed by 注, and the status.
            if (!kaijiang) {
                builder.append(orderObject.getOrderNo().replace(",", " ")
                        + " "
                        + LotteryUtils.getPlayTypeName(lotteryCode,
                        "0", orderObject.getPassengerName())
                        + " " + orderObject.getCardNo() + "注" + drawStatus);
                builder.append("<br/>");
            } else {
                if (lotteryCode.equals("ssq")
                        || lotteryCode.equals("dlt")) {
                    // For ssq and dlt both the bet and the draw must contain '|'; the part before
                    // the first one holds the red balls and the part after it the blue. A bet ball
                    // is colored only if the same string appears in the matching part of the draw.
                    String[] redBall = orderObject.getOrderNo().substring(0,
                            orderObject.getOrderNo().indexOf("|")).split(",");
                    String[] blueBall = orderObject.getOrderNo().substring(
                            orderObject.getOrderNo().indexOf("|") + 1).split(",");
                    String[] redBallOfPrize = hongdanInfo.substring(0,
                            hongdanInfo.indexOf("|")).split(",");
                    String[] blueBallOfPrize = hongdanInfo.substring(
                            hongdanInfo.indexOf("|") + 1).split(",");
                    int index = 0;
                    for (int i = 0; i < redBall.length; i++) {
                        if (containsItem(redBall[i], redBallOfPrize)) {
                            builder.append("<font color='#ff0000'>");
                            builder.append(redBall[i]);
                            builder.append("</font>");
                        } else {
                            builder.append(redBall[i]);
                        }
                        // Spaces go between balls but not after the last one. Example: bet
                        // 01,02,03|04 against draw 02,09,10|04 gives 01 02 03|04 with 02 red and
                        // 04 blue.
                        if (index != redBall.length - 1) {
                            builder.append(" ");
                        }
                        index = index + 1;
                    }
                    index = 0;
                    builder.append("|");
                    for (int i = 0; i < blueBall.length; i++) {
                        if (containsItem(blueBall[i], blueBallOfPrize)) {
                            builder.append("<font color='#2000ff'>").append(blueBall[i]).append("</font>");
                        } else {
                            builder.append(blueBall[i]);
                        }
                        if (index != blueBall.length - 1) {
                            builder.append(" ");
                        }
                        index++;
                    }
                    builder.append(" "
                            + LotteryUtils.getPlayTypeName(lotteryCode,
                            "0", orderObject.getPassengerName()) + " "
                            + orderObject.getCardNo() + "注" + drawStatus);
                    builder.append("<br/>");
                } else if (lotteryCode.equals("3d")) {
                    builder.append(orderObject.getOrderNo().replace(",", " ")
                            + " "
                            + LotteryUtils.getPlayTypeName(lotteryCode,
                            "0", orderObject.getPassengerName())
                            + " " + orderObject.getCardNo() + "注" + drawStatus);
                    builder.append("<br/>");
                } else {
                    // Other codes use the plain layout, with an extra space before the status.
                    builder.append(orderObject.getOrderNo().replace(",", " ")
                            + " "
                            + LotteryUtils.getPlayTypeName(lotteryCode,
                            "0", orderObject.getPassengerName())
                            + " " + orderObject.getCardNo() + "注 " + drawStatus);
                    builder.append("<br/>");
                }
            }
        }
        return builder.toString();
    }

    public boolean containsItem(String item, String[] items) {
        // Exact string match, so 1 and 01 differ; null or empty items always give false.
        boolean result = false;
        if (items == null || items.length == 0) {
            return false;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                return true;
            }
        }
        return result;
    }

}
