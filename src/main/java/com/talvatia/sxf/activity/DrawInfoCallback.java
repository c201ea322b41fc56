/*
 * Handles the draw-results response for a screen with three lottery sections. On "0000" it caches
 * the login id and the returned flights in LotteryUtils and passes the flights to applyDrawList.
 * Every section that call leaves unloaded then gets a no-draw-period title. Any other code sets
 * all three titles to a load-failed label and shows an error dialog.
 */
package com.talvatia.sxf.activity;

import android.text.Html;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.TicketGroupModel;
import com.talvatia.sxf.request.OpenAwardListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.List;

class DrawInfoCallback implements OpenAwardListener {
    final LotteryDrawActivity activity;

    DrawInfoCallback(final LotteryDrawActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onOpenAward(String responseCode, String responseMsg) {
        // equals is called on responseCode, so a null code throws instead of reaching the failure
        // branch.
        if (responseCode.equals("0000")) {
            LotteryUtils.setUserName(UserSession.getLoginId());
            activity.firstLoad = true;
            TicketGroupModel model = activity.drawRequest.getResponse();
            List list = new ArrayList();
            // A missing or empty flights list clears firstLoad, which skips applyDrawList and
            // gives all three titles the no-draw label.
            if (model != null && model.getFlights() != null && model.getFlights().size() > 0) {
                list.addAll(model.getFlights());
                LotteryUtils.setOptions(list);
            } else {
                activity.firstLoad = false;
            }
            LotteryDrawActivity act1 = activity;
            LotteryDrawActivity act2 = activity;
            // The flags are reset before applyDrawList runs, so a flag can only be true afterwards
            // if that call set it for this response.
            activity.sanDLoaded = false;
            act2.daletouLoaded = false;
            act1.doubleBallLoaded = false;
            if (activity.firstLoad) {
                activity.applyDrawList(list);
                if (!activity.doubleBallLoaded) {
                    activity.doubleBallTitle = (TextView) activity.findViewById(R.id.double_ball_title);
                    activity.doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;无开奖期次"));
                }
                if (!activity.daletouLoaded) {
                    activity.daletouTitle = (TextView) activity.findViewById(R.id.daletou_title);
                    activity.daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;无开奖期次"));
                }
                if (!activity.sanDLoaded) {
                    activity.sanDTitle = (TextView) activity.findViewById(R.id.san_d_title);
                    activity.sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;无开奖期次"));
                    return;
                }
                return;
            }
            // This path writes through the title fields without looking them up, so they must
            // already be assigned.
            activity.doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;无开奖期次"));
            activity.daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;无开奖期次"));
            activity.sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;无开奖期次"));
            return;
        }
        // Failure also clears firstLoad, and the converted response message is appended to the
        // dialog text.
        activity.firstLoad = false;
        activity.doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;载入失败"));
        activity.daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;载入失败"));
        activity.sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;载入失败"));
        activity.drawCacheHelper.showErrorDialog("开奖信息获取失败请重试。" + LotteryDrawActivity.toFriendlyError(responseMsg));
    }
}
