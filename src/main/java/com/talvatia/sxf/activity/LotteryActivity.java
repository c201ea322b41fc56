/*
 * Lottery center screen with three game tiles. onResume reuses the issue list cached in
 * LotteryUtils when it belongs to the current login and is not empty. Otherwise it shows loading
 * text and loadIssues sends a LotteryRequest whose results go to loadListener. showIssues fills
 * each tile and sets its ready flag, and a tile opens its game screen only once that flag is set.
 * finish clears the shared session, history and item lists.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.model.HistoryList;
import com.talvatia.sxf.model.ItemListManager;
import com.talvatia.sxf.model.LotteryRecord;
import com.talvatia.sxf.model.SessionList;
import com.talvatia.sxf.request.BetListListener;
import com.talvatia.sxf.request.LotteryRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;
import com.talvatia.sxf.util.MenuConfig;

import java.util.List;

public class LotteryActivity extends AbstractActivity implements View.OnClickListener {

	RadioButton homeRadio, drawRadio, meRadio, moreRadio;

	TextView doubleBallTitle, daletouTitle, sanDTitle;
	private Button refreshButton,backButton;
	private RelativeLayout doubleBallLayout, daletouLayout, sanDLayout;

	MessageDialogHelper dialogHelper7;

	/**
	 * Each flag stays false until showIssues finds a matching record, so taps on a tile are
	 * ignored until its issue is loaded.
	 */
	boolean doubleBallReady, daletouReady, fc3dReady;

	/**
	 * These hold the records passed as serializable extras to the game screens.
	 */
	LotteryRecord doubleBallIssue, daletouIssue, fc3dIssue;


	TextView doubleBallDraw, doubleBallStages, daletouDraw, daletouStages, fc3dDraw, fc3dStages;

	boolean visible = true;

	LotteryRequest issueLoader = new LotteryRequest(1);
	private BetListListener loadListener = new PeriodLoadCallback(this);

	void showIssues(List items) {
		// Reads LotteryUtils.getOrderItems() and matches each record's lottery code against ssq,
		// dlt and 3d. Other codes are skipped, and a later record with the same code overwrites an
		// earlier one.
		for (int i = 0; i < LotteryUtils.getOrderItems().size(); i++) {
			LotteryRecord issue = (LotteryRecord) LotteryUtils.getOrderItems().get(i);
			if (issue.getLotteryNo().equals("ssq")) {
				doubleBallIssue = issue;
				doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;第<b>" + issue.getBatchCode() + "</b>期"));
				doubleBallStages.setText(Html.fromHtml("停售时间:&nbsp;" + formatDrawTime(issue.getEndTime())));
				doubleBallDraw.setText(Html.fromHtml("开奖时间:&nbsp;" + formatDrawTime(issue.getOpenAwardTime())));
				doubleBallReady = true;

			} else if (issue.getLotteryNo().equals("dlt")) {
				daletouIssue = issue;
				daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;第<b>" + issue.getBatchCode() + "</b>期"));
				daletouStages.setText(Html.fromHtml("停售时间:&nbsp;" + formatDrawTime(issue.getEndTime())));
				daletouDraw.setText(Html.fromHtml("开奖时间:&nbsp;" + formatDrawTime(issue.getOpenAwardTime())));
				daletouReady = true;
			} else if (issue.getLotteryNo().equals("3d")) {
				fc3dIssue = issue;
				sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;第<b>" + issue.getBatchCode() + "</b>期"));
				fc3dStages.setText(Html.fromHtml("停售时间:&nbsp;" + formatDrawTime(issue.getEndTime())));
				// For 3D the draw time is fixed daily text rather than being parsed from the
				// record.
				fc3dDraw.setText(Html.fromHtml("开奖时间:&nbsp;每日&nbsp;20:30"));
				fc3dReady = true;
			}
		}
	}

	/**
	 * Empties the singleton session, history and item lists. Because finish calls this, they are
	 * cleared whenever the screen is closed through finish.
	 */
	private void releaseResources() {
		SessionList.getInstance().clearList();
		HistoryList.getInstance().clearList();
		ItemListManager.getInstance().clearItems();
	}

	public String formatDrawTime(String timeString) {
		// Takes characters 4–5 and 6–7 joined by a hyphen, then a non-breaking space, then
		// characters 8–9 and 10–11 joined by a colon. For example, "xxxx12345678" gives
		// "12-34&nbsp;56:78". A string shorter than 12 characters throws
		// StringIndexOutOfBoundsException.
		return timeString.substring(4, 6) + "-" + timeString.substring(6, 8) + "&nbsp;" + timeString.substring(8, 10)
				+ ":" + timeString.substring(10, 12);
	}

	public void findViews() {

		// All tiles, tab radios and title buttons below share this activity as their click
		// listener.
		dialogHelper7 = new MessageDialogHelper(this);

		doubleBallLayout = (RelativeLayout) findViewById(R.id.double_ball);
		doubleBallLayout.setOnClickListener(this);
		daletouLayout = (RelativeLayout) findViewById(R.id.daletou);
		daletouLayout.setOnClickListener(this);
		sanDLayout = (RelativeLayout) findViewById(R.id.san_d);
		sanDLayout.setOnClickListener(this);
		
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);

		homeRadio = (RadioButton) findViewById(R.id.lottery_home);
		homeRadio.setOnClickListener(this);

		drawRadio = (RadioButton) findViewById(R.id.lottery_draw);
		drawRadio.setOnClickListener(this);

		meRadio = (RadioButton) findViewById(R.id.lottery_me);
		meRadio.setOnClickListener(this);

		moreRadio = (RadioButton) findViewById(R.id.lottery_more);
		moreRadio.setOnClickListener(this);

		doubleBallTitle = (TextView) findViewById(R.id.double_ball_title);
		daletouTitle = (TextView) findViewById(R.id.daletou_title);
		sanDTitle = (TextView) findViewById(R.id.san_d_title);
		

		doubleBallStages = (TextView) findViewById(R.id.double_ball_stages);
		doubleBallDraw = (TextView) findViewById(R.id.double_ball_Draw);
		daletouStages = (TextView) findViewById(R.id.daletou_stages);
		daletouDraw = (TextView) findViewById(R.id.daletou_Draw);
		fc3dStages = (TextView) findViewById(R.id.san_d_stages);
		fc3dDraw = (TextView) findViewById(R.id.san_d_Draw);
	}

	public void showLoadingText() {
		// Placeholder text is shown before every load so that stale issue details are not
		// displayed while a request is pending.
		doubleBallTitle.setText(Html.fromHtml("<b>双色球</b> &nbsp;期次载入中"));
		doubleBallStages.setText(Html.fromHtml("停售时间:&nbsp;载入中"));
		doubleBallDraw.setText(Html.fromHtml("开奖时间:&nbsp;载入中"));
		daletouTitle.setText(Html.fromHtml("<b>大乐透</b> &nbsp;期次载入中"));
		daletouStages.setText(Html.fromHtml("停售时间:&nbsp;载入中"));
		daletouDraw.setText(Html.fromHtml("开奖时间:&nbsp;载入中"));
		sanDTitle.setText(Html.fromHtml("<b>福彩3D</b> &nbsp;期次载入中"));
		fc3dStages.setText(Html.fromHtml("停售时间:&nbsp;载入中"));
		fc3dDraw.setText(Html.fromHtml("开奖时间:&nbsp;载入中"));
	}

	@Override
	public void finish() {
		releaseResources();
		super.finish();
	}

	@Override
	public void onClick(View view) {
		Bundle lotterys = new Bundle();
		Intent intent6;
		switch (view.getId()) {
		case R.id.double_ball:
			if(doubleBallReady){
				intent6 = new Intent(this, LotteryDoubleBallActivity.class);
				lotterys.putSerializable("ssqIssue", doubleBallIssue);
				intent6.putExtras(lotterys);
				this.startActivity(intent6);
			}

			break;
		case R.id.daletou:
			if(daletouReady){
				intent6 = new Intent(this, LotterySuperLotto.class);
				lotterys.putSerializable("dltIssue", daletouIssue);
				intent6.putExtras(lotterys);
				this.startActivity(intent6);
			}
			
			break;
		case R.id.san_d:
			if(fc3dReady){
				intent6 = new Intent(this, LotteryFuCai3dActivity.class);
				lotterys.putSerializable("fc3dIssue", fc3dIssue);
				intent6.putExtras(lotterys);
				this.startActivity(intent6);
			}
			
			break;
		case R.id.lottery_home:
			intent6 = new Intent(this, LotteryActivity.class);
			break;
		case R.id.lottery_draw:
			intent6 = new Intent(this, LotteryDrawActivity.class);
			startActivity(intent6);
			break;
		case R.id.lottery_me:
			intent6 = new Intent(this, LotteryMeActivity.class);
			startActivity(intent6);
			break;
		case R.id.lottery_more:
			intent6 = new Intent(this, LotteryMoreActivity.class);
			startActivity(intent6);
			break;
		case R.id.back_btn:
			// The index screen is brought forward and this screen is then finished, which also
			// clears the shared lists through the finish override.
			Intent intent = new Intent(this, IndexActivity.class);
			startActivityReorder(intent);
			finish();
			break;
		case R.id.btn_refresh:
			showLoadingText();
			loadIssues();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.lottery_center;
		setupTitleBar(R.layout.lottery_center, R.layout.lottery_title_bar_refresh, getString(R.string.lottery_center));
		findViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event is handled. It moves to the index screen without calling
		// finish, so the cached issues and lists are kept for the next visit.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Intent intent2 = new Intent(this, IndexActivity.class);
			startActivityReorder(intent2);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		// The radios are reset on every resume so that the home tab shows as selected after
		// returning from another tab.
		homeRadio.setChecked(true);
		drawRadio.setChecked(false);
		meRadio.setChecked(false);
		moreRadio.setChecked(false);
		// The cache is reloaded when it was fetched for a different login id, or when it is null
		// or empty. Otherwise the cached records are redrawn without a network call.
		if (!UserSession.getLoginId().equals(LotteryUtils.getUserId())) {
			showLoadingText();
			loadIssues();
		} else if (LotteryUtils.getOrderItems() == null || LotteryUtils.getOrderItems().size() <= 0) {
			showLoadingText();
			loadIssues();
		} else {
			showIssues(LotteryUtils.getOrderItems());
		}

		// The menu tag is set before super.onResume, so the base class sees this value when it
		// resumes.
		MenuConfig.tag = MenuConfig.closeTag;
		super.onResume();
	}

	public void loadIssues() {

		// The listener is attached on every call, so any call to loadIssues delivers its results
		// to this screen's callback.
		issueLoader.setBetListListener(loadListener);

		// The login id is sent only while the session cookie is locked; otherwise an empty id is
		// sent.
		if (UserSession.isCookieLocked()) {
			issueLoader.setLid(UserSession.getLoginId());
		} else {
			issueLoader.setLid("");
		}
		issueLoader.setLotteryNo("");
		issueLoader.setVer(issueLoader.getAppVersion());

		issueLoader.send();
	}

}
