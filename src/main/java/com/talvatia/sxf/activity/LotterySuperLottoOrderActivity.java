/*
 * Shows and submits the Super Lotto bets held in the shared ItemListManager list by filling in the
 * hooks of LotteryOrderBaseActivity. startDeviceCheck turns each bet into a display map and totals
 * noteCount, and getBatteryText packs all bets into one order string passed to saveOrderInfo. The
 * other hooks add, remove or clear bets in that same list, or open the picker page.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.DirectBetModel;
import com.talvatia.sxf.model.ItemListManager;
import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  超级大乐透已选列表
 */
public class LotterySuperLottoOrderActivity extends LotteryOrderBaseActivity{
	/**
	 * The singleton list is shared with LotterySuperLotto, so bets added, removed or cleared here
	 * are what the picker sees.
	 */
	private ItemListManager orderManager = ItemListManager.getInstance();
	
	/**
	 * 点击确定出票
	 */
	@Override
	protected void ensureHelpers() {

		prepareOrder();
	}
	/**
	 * 生成订单的
	 */
	@Override
	protected void getBatteryText() {
		OrderDetailModel orderModel = new OrderDetailModel();
		//注数
		noteCount=0;
		//总价
		totalAmount =0;
		// Each bet becomes "reds|blues-multiple-count-betCode-amount-0", and entries are joined by
		// "@"; the amount is count times multiple times 2 followed by "00", e.g. count 6 at
		// multiple 3 gives "3600".
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < orderManager.getItems().size(); i++) {
			DirectBetModel upManager = (DirectBetModel) orderManager.getItems().get(i);
			noteCount+=upManager.getCount();
			// Cutting at the last comma drops the trailing separator, so each bet needs at least
			// one red and one blue number; an empty list gives lastIndexOf -1 and substring
			// throws.
			StringBuffer tempUpCodes = new StringBuffer();
			for (int j = 0; j < upManager.getRedNumbers().size(); j++) {
				String upCode = (String) upManager.getRedNumbers().get(j);
				tempUpCodes.append(upCode);
				tempUpCodes.append(",");
			}
			StringBuffer tempDownCodes = new StringBuffer();
			for (int j = 0; j < upManager.getBlueNumbers().size(); j++) {
				String downCode = (String) upManager.getBlueNumbers().get(j);
				tempDownCodes.append(downCode);
				tempDownCodes.append(",");
			}
			//投注号码
			temp.append(tempUpCodes.substring(0, tempUpCodes.lastIndexOf(",")));
			temp.append("|");
			temp.append(tempDownCodes.subSequence(0, tempDownCodes.lastIndexOf(","))); 
			temp.append("-");
			temp.append(multiple + "");
			temp.append("-");
			temp.append(upManager.getCount());
			temp.append("-");
			temp.append(upManager.getBetCode());
			temp.append("-");
			int mult = (multiple*2);
			temp.append(upManager.getCount()*mult+"00");
			temp.append("-");
			temp.append("0");
			temp.append("@");
		}
		//当前彩种
		orderModel.setFlightNo("dlt");
		//注数
		orderModel.setDepartDate(noteCount + "");
		// 倍数
		orderModel.setDepartTime(multiple + "");
		// The same trim removes the trailing "@", so the list must hold at least one bet here. The
		// overall total uses the summed noteCount, e.g. 7 bets at multiple 2 give "2800".
		orderModel.setStatus(temp.substring(0, temp.lastIndexOf("@")));
		//全盘总价
		orderModel.setArriveCity((noteCount*2)*multiple + "00");
		//别名
		orderModel.setDepartCity(LotteryUtils.findValueByKey("dlt"));
		//期次
		orderModel.setMobile(LotteryUtils.findItemByKey("dlt").getOpenAwardTime());
		saveOrderInfo(orderModel);
	}

	@Override
	protected void handleOrderAction(int index) {
		// Removes by position in the shared list; startDeviceCheck builds its rows by walking the
		// same list in order.
		orderManager.getItems().remove(index);

	}

	@Override
	protected void addAutoBets(int count) {
		// Appends count random single bets (five of 35 red and two of 12 blue, each sorted)
		// straight to the shared list, each worth one bet at multiple 1.
		for (int i = 0; i < count; i++) {
			DirectBetModel order = new DirectBetModel();
			order.setBetType("直选单式");
			order.setBetCode("101");
			List upNumbers = new ArrayList();
			upNumbers = LotteryUtils.randomNumbers(35, 5);
			Collections.sort(upNumbers);
			order.setRedNumbers(upNumbers);
			List downNumbers = new ArrayList();
			downNumbers = LotteryUtils.randomNumbers(12, 2);
			Collections.sort(downNumbers);
			order.setBlueNumbers(downNumbers);
			order.setCount(1);
			order.setMultiple(1);
			orderManager.getItems().add(order);
		}

	}

	@Override
	protected void openOrderDetail(Intent mIntent) {
		// The picker reads an "index" extra from this intent; without one it treats the visit as a
		// new purchase.
		mIntent.setClass(this, LotterySuperLotto.class);
		startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.super_lotto);
	}

	@Override
	public void startDeviceCheck() {
		// noteCount is reset so the total is rebuilt from scratch; a null or empty list closes the
		// page because there is nothing to show.
		noteCount = 0;
		if(orderManager.getItems()!=null&&orderManager.getItems().size()>0 ){
			for (Iterator it = orderManager.getItems().iterator(); it.hasNext();) {
				DirectBetModel order = (DirectBetModel) it.next();
				Map orderMap = new HashMap();
				StringBuffer upCodes = new StringBuffer();
				for(int i=0;i<order.getRedNumbers().size();i++){
					upCodes.append((String)order.getRedNumbers().get(i)).append(" ");
				}
				orderMap.put("redBallValue", upCodes);
				StringBuffer downCodes = new StringBuffer();
				for(int j=0;j<order.getBlueNumbers().size();j++){
					downCodes.append((String)order.getBlueNumbers().get(j)).append(" ");
				}
				orderMap.put("blueBallValue", downCodes);
				orderMap.put("type_num", order.getBetType()+" "+order.getCount()+" 注");
				orderMap.put("multiples", order.getMultiple());
				orderMap.put("zhushu", order.getCount()+"");
				noteCount += order.getCount();
				orders.add(orderMap);
			}	
		}else{
			this.finish();
		}
	}

	@Override
	public void scheduleRecheck() {
		// Clears every bet in the shared list, so the picker's bet-list button will afterwards
		// only show its empty-list toast.
		orderManager.getItems().clear();
	}

	@Override
	protected void addDoubleBall() {
		// No "index" extra is passed, so the picker opens as a new purchase.
		startActivity(new Intent(this, LotterySuperLotto.class));
	}

	@Override
	protected void onRefresh() {
		businessCode = "dlt";
	}
}
