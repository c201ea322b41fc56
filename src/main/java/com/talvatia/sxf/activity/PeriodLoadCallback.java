/*
 * Handles the response of the on-sale period request for the three-lottery screen. On "0000" it
 * stores the login id and the returned passengers list in LotteryUtils and lets showIssues fill
 * the sections. Any section whose ready flag is still false then gets a no-sale-period title with
 * blank stop-sale and draw times. Any other code gives all three sections a failure title and
 * shows an error dialog.
 */
package com.talvatia.sxf.activity;

import android.text.Html;

import com.talvatia.sxf.model.TicketGroupModel;
import com.talvatia.sxf.request.BetListListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.List;

class PeriodLoadCallback implements BetListListener {
    final LotteryActivity activity;

    PeriodLoadCallback(final LotteryActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onBetList(String responseCode, String responseMsg) {
        // equals is called on responseCode, so a null code throws rather than reaching the failure
        // branch.
        if (responseCode.equals("0000")) {
            LotteryUtils.setUserId(UserSession.getLoginId());
            activity.visible = true;
            TicketGroupModel model = activity.issueLoader.getResponse();
            List list = new ArrayList();
            // Unlike the draw callback, an empty but non-null passengers list keeps visible true,
            // so showIssues still runs on an empty list.
            if (model != null && model.getPassengers() != null) {
                list.addAll(model.getPassengers());
                LotteryUtils.setOrderItems(model.getPassengers());
            } else {
                activity.visible = false;
            }
            LotteryActivity act1 = activity;
            LotteryActivity act2 = activity;
            // The flags are cleared before showIssues so that only sections it marks ready keep
            // their text; the rest are overwritten below.
            activity.fc3dReady = false;
            act2.daletouReady = false;
            act1.doubleBallReady = false;
            if (activity.visible) {
                activity.showIssues(list);
                if (!activity.doubleBallReady) {
                    activity.doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;无可售期次"));
                    activity.doubleBallStages.setText(Html.fromHtml("停售时间:&nbsp;--"));
                    activity.doubleBallDraw.setText(Html.fromHtml("开奖时间:&nbsp;--"));
                }
                if (!activity.daletouReady) {
                    activity.daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;无可售期次"));
                    activity.daletouStages.setText(Html.fromHtml("停售时间:&nbsp;--"));
                    activity.daletouDraw.setText(Html.fromHtml("开奖时间:&nbsp;--"));
                }
                if (!activity.fc3dReady) {
                    activity.sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;无可售期次"));
                    activity.fc3dStages.setText(Html.fromHtml("停售时间:&nbsp;--"));
                    activity.fc3dDraw.setText(Html.fromHtml("开奖时间:&nbsp;--"));
                    return;
                }
                return;
            }
            // When visible is false the views are left unchanged, unlike the failure branch below,
            // which rewrites all nine of them.
            return;
        }
        activity.visible = false;
        activity.doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;载入失败"));
        activity.doubleBallStages.setText(Html.fromHtml("停售时间:&nbsp;--"));
        activity.doubleBallDraw.setText(Html.fromHtml("开奖时间:&nbsp;--"));
        activity.daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;载入失败"));
        activity.daletouStages.setText(Html.fromHtml("停售时间:&nbsp;--"));
        activity.daletouDraw.setText(Html.fromHtml("开奖时间:&nbsp;--"));
        activity.sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;载入失败"));
        activity.fc3dStages.setText(Html.fromHtml("停售时间:&nbsp;--"));
        activity.fc3dDraw.setText(Html.fromHtml("开奖时间:&nbsp;--"));
        activity.dialogHelper.showErrorDialog("期次信息获取失败请重试。" + LotteryActivity.toFriendlyError(responseMsg));
    }
}
