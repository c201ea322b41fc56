/*
 * Lets the user pick double-ball numbers by ticking red and blue check boxes, keeps the ticked
 * texts in two lists, and turns a valid pick into a BetTicket stored in HistoryList. ensureHelpers
 * gathers the boxes from their row layouts and wires the listeners and buttons. onRedBallToggled
 * and onBlueBallToggled recompute the bet count and price after each change, and undo any tick
 * that breaks the limits. onResume registers the accelerometer, clears every box, then re-ticks
 * the ticket named by the "index" extra. A submit, a shake or the five-ticket random batch all
 * start from that state, and submitting or the batch hands off to the order list screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.BetTicket;
import com.talvatia.sxf.model.HistoryList;
import com.talvatia.sxf.util.ButtonTextColor;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 彩票双色球选号界面
 */
public class LotteryDoubleBallActivity extends AbstractActivity implements SensorEventListener,View.OnClickListener{

    private CheckBox[] redBallBoxes;
    private CheckBox[] blueBallBoxes;
    /**
     * Texts of the ticked red boxes in tick order; submitSelection sorts a copy, so this list
     * itself is never reordered.
     */
    private List selectedReds = new ArrayList();
    private List selectedBlues = new ArrayList();
    private  SensorManager sensorManager;
    private  Vibrator vibrator;
    
