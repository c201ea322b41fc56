/*
 * Fills the lottery order detail screen when the order detail request returns. On retCode "0000"
 * it writes HTML label and value pairs into the activity's TextViews. It picks the prize,
 * draw-state and notice texts by the model's getCardNo() value and then by getCardType(), and
 * shows either the draw numbers or a not-drawn note. It then renders the bet list from the
 * activity's orderPresenter response and records the lottery type. Any other code shows an error
 * dialog instead. The activity's views, presenter and helpers are used directly, so they must
 * exist before this callback fires.
 */
package com.talvatia.sxf.activity;

import android.text.Html;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.model.TicketGroupModel;
import com.talvatia.sxf.request.OrderDetailListener;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.LotteryUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class LotteryOrderDetailCallback implements OrderDetailListener {
    final LotteryOrderDetailActivity activity;

    LotteryOrderDetailCallback(LotteryOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderDetail(String retCode, String msg, OrderDetailModel model) {
        // Cancelled before branching so the spinner closes on both the success and the failure
        // path.
        activity.loadingDialog17.cancel();
        if ("0000".equals(retCode)) {
            // Heading is the game name looked up from getFlightNo(), three spaces, then
            // getDepartCity() wrapped as 第…期.
            activity.batchCodeText.setText(Html.fromHtml(LotteryUtils.getGameName(model.getFlightNo()) + "   第" + model.getDepartCity() + "期"));

            activity.orderNoText.setText(Html.fromHtml("<font color='#013893'>订&nbsp;&nbsp;单&nbsp;&nbsp;号:</font> <font color='#4f5151'> " + model.getOrderId() + "</font>"));
            // Payment time comes from getCabinClass() passed through LotteryUtils.formatDateTime;
            // amounts below all pass through InputValidator.formatAmount.
            activity.orderTimeText.setText(Html.fromHtml("<font color='#013893'>支付时间:</font> <font color='#4f5151'> " + LotteryUtils.formatDateTime(model.getCabinClass()) + "</font>"));
            activity.orderAmtText.setText(Html.fromHtml("<font color='#013893'>支付金额:</font> <font color='#ea6212'> " + InputValidator.formatAmount(model.getArriveCity()) + "</font>"));
            activity.stateText.setText(Html.fromHtml("<font color='#013893'>订单状态:</font> <font color='#ea6212'> " + LotteryUtils.getPaymentStatusText(model.getCardNo()) + "</font>"));

            // getCardNo() "3" is the only value that shows a real prize amount and draw and
            // transfer states; "4" and "5" show dashes plus a notice, and any other value shows
            // dashes only. equals is called on the model value, so getCardNo() is expected to be
            // non-null.
            if (model.getCardNo().equals("3")) {
                // Default prize line; every getCardType() branch below except "0" overwrites it
                // with its own colored version.
                activity.prizeAmtText.setText(Html.fromHtml("<font color='#013893'>中奖金额:</font> <font color='#4f5151'> " + InputValidator.formatAmount(model.getArriveTime()) + "</font>"));
                // Card type "0": the current time is compared with the draw time from getMobile()
                // to choose between a fixed not-drawn text and the lookup text.
                if (model.getCardType().equals("0")) {
                    // 开奖时间未到时显示未开奖
                    String Awarddate = LotteryUtils.formatDateTime(model.getMobile());
                    // parse succeeds only if formatDateTime's output fits this pattern; on
                    // ParseException the catch only prints to stderr and Awarddate1 keeps the time
                    // from its getInstance() call.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Calendar date = Calendar.getInstance();
                    Calendar Awarddate1 = Calendar.getInstance();
                    try {
                        // date is set after Awarddate1 was created, so if parsing failed date is
                        // not earlier than Awarddate1 and the else branch below runs.
                        date.setTime(new Date());
                        Awarddate1.setTime(df.parse(Awarddate));
                    } catch (ParseException e) {
                        System.err.println("格式不正确");
                    }
                    // Negative only while now is earlier than the parsed draw time, which shows
                    // the fixed not-drawn text; equal or later times show getDrawStatusText("0").
                    if (date.compareTo(Awarddate1) < 0) {
                        activity.settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#ea6212'> 未开奖</font>"));

                    } else {
                        activity.settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#ea6212'> " + LotteryUtils.getDrawStatusText(model.getCardType()) + "</font>"));
                    }

                } else if (model.getCardType().equals("1")) {
                    // Types "1" and "2" also set and show a result image; other types leave
                    // settleFlagImage as it was.
                    activity.settleFlagImage.setBackgroundResource(R.drawable.yizhongjiang);
                    activity.settleFlagImage.setVisibility(View.VISIBLE);

                    activity.settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#ea6212'> " + LotteryUtils.getDrawStatusText(model.getCardType()) + "</font>"));
                    activity.prizeAmtText.setText(Html.fromHtml("<font color='#013893'>中奖金额:</font> <font color='#ea6212'> " + InputValidator.formatAmount(model.getArriveTime()) + "</font>"));
                } else if (model.getCardType().equals("2")) {
                    activity.settleFlagImage.setBackgroundResource(R.drawable.weizhongjiang);
                    activity.settleFlagImage.setVisibility(View.VISIBLE);
                    activity.settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#4f5151'> " + LotteryUtils.getDrawStatusText(model.getCardType()) + "</font>"));
                    activity.prizeAmtText.setText(Html.fromHtml("<font color='#013893'>中奖金额:</font> <font color='#4f5151'> " + InputValidator.formatAmount(model.getArriveTime()) + "</font>"));
                } else {
                    activity.settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#4f5151'> " + LotteryUtils.getDrawStatusText(model.getCardType()) + "</font>"));
                    activity.prizeAmtText.setText(Html.fromHtml("<font color='#013893'>中奖金额:</font> <font color='#4f5151'> " + InputValidator.formatAmount(model.getArriveTime()) + "</font>"));
                }
                // Transfer state comes from getPassengerName(); the multiple comes from
                // getDepartTime() with a 倍 suffix.
                activity.transferStateText.setText(Html.fromHtml("<font color='#013893'>返奖状态:</font> <font color='#4f5151'> " + LotteryUtils.getPrizeStatusText(model.getPassengerName()) + "</font>"));
                activity.multiplesText.setText(Html.fromHtml("<font color='#013893'>订单倍数:</font> <font color='#4f5151'> " + model.getDepartTime() + "倍</font>"));
            } else if (model.getCardNo().equals("4") || model.getCardNo().equals("5")) {
                activity.prizeAmtText.setText(Html.fromHtml("<font color='#013893'>中奖金额:</font> <font color='#4f5151'> --</font>"));
                activity.settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#4f5151'>--</font>"));
                activity.transferStateText.setText(Html.fromHtml("<font color='#013893'>返奖状态:</font> <font color='#4f5151'>--</font>"));
                activity.multiplesText.setText(Html.fromHtml("<font color='#013893'>订单倍数:</font> <font color='#4f5151'> " + model.getDepartTime() + "倍</font>"));
                if (model.getCardNo().equals("4"))
                    activity.openDrawTitleText.setText(Html.fromHtml("<font color='#ea6212'>温馨提示:</font><br/><font color='#4f5151'>彩票出票失败，购彩金额将返回到您的示例账户，请注意查询！</font>"));
                else if (model.getCardNo().equals("5"))
                    activity.openDrawTitleText.setText(Html.fromHtml("<font color='#ea6212'>温馨提示:</font><br/><font color='#4f5151'>如中奖,万元以上的奖金将有专人通知,万元以下奖金将打入您的示例账户。部分出票失败的购彩金额将返回到您的示例账户，请注意查询！</font>"));

            } else {
                activity.prizeAmtText.setText(Html.fromHtml("<font color='#013893'>中奖金额:</font> <font color='#4f5151'>--</font>"));
                activity.settleFlagText.setText(Html.fromHtml("<font color='#013893'>中奖状态:</font> <font color='#4f5151'>--</font>"));
                activity.transferStateText.setText(Html.fromHtml("<font color='#013893'>返奖状态:</font> <font color='#4f5151'>--</font>"));
                activity.multiplesText.setText(Html.fromHtml("<font color='#013893'>订单倍数:</font> <font color='#4f5151'> " + model.getDepartTime() + "倍</font>"));
            }
            // Set for every status: the bet count from getDepartDate() with a 注 suffix.
            activity.numText.setText(Html.fromHtml("<font color='#013893'>订单注数:</font> <font color='#4f5151'> " + model.getDepartDate() + "注</font>"));
            // Only the "dlt" game reports the add-on choice from getAirline(), where "0" shows 不追加
            // and any other value 追加; other games show 不支持.
            if (model.getFlightNo().equals("dlt"))
                activity.superAddText.setText(Html.fromHtml("<font color='#013893'>是否追加:</font> <font color='#4f5151'> " + (model.getAirline().equals("0") ? "不追加" : "追加") + "</font>"));
            else
                activity.superAddText.setText(Html.fromHtml("<font color='#013893'>是否追加:</font> <font color='#4f5151'>不支持</font>"));

            // substring(0, 16) keeps the first 16 characters of the formatted draw time, for
            // example "yyyy-MM-dd HH:mm" out of "yyyy-MM-dd HH:mm:ss", and needs the string to be
            // at least 16 long.
            activity.openDateText.setText(Html.fromHtml("<font color='#4f5151'>开奖时间:</font> <font color='#4f5151'> " + LotteryUtils.formatDateTime(model.getMobile()).substring(0, 16) + "</font>"));

            // Null or empty draw numbers replace the line just set with the same time plus a 未开奖
            // note; otherwise the activity renders the numbers for this game.
            if (model.getDrawNumbers() == null || model.getDrawNumbers().equals("")) {
                activity.openDateText.setText(Html.fromHtml("<font color='#4f5151'>开奖时间:</font> <font color='#4f5151'> " + LotteryUtils.formatDateTime(model.getMobile()).substring(0, 16)
                        + "<br/><br/>未开奖</font>"));
            } else {
                activity.showDrawNumbers(model.getDrawNumbers(), model.getFlightNo());
            }

            // The bet list is read from the presenter's response rather than from model, so that
            // response and its getTaxes() list must already be present here.
            TicketGroupModel groupModel = activity.orderPresenter.getResponse();
            List modelList = groupModel.getTaxes();


            // orderItems is assigned the same getTaxes() list that modelList holds; the bet HTML
            // is built from that list, the draw numbers, the game and the status.
            activity.orderItems = groupModel.getTaxes();
            activity.betCodeText.setText(Html.fromHtml(activity.buildOrderDetailHtml(modelList, model.getDrawNumbers(), model.getFlightNo(), model.getCardNo())));
            // Status and card type then decide which extra views the activity shows.
            activity.setSettledViews(model.getCardNo());
            activity.setTransferVisible(model.getCardType());
            LogUtils.debug("彩票注数" + activity.betCodeText.getText());
            activity.lotteryType = model.getFlightNo();
        } else {
            // Any code other than "0000" shows the failure text followed by msg passed through
            // toFriendlyError.
            activity.dialog.showErrorDialog("彩票订单详情获取失败请重试。" + LotteryOrderDetailActivity.toFriendlyError(msg));
        }
    }
}
