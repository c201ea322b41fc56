/*
 * Drives the double-ball order screen from the tickets held in HistoryList, with the screen flow
 * itself in the base class. startDeviceCheck turns each stored ticket into a display row in orders
 * and sums the bet counts. getBatteryText serialises every ticket into one order string with
 * totals and hands it to saveOrderInfo. The other overrides delete, add random, clear or edit
 * tickets in that same list, or open the selection screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.BetTicket;
import com.talvatia.sxf.model.HistoryList;
import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LotteryDoubleBallOrderActivity extends LotteryOrderBaseActivity {
    /**
     * getBatteryText, handleOrderAction, addAutoBets and scheduleRecheck call getList without a
     * null check, so the list must exist when they run.
     */
    private  HistoryList orderStore =HistoryList.getInstance();
 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.double_ball);
    }
    
    @Override
    public void startDeviceCheck() {
    	// The total restarts from zero because the rows are rebuilt from the whole list. The ball
    	// values are stored as StringBuffers, not Strings, and an empty or missing list closes the
    	// screen.
    	this.noteCount = 0;
    	if (orderStore.getList() != null &&  orderStore.getList().size() > 0) {
			for (Object o : orderStore.getList()) {
				BetTicket ticket =(BetTicket) o;
				HashMap<String, Object> map = new HashMap<String, Object>();
				
                StringBuffer redBallBuffer=new StringBuffer();
				for (int i = 0; i < ticket.getFrontNumbers().size(); i++) {
					String num=(String) ticket.getFrontNumbers().get(i);
					redBallBuffer.append(num).append(" ");
				}
				
				map.put("redBallValue", redBallBuffer);
				
				StringBuffer blueBallBuffer=new StringBuffer();
				for (int i = 0; i < ticket.getBackNumbers().size(); i++) {
					String num=(String) ticket.getBackNumbers().get(i);
					blueBallBuffer.append(num).append(" ");
				}
				map.put("blueBallValue", blueBallBuffer);
				map.put("type_num", ticket.getTypeName()+" "+ticket.getBetCount()+" 注");
				map.put("multiples", ticket.getMultiple());//倍数
				map.put("zhushu", ticket.getBetCount()+"");
				noteCount=noteCount+ticket.getBetCount();
				orders.add(map);
			 }
		} else {
			finish();
		}
    	
    }
    
    @Override
    protected void getBatteryText() {
    	OrderDetailModel order=new OrderDetailModel();
    	// Expects at least one ticket, each with at least one red and one blue number. The last
    	// separator is cut with substring(0, lastIndexOf(...)), which throws when no separator was
    	// added.
    	noteCount = 0;
    	totalAmount = 0;// 购买总金额
    	StringBuffer buffer=new StringBuffer();
		for (Object o : orderStore.getList()) {
			BetTicket og =(BetTicket) o;	
			noteCount=noteCount+	og.getBetCount();
			StringBuffer frontText = new StringBuffer();
			StringBuffer backText = new StringBuffer();

			for (int i = 0; i < og.getFrontNumbers().size(); i++) {
				String num = (String) og.getFrontNumbers().get(i);
				frontText.append(num);
				frontText.append(",");
			}
			for (int i = 0; i < og.getBackNumbers().size(); i++) {
				String num = (String) og.getBackNumbers().get(i);
				backText.append(num);
				backText.append(",");
			}

		    buffer.append(frontText.substring(0, frontText.lastIndexOf(",")));
	        buffer.append("|").append(backText.subSequence(0, backText.lastIndexOf(",")));
	        // Uses the screen-wide multiple, not the ticket's own, for both this field and the
	        // amount.
	        buffer.append("-").append(multiple + "");//倍数
	        buffer.append("-").append(og.getBetCount());//注数
	        buffer.append("-").append(og.getTypeCode());//投注类型
	        int money=multiple*2;
	        // The amount is count × multiple × 2 with "00" appended. For example, reds 01 to 06,
	        // blue 07, multiple 1, count 1 and code 101 give 01,02,03,04,05,06|07-1-1-101-200-0.
	        buffer.append("-").append((og.getBetCount()* money)+"00");//金额
	        buffer.append("-").append("0");
	        buffer.append("@");
		}
		
		order.setFlightNo("ssq");          //投注彩种
		order.setDepartDate(noteCount + "");  // 投注注数
		order.setDepartTime(multiple + ""); //投注倍数
		// Dropping the trailing @ leaves entries joined by single @ separators.
		order.setStatus(buffer.substring(0, buffer.lastIndexOf("@")));     //投注信息

		// Uses the summed count: 7 bets at multiple 2 give 7 × 2 × 2 = 28, sent as "2800".
		order.setArriveCity(noteCount * 2*multiple+"00");    //购买金额
		order.setDepartCity(LotteryUtils.findValueByKey("ssq"));
		
		order.setMobile(LotteryUtils.findItemByKey("ssq").getOpenAwardTime());
		
		saveOrderInfo(order);
    }
    
    @Override
    protected void handleOrderAction(int index) {
    	// Removes by position from the stored list, so every later ticket shifts down by one.
    	orderStore.getList().remove(index);
    }
    
    @Override
    protected void addAutoBets(int count) {
		// Appends straight to the stored list, unlike the selection screen, which builds a copy.
		// Each ticket is a single bet of 6 of 33 reds and 1 of 16 blues.
		for (int i = 0; i < count; i++) {
		
			BetTicket tk =  new BetTicket();
				tk.setTypeName("单式");
				tk.setTypeCode("101");
				
				List<String> reds = new ArrayList<String>();
				List<String> blues = new ArrayList<String>();
			
				reds = LotteryUtils.randomNumbers(33, 6);
				Collections.sort(reds);
				tk.setFrontNumbers(reds);
			
				blues = LotteryUtils.randomNumbers(16, 1);
				Collections.sort(blues);
				tk.setBackNumbers(blues);
			
				tk.setBetCount(1);
				tk.setMultiple(1);
				orderStore.getList().add(tk);
		
		}
    }

	@Override
	protected void openOrderDetail(Intent intent) {
		
		
		// Only the target class changes, so extras already on the intent reach the selection
		// screen, which reads "index" to pick the ticket to edit.
		intent.setClass(this, LotteryDoubleBallActivity.class);
		
		startActivity(intent);
		
	}

	@Override
	protected void addDoubleBall() {
		startActivity(new Intent(this, LotteryDoubleBallActivity.class));
	}

	@Override
	protected void ensureHelpers() {
		this.prepareOrder(); 
	}

	@Override
	protected void onRefresh() {
		businessCode = "ssq";
	}

	@Override
	protected void scheduleRecheck() {
		//清空HistoryList缓存
		orderStore.getList().clear();
	}
}
