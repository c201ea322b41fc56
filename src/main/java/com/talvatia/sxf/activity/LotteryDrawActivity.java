/*
 * Shows the latest issue and winning balls for three games, each in its own row of check boxes,
 * and opens a list screen for the game whose row is tapped. ensureHelpers wires the rows and
 * buttons and fills every row with placeholder titles and dashes. applyDrawList later writes
 * titles and balls for entries keyed "ssq", "dlt" and "3d". onResume reuses the options cached in
 * LotteryUtils, unless the login differs from the cached user or nothing is cached. In that case
 * it resets to placeholders and sends a new request through drawRequest, with drawCallback
 * attached.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.KeyValueEntry;
import com.talvatia.sxf.request.LotteryRequest;
import com.talvatia.sxf.request.OpenAwardListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;
import com.talvatia.sxf.util.MenuConfig;

import java.util.List;

/**
 * 彩票开奖界面
 */
public class LotteryDrawActivity extends AbstractActivity implements
        View.OnClickListener {

    private RelativeLayout doubleBallRow;
    private RelativeLayout daletouRow;
    private RelativeLayout sanDRow;

    private WaitDialog drawFetcher;
    MessageDialogHelper drawCacheHelper;
    /**
     * Set when applyDrawList shows a game's draw; nothing shown here clears them.
     */
    boolean doubleBallLoaded;
    boolean daletouLoaded;
    boolean sanDLoaded;
    /** 首页 **/
    RadioButton homeTab;
    /** 开奖中心 **/
    RadioButton drawTab;
    /** 个人中心 **/
    RadioButton meTab;
    /** 显示更多功能界面 **/
    RadioButton moreTab;

    private Button refreshButton;

    private Button backButton;

    TextView doubleBallTitle;
    TextView daletouTitle;
    TextView sanDTitle;

    LotteryRequest drawRequest = new LotteryRequest(5);
    boolean firstLoad = true;

    /**
     * Needs the content layout to be set first, as onCreate does, because every view here comes
     * from findViewById.
     */
    public void ensureHelpers() {
        this.drawFetcher = new WaitDialog(this);
        this.drawCacheHelper = new MessageDialogHelper(this);

        this.doubleBallRow = (RelativeLayout) findViewById(R.id.double_ball);
        this.doubleBallRow.setOnClickListener(this);

        this.daletouRow = (RelativeLayout) findViewById(R.id.daletou);
        this.daletouRow.setOnClickListener(this);

        this.sanDRow = (RelativeLayout) findViewById(R.id.san_d);
        this.sanDRow.setOnClickListener(this);

        this.backButton = (Button) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(this);

        this.refreshButton = (Button) findViewById(R.id.btn_refresh);
        this.refreshButton.setOnClickListener(this);

        this.homeTab = (RadioButton) findViewById(R.id.lottery_home);
        this.homeTab.setOnClickListener(this);

        this.drawTab = (RadioButton) findViewById(R.id.lottery_draw);
        this.drawTab.setOnClickListener(this);

        this.meTab = (RadioButton) findViewById(R.id.lottery_me);
        this.meTab.setOnClickListener(this);
        
        this.moreTab = (RadioButton) findViewById(R.id.lottery_more);
        this.moreTab.setOnClickListener(this);

        doubleBallTitle = (TextView) findViewById(R.id.double_ball_title);
        sanDTitle = (TextView) findViewById(R.id.san_d_title);
        daletouTitle = (TextView) findViewById(R.id.daletou_title);

        resetTitles();
    }

    public void resetTitles() {
        this.doubleBallTitle.setText(Html
                .fromHtml("<b>双色球</b> &nbsp;期次载入中"));
        this.daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;期次载入中"));
        this.sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;期次载入中"));

        // Seven slots for each of the first two rows and three for the third. fillBallRow needs at
        // least as many values as the row has check boxes.
        this.fillBallRow("--,--,--,--,--,--,--", 1);
        this.fillBallRow("--,--,--,--,--,--,--", 2);
        this.fillBallRow("--,--,--", 3);
    }

    /**
     * Each entry's value is shown as the issue number and its hint holds the balls. Unknown keys
     * are skipped, and a game missing from the list keeps its current text.
     */
    void applyDrawList(List dataList) {

        for (int i = 0; i < dataList.size(); i++) {
            KeyValueEntry item = (KeyValueEntry) dataList.get(i);
            if (item.getKey().equals("ssq")) {
                doubleBallTitle = (TextView) findViewById(R.id.double_ball_title);

                doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;第"
                        + item.getValue() + "期"));
                this.fillBallRow(item.getHint(), 1);
                this.doubleBallLoaded = true;
            } else if (item.getKey().equals("dlt")) {
                daletouTitle = (TextView) findViewById(R.id.daletou_title);

                daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;第"
                        + item.getValue() + "期"));
                this.fillBallRow(item.getHint(), 2);
                this.daletouLoaded = true;
            } else if (item.getKey().equals("3d")) {
                sanDTitle = (TextView) findViewById(R.id.san_d_title);
                sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;第"
                        + item.getValue() + "期"));
                this.fillBallRow(item.getHint(), 3);
                this.sanDLoaded = true;
            }
        }

    }

    /**
     * A "|" is treated like a comma, so "01,02,03,04,05,06|07" becomes seven values. They go to
     * the row's CheckBox children in child order, skipping other views. A row with more check
     * boxes than values throws ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    private void fillBallRow(String values, int type) {
        String[] vals = values.replace("|", ",").split(",");

        RelativeLayout row = null;
        // Types 1, 2 and 3 pick the row; any other number leaves row null, so nothing is filled.
        switch (type) {
        case 1:
            row = this.doubleBallRow;
            break;
        case 2:
            row = this.daletouRow;
            break;
        case 3:
            row = this.sanDRow;
            break;
        }
        if (row != null) { // fill items
            int valIndex = 0;
            for (int i = 0; i < row.getChildCount(); i++) {
                View v = row.getChildAt(i);
                if (v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    cb.setText(vals[valIndex++]);
                }
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
        // Every game row opens the same list screen and names the game in the LotteryNo extra.
        case R.id.double_ball:
            Intent intent = new Intent(this, LotteryDrawListActivity.class);
            intent.putExtra("LotteryNo", "SSQ");
            startActivity(intent);
            break;
        case R.id.daletou:
            Intent intent2 = new Intent(this, LotteryDrawListActivity.class);
            intent2.putExtra("LotteryNo", "DLT");
            startActivity(intent2);
            break;
        case R.id.san_d:
            Intent intent3 = new Intent(this, LotteryDrawListActivity.class);
            intent3.putExtra("LotteryNo", "3D");
            startActivity(intent3);
            break;
        case R.id.lottery_home:
            startActivity(new Intent(LotteryDrawActivity.this,
                    LotteryActivity.class));
            break;
        case R.id.lottery_draw:
            new Intent(LotteryDrawActivity.this,
                    LotteryDrawActivity.class);
            break;
        case R.id.lottery_me:
            startActivity(new Intent(this, LotteryMeActivity.class));
            break;
        case R.id.lottery_more:
            startActivity(new Intent(this, LotteryMoreActivity.class));
            break;
        case R.id.back_btn:
            // Goes to the index screen and closes this one; the back key in onKeyDown goes there
            // too but does not finish.
            this.startActivityReorder(new Intent(this, IndexActivity.class));
            this.finish();
            break;

        case R.id.btn_refresh:
            // Placeholders go up first, so the old draw is not shown while the new request is
            // pending.
            this.resetTitles();
            this.requestDraws();

            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleResId = R.string.lottery_award_center;
        setupTitleBar(R.layout.lottery_draw_center,
                R.layout.lottery_title_bar_refresh, this
                        .getString(R.string.lottery_award_center));

        this.ensureHelpers();

    }

    /**
     * 按下手机返回按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        // Only the first press is handled, not auto-repeats. Returning true consumes it, so the
        // default back action does not run.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            this.startActivityReorder(new Intent(this, IndexActivity.class));
            tag = true;
        } else {
            tag = super.onKeyDown(keyCode, event);
        }

        return tag;
    }

    /**
     * 页面回退至当前时指行
     */
    protected void onResume() {
        // 重置底部按钮选中状态
        this.homeTab.setChecked(false);
        // The tab states are reset on every return so that the draw tab shows as selected.
        this.drawTab.setChecked(true);
        this.meTab.setChecked(false);
        this.moreTab.setChecked(false);
        // A logged-in user different from the one cached in LotteryUtils forces a reload.
        if (!UserSession.getLoginId().equals(
                LotteryUtils.getUserName())) {
            this.resetTitles();
            // 第一次进入界面时，或者用户重新登录时，需要加载期次
           this.requestDraws();
        } else {
            if (LotteryUtils.getOptions() != null
                    && LotteryUtils.getOptions().size() > 0) {
                this.applyDrawList(LotteryUtils
                        .getOptions());
            } else {
                this.resetTitles();
                // 第一次进入界面时，或者用户重新登录时，需要加载期次
                this.requestDraws();
            }
        }
        MenuConfig.tag = MenuConfig.closeTag;
        super.onResume();
    }

    /**
     * Built with this activity and attached to drawRequest again on every requestDraws call.
     */
    private OpenAwardListener drawCallback = new DrawInfoCallback(this);

    public void requestDraws() {
        // 发送期次列表请求
        this.drawRequest.setOpenAwardListener(this.drawCallback);
        // The login id is sent only when UserSession reports the cookie locked; otherwise lid is
        // empty. The game and range fields below are always sent empty.
        if (UserSession.isCookieLocked()) {
            this.drawRequest.setLid(UserSession
                    .getLoginId());
        } else {
            this.drawRequest.setLid("");
        }

        this.drawRequest.setLotteryNo("");
        this.drawRequest.setBNum("");
        this.drawRequest.setENum("");

        this.drawRequest.setVer(drawRequest.getAppVersion());
        drawRequest.send();
    }

}
