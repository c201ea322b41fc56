/*
 * Shows the "more" screen of the lottery section: a recharge entry, a prize explanation entry, one
 * rule page for each of three lottery games, a home button, a back button and the bottom tab bar.
 * onCreate inflates the layout through setupTitleBar and then calls ensureHelpers, which looks up
 * each view and registers this activity as its click listener. Because onResume uses the tab
 * radios, it depends on that binding having run first. All clicks go to onClick, which switches on
 * the view id to open another screen, set businessCode before opening an explanation page, or show
 * a message dialog.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.util.MenuConfig;

public class LotteryMoreActivity extends AbstractActivity implements View.OnClickListener{

	private Button backButton;

	private Button homeButton;//我的首页按钮

	MessageDialogHelper dialogHelper9;

	/**
	 * 首页单选按钮
	 */
	RadioButton homeRadio;

	/**
	 * 出票单选按钮
	 */
	RadioButton drawRadio;

	/**
	 * 我的单选按钮
	 */
	RadioButton meRadio;

	/**
	 * 更多单选按钮
	 */
	RadioButton moreRadio;

	private LinearLayout rechargeLayout;//充值布局

	private LinearLayout awardExplainLayout;//大奖说明布局

	private LinearLayout ssqRuleLayout;//双色球

	private LinearLayout dltRuleLayout;//大乐透

	private LinearLayout fc3dRuleLayout;//福彩3D

	private TextView rechargeView;

	private TextView awardExplainView;

	private TextView ssqRuleView;

	private TextView dltRuleView;

	private TextView fc3dRuleView;

	/**
	 * Must run after setupTitleBar has set the content view, since findViewById only finds views
	 * in the inflated layout. Each entry binds both its text view and its enclosing row layout, so
	 * a tap anywhere on the row is handled.
	 */
	public void ensureHelpers()
	{
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);

		homeRadio = (RadioButton)findViewById(R.id.lottery_home);
		homeRadio.setOnClickListener(this);
		drawRadio = (RadioButton)findViewById(R.id.lottery_draw);
		drawRadio.setOnClickListener(this);
		meRadio = (RadioButton)findViewById(R.id.lottery_me);
		meRadio.setOnClickListener(this);
		moreRadio = (RadioButton)findViewById(R.id.lottery_more);
		moreRadio.setOnClickListener(this);

		dialogHelper9 = new MessageDialogHelper(this);


		rechargeView = (TextView)findViewById(R.id.fuiouacc_recharge);
		rechargeView.setOnClickListener(this);

		awardExplainView = (TextView)findViewById(R.id.lottery_award_explain);
		awardExplainView.setOnClickListener(this);

		ssqRuleView = (TextView)findViewById(R.id.ssq_rule);
		ssqRuleView.setOnClickListener(this);

		dltRuleView = (TextView)findViewById(R.id.dlt_rule);
		dltRuleView.setOnClickListener(this);

		fc3dRuleView = (TextView)findViewById(R.id.fc3d_rule);
		fc3dRuleView.setOnClickListener(this);



		rechargeLayout = (LinearLayout)findViewById(R.id.fuiouacc_rechargeLL);
		rechargeLayout.setOnClickListener(this);

		awardExplainLayout = (LinearLayout)findViewById(R.id.lottery_award_explainLL);
		awardExplainLayout.setOnClickListener(this);

		ssqRuleLayout = (LinearLayout)findViewById(R.id.ssq_ruleLL);
		ssqRuleLayout.setOnClickListener(this);

		dltRuleLayout = (LinearLayout)findViewById(R.id.dlt_ruleLL);
		dltRuleLayout.setOnClickListener(this);

		fc3dRuleLayout = (LinearLayout)findViewById(R.id.fc3d_ruleLL);
		fc3dRuleLayout.setOnClickListener(this);
	}

	@SuppressWarnings("all")
	@Override
	public void onClick(View v)
	{
		// Each row layout and its text view share one case, so tapping either starts the same
		// action.
		switch(v.getId())
		{
		case R.id.fuiouacc_rechargeLL:	//充值布局
		case R.id.fuiouacc_recharge:	//充值
			startActivity(new Intent(LotteryMoreActivity.this,TalvatiaAccRechargeActivity.class));
			break;
		case R.id.lottery_award_explainLL://大奖说明布局
		case R.id.lottery_award_explain://大奖说明
			// The businessCode field is set before the network check and the launch, and the three
			// rule entries set it to different codes before opening the same
			// LotteryExplainActivity.
			businessCode = "djsm";
			// Opens the explanation page only when checkNetwork reports success, and otherwise
			// does nothing here.
			if(checkNetwork() && businessCode != null)
			{
				super.startActivityReorder(new Intent(LotteryMoreActivity.this,ExplainActivity.class));
			}
			break;
		case R.id.ssq_ruleLL:			//双色球布局
		case R.id.ssq_rule:				//双色球规则
			businessCode = "ssq";
			if(checkNetwork() && businessCode != null)
			{
				super.startActivityReorder(new Intent(LotteryMoreActivity.this,LotteryExplainActivity.class));
			}
			break;
		case R.id.dlt_ruleLL:			//大乐透布局
		case R.id.dlt_rule:				//大乐透规则
			businessCode = "dlt";
			if(checkNetwork() && businessCode != null)
			{
				super.startActivityReorder(new Intent(LotteryMoreActivity.this,LotteryExplainActivity.class));
			}
			break;
		case R.id.fc3d_ruleLL:			//福彩3D布局
		case R.id.fc3d_rule:			//福彩3D规则
			businessCode = "3d";
			if(checkNetwork() && businessCode != null)
			{
				super.startActivityReorder(new Intent(LotteryMoreActivity.this,LotteryExplainActivity.class));
			}
			break;
		// The tab bar entries start the other lottery screens but do not finish this one, so it
		// stays in the back stack.
		case R.id.lottery_home:			//首页
			startActivity(new Intent(this,LotteryActivity.class));
			break;
		case R.id.lottery_draw:			//出票
			startActivity(new Intent(this,LotteryDrawActivity.class));
			break;
		case R.id.lottery_me:			//我的
			startActivity(new Intent(this,LotteryMeActivity.class));
			break;
		case R.id.lottery_more:			//更多：已在当前界面，不再跳转
			new Intent(this,LotteryMoreActivity.class);
			break;
		// The back button opens the index screen and closes this screen, while the home button
		// opens the same screen and leaves this one open.
		case R.id.back_btn:             // 返回
			super.startActivityReorder(new Intent(LotteryMoreActivity.this,IndexActivity.class));
			finish();
			break;

		case R.id.home_btn:             // 回到本系统首页
			super.startActivityReorder(new Intent(LotteryMoreActivity.this,IndexActivity.class));
			break;

		case R.id.user_logon:			//for test
			StringBuilder sb = new StringBuilder("\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\n\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\n\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\n\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\n\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\n\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef\u6d4b\u8bd5\u6309\u94ae\u9519\u8bef");
			// Shows the fixed test text in the message dialog, with a MoreRefreshClickListener
			// attached as its confirm action.
			dialogHelper9.setMessage(sb.toString()).setConfirmListener(new MoreRefreshClickListener(this)).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		titleResId = R.string.more_fun;
		// Inflates the screen layout with the plain title bar, which ensureHelpers needs before it
		// can look up the views.
		setupTitleBar(R.layout.lottery_more_center,R.layout.opr_title_bar,getString(R.string.more_fun));

		ensureHelpers();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// The first Back press opens the index screen without finishing this activity, and repeat
		// events from a held key go to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount()==0) {
			super.startActivityReorder(new Intent(LotteryMoreActivity.this,IndexActivity.class));
			return true;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@SuppressWarnings("all")
	@Override
	protected void onResume()
	{
		// Marks the "more" tab as the checked item of the bottom bar each time the screen comes to
		// the front.
		homeRadio.setChecked(false);
		drawRadio.setChecked(false);
		meRadio.setChecked(false);
		moreRadio.setChecked(true);

		MenuConfig.tag = MenuConfig.closeTag;

		super.onResume();
	}

}