    private Button btnBack,btnDoubleReset,btnDoubleSubmit,btnRefresh,btnRandom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleResId=R.string.lottery_center;
        setupTitleBar(R.layout.lottery_double_ball, R.layout.lottery_title_bar_refresh, getString(R.string.double_ball));
        ensureHelpers();
    }
    /**
     * Bet count and price are kept as decimal strings and parsed back with Integer.parseInt
     * whenever a limit is checked.
     */
    private String noteCount = "";//注数
    private String totalAmount  = "";// 购买总金额
    private String redCountText  = "";
    private String blueCountText  = "";
    /**
     * Position of the ticket being edited in HistoryList, or -1 when this screen makes a new one;
     * restoreFromIntent sets it on every resume.
     */
    private int orderIndex;
    
    private CompoundButton.OnCheckedChangeListener  redCheckListener= new DoubleBallCheckListener(this);
    private CompoundButton.OnCheckedChangeListener  blueCheckListener = new DoubleBallOptionListener(this);
    private TextView promptInfo;
    
    /**
     * Flattens a layout of rows into one array, assuming at most seven boxes per row: box j of row
     * i lands at i * 7 + j, so row 2 box 4 (i = 1, j = 3) goes to index 10. The array length is
     * rows times seven, so a short row leaves null slots. Every row must be a LinearLayout and
     * every child a CheckBox, or the cast throws.
     */
    private CheckBox[] collectCheckBoxes(LinearLayout container) {
		CheckBox[] checkBoxes = new CheckBox[container.getChildCount() * 7];
		for (int i = 0; i < container.getChildCount(); i++) {
			LinearLayout temp = (LinearLayout) container.getChildAt(i);
			for (int j = 0; j < temp.getChildCount(); j++) {
				CheckBox chb = (CheckBox) temp.getChildAt(j);
				checkBoxes[i * 7 + j] = chb;
			}
		}
		return checkBoxes;
    }
    
   
    /**
     * Each slot must hold a box or setOnCheckedChangeListener throws; all red boxes share one
     * listener object, and the blue boxes likewise.
     */
    private void bindRedListeners() {
		for (int z = 0; z < redBallBoxes.length; z++) {
			redBallBoxes[z].setOnCheckedChangeListener(redCheckListener);
		}
    }
    
    private void bindBlueListeners() {
    	for(int l = 0;l< blueBallBoxes.length;l++){
			blueBallBoxes[l].setOnCheckedChangeListener(blueCheckListener);
        }
    }
    
    /**
     * Empties all pick state before collecting the boxes again, so a repeat call starts from an
     * empty selection.
     */
    public void ensureHelpers(){
    	   findViewById(R.id.help_view).setOnClickListener(this);
		this.noteCount = "";
		this.totalAmount = "";
		this.redCountText = "";
		this.blueCountText = "";
		this.selectedReds.clear();
		this.selectedBlues.clear();
    	 	
		// randomSelect relies on this box order: ball number n is taken to be the box at index n -
		// 1.
		this.redBallBoxes = collectCheckBoxes((LinearLayout) findViewById(R.id.red_balls_layout));
		this.blueBallBoxes = collectCheckBoxes((LinearLayout) findViewById(R.id.blue_balls_layout));
		
		
		bindRedListeners();
        bindBlueListeners();
        
        this.noteCount = "";
    	
    	//摇一摇随机选取
        sensorManager= (SensorManager)getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        //后退
        btnBack= (Button)findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        //重选
        btnDoubleReset= (Button)findViewById(R.id.double_ball_reset);
        btnDoubleReset.setOnClickListener(this);
        //已选彩票
        btnRefresh= (Button)findViewById(R.id.btn_refresh);
        btnRefresh.setText("已选彩票");
        btnRefresh.setOnClickListener(this);
        //随机选号
        btnRandom= (Button)findViewById(R.id.random_five_pour);
        btnRandom.setOnClickListener(this);
        //确定
        btnDoubleSubmit= (Button)findViewById(R.id.double_ball_submit);
        btnDoubleSubmit.setOnClickListener(this);
        // Runs after the listeners are bound, so any box left ticked fires its change listener as
        // it is cleared.
        resetSelection();
        
        promptInfo = (TextView) findViewById(R.id.lottery_prompt_info);
        promptInfo.setText("至少选择6个红球，1个蓝球");
	
	}
    
    /**
     * 红球选中事件
     * 
     * @param buttonView
     * @param isChecked
     */
	public void onRedBallToggled(CompoundButton buttonView, boolean isChecked) {
		// The colour is set first, so a rejected tick below has to be recoloured white again.
		ButtonTextColor.setTextColorRedOrWhite(buttonView, isChecked);
		if (isChecked) {
			selectedReds.add(buttonView.getText().toString());
			// Count and price are computed with the new ball already in the list, so the 2000
			// check sees the pick that would result; for example, a count of 1001 gives a price of
			// 2002 and the tick is undone.
			noteCount = LotteryUtils.countCombinationsOfSix(selectedReds.size(),selectedBlues.size())+"";
			this.totalAmount = Integer.parseInt(noteCount) * 2 + "";
			// At most 12 reds: a 13th tick is taken out of the list and the box unticked, and the
			// method returns early.
			if(selectedReds.size()>12){
				selectedReds.remove(buttonView.getText().toString());
				showToast(getString(R.string.max_red_ball_checked_12));
				// Unticking the box fires its change listener again.
				buttonView.setChecked(false);
				ButtonTextColor.setTextColorRedOrWhite(buttonView, false);
				return;
			}
             
			if ((Integer.parseInt(totalAmount)) > 2000) {
				selectedReds.remove(buttonView.getText().toString());
		    	showToast(getString(R.string.total_price_2000));
		    	buttonView.setChecked(false);
		    	ButtonTextColor.setTextColorRedOrWhite(buttonView, false);
				return;
			}
			
		} else {
			selectedReds.remove(buttonView.getText().toString());
		}
		
		// Shared tail for both add and remove, which recomputes everything from the list sizes so
		// the text counters follow the lists.
		noteCount = LotteryUtils.countCombinationsOfSix(selectedReds.size(),selectedBlues.size()) + "";
		
		this.totalAmount = Integer.parseInt(noteCount) * 2 + "";
		
		this.redCountText = selectedReds.size() + "";
		this.blueCountText = selectedBlues.size() + "";
		
	}

	/**
	 * Does not clear the lists directly; each box that was ticked fires its change listener as
	 * setChecked changes it.
	 */
	public void resetSelection() {
		for (int i = 0; i < redBallBoxes.length; i++) {
			redBallBoxes[i].setChecked(false);
		}
		
		for (int j = 0; j < blueBallBoxes.length; j++) {
			blueBallBoxes[j].setChecked(false);
		}
	}
	
	public void onBlueBallToggled(CompoundButton buttonView, boolean isChecked) {
		this.noteCount = LotteryUtils.countCombinationsOfSix(selectedReds.size(),selectedBlues.size()) + "";
		this.totalAmount = Integer.parseInt(noteCount) * 2 + "";
		this.blueCountText = selectedBlues.size() + "";
		ButtonTextColor.setTextColorBlueOrWhite(buttonView, isChecked);
		
		if (isChecked) {
			// Same order as the red handler: add, recount, then undo if the price passes 2000.
			// Blues have no count limit of their own.
			selectedBlues.add(buttonView.getText().toString());
			
			this.noteCount = LotteryUtils.countCombinationsOfSix(selectedReds.size(),selectedBlues.size()) + "";
			this.totalAmount = Integer.parseInt(noteCount) * 2 + "";
			this.blueCountText = selectedBlues.size() + "";
			
			if ((Integer.parseInt(totalAmount)) > 2000) {
				selectedBlues.remove(buttonView.getText().toString());
		    	showToast(getString(R.string.total_price_2000));
		    	buttonView.setChecked(false);
		    	ButtonTextColor.setTextColorBlueOrWhite(buttonView, false);
				return;
			}
			

		} else {
			selectedBlues.remove(buttonView.getText().toString());
		}
		
		this.noteCount = LotteryUtils.countCombinationsOfSix(selectedReds.size(),selectedBlues.size()) + "";
		this.totalAmount = Integer.parseInt(noteCount) * 2 + "";
		this.redCountText = selectedReds.size() + "";
		this.blueCountText = selectedBlues.size() + "";
		
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.double_ball_submit:
            this.submitSelection();
        	break;
        case R.id.double_ball_reset:
            this.resetSelection();
        	break;
        case R.id.help_view:
        	// Static field set just before the explain screen starts; it keeps this value until
        	// something changes it.
        	LotteryExplainActivity.businessCode="ssq";
        	startActivity(new Intent(this, LotteryExplainActivity.class));
        	break;
        case R.id.back_btn:
            finish();
            break;
        case R.id.btn_refresh:
            this.openOrderList();
            break;
        case  R.id.random_five_pour:
        	this.addRandomTickets(); 
        	break;
        }
	}
	public void submitSelection() {
		// Needs at least 6 reds and 1 blue; otherwise only a toast is shown.
		if(selectedReds.size() >= 6 && selectedBlues.size() >= 1){
		    HistoryList list =HistoryList.getInstance();
		    // Drops the ticket being edited, and the replacement is appended below, so an edited
		    // ticket moves to the end: [A, B, C] edited at index 1 becomes [A, C, B']. For a new
		    // ticket the index passed is -1.
		    list.removeItem(orderIndex);

			List redBallsSelected = new ArrayList();
			redBallsSelected.addAll(selectedReds);
			
			List blueBallsSelected = new ArrayList();
			blueBallsSelected.addAll(selectedBlues);
			
			BetTicket ticket = new BetTicket();
			List tickets = new ArrayList();
			
			// Given the check above, this branch means exactly 6 reds and 1 blue, a single bet
			// with code 101. Any larger pick is compound, code 102.
			if(redBallsSelected.size() <= 6 && blueBallsSelected.size() <= 1){
				if (redBallsSelected.size() == 6 && blueBallsSelected.size() == 1) {
					ticket.setTypeName("单式");
					ticket.setTypeCode("101");
				}
			}
			else {
				ticket.setTypeName("复式");
				ticket.setTypeCode("102");
			} 
		    
			// These are strings, so the order is string order; numbers sort by value only when
			// their texts have the same width.
			Collections.sort(redBallsSelected); //红球 增序
			Collections.sort(blueBallsSelected); //蓝球 增序
			
		    this.noteCount = LotteryUtils.countCombinationsOfSix(selectedReds.size(),selectedBlues.size()) + "";
			
			//组装彩票下单信息
			
			ticket.setFrontNumbers(redBallsSelected);
			ticket.setBackNumbers(blueBallsSelected);
			ticket.setBetCount(Integer.parseInt(noteCount));
			ticket.setMultiple(1);
			 
			//setup the final list;
			if (list.getList() != null &&  list.getList().size() > 0) {
				for (Object o : list.getList()) {
					 tickets.add(o);
				}
				tickets.add(ticket);
			}else{
				tickets.add(ticket);
			}
		
			list.setList(tickets);
			// Only a new ticket opens the order list; an edited one just closes this screen.
			if (this.orderIndex < 0) {
				startActivity(new Intent(this,LotteryDoubleBallOrderActivity.class));
			}
			finish();
	    }
	    else
	    {
	    	showToast(getString(R.string.min_six_redball_one_blueball));
	    }
	  
	}
	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
		
	}
    /**
     * 页面回退重启时执行
     */
    protected void onRestart() {
        super.onRestart();
        
 
    }
	@Override
	protected void onResume() {
		super.onResume();

		// Every box is cleared first and then the edited ticket, if any, is re-ticked, so coming
		// back to this screen discards a manual pick that was not submitted.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);	
		resetSelection();
		restoreFromIntent();
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType=event.sensor.getType();
		float[] values = event.values;
		if(sensorType==Sensor.TYPE_ACCELEROMETER){
			// The threshold is 14 m/s² on any axis; gravity alone gives about 9.8, so a phone at
			// rest does not trigger it. Each event above it resets, re-picks and vibrates for 500
			// ms, so a long shake can fire several times.
			if( (Math.abs(values[0])>14||Math.abs(values[1])>14||Math.abs(values[2])>14) ){
				 resetSelection();
				 this.randomSelect();
				vibrator.vibrate(500);
			}
		}
	}
	
	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}
	
	
	private void randomSelect()
	{
    	// Picks 6 of 33 reds and 1 of 16 blues. Each returned text is parsed and the box at n - 1
    	// is ticked, so ball 1 is box 0 and ball 33 is box 32.
    	List list1 = LotteryUtils.randomNumbers(33, 6);
    	List list2 = LotteryUtils.randomNumbers(16, 1);

    	for(String list:(List<String>)list1)
    	{
    		int index = Integer.parseInt(list);
    		redBallBoxes[index-1].setChecked(true);
    	}
    	for(String list:(List<String>)list2)
    	{
    		int index = Integer.parseInt(list);
    		blueBallBoxes[index-1].setChecked(true);
    	}
	}
	private void openOrderList() {
		HistoryList list =HistoryList.getInstance();

		// Opens the order list only when at least one ticket is stored; otherwise it shows a
		// toast.
		if (list.getList() != null &&  list.getList().size() > 0 ) {
			startActivity(new Intent(this, LotteryDoubleBallOrderActivity.class));
		}else{
			showToast(getString(R.string.lottery_double_ball_order_isnull));
		}
    	
    }
	
	private void restoreFromIntent(){
		
		Intent intent = getIntent();
		// The value is -1 when the extra is absent. Any value of 0 or more must be a valid
		// position in the stored list, or get throws.
		this.orderIndex  = intent.getIntExtra("index", -1);
		if (this.orderIndex >= 0) {
			 HistoryList list =HistoryList.getInstance();
			 BetTicket ticket = (BetTicket) list.getList().get(orderIndex);
			 LotteryUtils.checkItems(redBallBoxes, ticket.getFrontNumbers(), false);
			 LotteryUtils.checkItems(blueBallBoxes, ticket.getBackNumbers(), false);
		}
		
	}
    
    /**
     * Adds five random single bets after a copy of the stored tickets, each with 6 of 33 reds, 1
     * of 16 blues, count 1 and multiple 1. The ticked boxes on this screen stay as they are.
     */
    public void addRandomTickets() {

    	 
    	 HistoryList list =HistoryList.getInstance();
    	 List tickets = new ArrayList();
		 if (list.getList() != null &&  list.getList().size() > 0) {
				for (Object o : list.getList()) {
					tickets.add(o);
				}
		 }
    	
    	
    	for (int i = 0; i < 5; i++) {
    		BetTicket tk =  new BetTicket();
			tk.setTypeName("单式");
			tk.setTypeCode("101");
			
			List<String> reds = new ArrayList<String>();
			List<String> blues = new ArrayList<String>();
		
			reds = LotteryUtils.randomNumbers(33, 6);
			// Sorted as strings, like the manual pick.
			Collections.sort(reds);
			tk.setFrontNumbers(reds);
		
			blues = LotteryUtils.randomNumbers(16, 1);
			Collections.sort(blues);
			tk.setBackNumbers(blues);
		
			tk.setBetCount(1);
			tk.setMultiple(1);
			tickets.add(tk);
		}
    	
    	list.setList(tickets);
		startActivity(new Intent(this, LotteryDoubleBallOrderActivity.class));
				

	}
    
    
}
