/*
 * Shows the rule pages of one lottery, chosen by businessCode, in a WebView with three tabs: play
 * rules, how to play and prize rules. Each tab builds its address from BaseRequest.explainUrl,
 * businessCode and its own suffix, shows a cancelable wait dialog and restyles the tabs through
 * updateTabs. The screen opens on the how-to-play page with that tab selected. Leaving by the back
 * button or the back key first tears down the WebView with releaseWebView and then finishes.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.util.LogUtils;

public class LotteryExplainActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Every show of this dialog here sets it cancelable first, so the user can dismiss it while a
     * page loads.
     */
    WaitDialog loadingDialog15;
    private WebView webView;
    private Button backBtn;
    private Button howToPlayBtn;
    private Button winnerRuleBtn;
    private Button playRuleBtn;
    private Button homeBtn;

    private void ensureHelpers() {
        loadingDialog15 = new WaitDialog(this);
        webView = (WebView) findViewById(R.id.wv);
        // The first page is the how-to-play page (suffix _wfjs), which matches tab 2 selected in
        // onCreate.
        webView.loadUrl(BaseRequest.explainUrl + businessCode + "_wfjs");
        webView.setNetworkAvailable(true);
        // Scroll bars are drawn over the content at the view edge instead of taking padding.
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and only goes to
        // the network when no copy exists, so a rule page can show older content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        homeBtn = (Button) findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(this);
        playRuleBtn = (Button) findViewById(R.id.play_rule);
        playRuleBtn.setOnClickListener(this);
        howToPlayBtn = (Button) findViewById(R.id.how_to_play);
        howToPlayBtn.setOnClickListener(this);
        winnerRuleBtn = (Button) findViewById(R.id.winner_rule);
        winnerRuleBtn.setOnClickListener(this);
        // 设置setWebViewClient对象
        webView.setWebViewClient(new LotteryExplainWebViewClient(this));
    }

    /**
     * Stops and destroys the WebView, which cannot be used afterwards, so every caller finishes
     * right after.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroyDrawingCache();
            webView.destroy();
        }
        // Runs even when webView is null; System.gc() is only a request to the runtime.
        System.gc();
    }

    /**
     * Tab numbers are 1 play rules, 2 how to play and 3 prize rules. The chosen tab gets the
     * orange background and a bold label, the other two blue and plain; any other value leaves all
     * tabs unchanged.
     */
    private void updateTabs(int i) {
        if (i == 1) {
            playRuleBtn.setBackgroundResource(R.drawable.btn_orange_bg);
            howToPlayBtn.setBackgroundResource(R.drawable.btn_blue_bg);
            winnerRuleBtn.setBackgroundResource(R.drawable.btn_blue_bg);

            playRuleBtn.setText(Html.fromHtml("<b>玩法规则</b>"));
            howToPlayBtn.setText(Html.fromHtml("玩法介绍"));
            winnerRuleBtn.setText(Html.fromHtml("奖项规则"));
        } else if (i == 2) {
            playRuleBtn.setBackgroundResource(R.drawable.btn_blue_bg);
            howToPlayBtn.setBackgroundResource(R.drawable.btn_orange_bg);
            winnerRuleBtn.setBackgroundResource(R.drawable.btn_blue_bg);

            playRuleBtn.setText(Html.fromHtml("玩法规则"));
            howToPlayBtn.setText(Html.fromHtml("<b>玩法介绍</b>"));
            winnerRuleBtn.setText(Html.fromHtml("奖项规则"));
        } else if (i == 3) {
            playRuleBtn.setBackgroundResource(R.drawable.btn_blue_bg);
            howToPlayBtn.setBackgroundResource(R.drawable.btn_blue_bg);
            winnerRuleBtn.setBackgroundResource(R.drawable.btn_orange_bg);

            playRuleBtn.setText(Html.fromHtml("玩法规则"));
            howToPlayBtn.setText(Html.fromHtml("玩法介绍"));
            winnerRuleBtn.setText(Html.fromHtml("<b>奖项规则</b>"));
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.success_confirm:
                releaseWebView();
                finish();
                break;
            // Each tab loads businessCode plus its own suffix: _wfgz for play rules, _wfjs for how
            // to play and _jxgz for prize rules.
            case R.id.play_rule:
                loadingDialog15.setCancelable(true);
                loadingDialog15.showWithMessage("正在加载玩法规则");
                webView.loadUrl(BaseRequest.explainUrl + businessCode + "_wfgz");
                updateTabs(1);
                break;
            case R.id.how_to_play:
                loadingDialog15.setCancelable(true);
                loadingDialog15.showWithMessage("正在加载玩法介绍");
                webView.loadUrl(BaseRequest.explainUrl + businessCode + "_wfjs");
                updateTabs(2);
                break;
            case R.id.winner_rule:

                loadingDialog15.setCancelable(true);
                loadingDialog15.showWithMessage("正在加载奖项规则");
                updateTabs(3);

                webView.loadUrl(BaseRequest.explainUrl + businessCode + "_jxgz");
                break;
            case R.id.back_btn:
                releaseWebView();
                finish();
                break;
            case R.id.home_btn:
                // Home starts IndexActivity through startActivityReorder and leaves this activity
                // and its WebView as they are.
                startActivityReorder(new Intent(this, IndexActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(
                R.layout.lottery_explain,
                R.layout.opr_title_bar,

                getString(R.string.play_rule));
        // ensureHelpers looks up views from R.layout.lottery_explain, which is passed to
        // setupTitleBar just above, so it comes after that call.
        ensureHelpers();

        // Only ssq, dlt and 3d get a specific title; any other code keeps the title set up above.
        if (businessCode.equals("ssq")) {
            setTitleText ("双色球玩法规则");
        } else if (businessCode.equals("dlt")) {
            setTitleText ("大乐透玩法规则");
        } else if (businessCode.equals("3d")) {
            setTitleText ("福彩3d玩法规则");
        }
        // Matches the _wfjs page already requested in ensureHelpers.
        updateTabs(2);
        loadingDialog15.setCancelable(true);
        loadingDialog15.showWithMessage("正在加载玩法介绍");
    }

    @Override
    protected void onDestroy() {
        LogUtils.info("ExplainActivity", "ExplainActivity onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only the first event of a back press is handled here; auto-repeats while the key is
            // held go to the base class.
            if (event.getRepeatCount() == 0) {
                releaseWebView();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
