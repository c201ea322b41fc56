/*
 * Confirmation screen for Fucai 3D bets, filling the hooks of LotteryOrderBaseActivity from the
 * bet cart in SessionList. startDeviceCheck turns each cart bet into a display row in orders and
 * counts notes, while getBatteryText encodes the whole cart into one order string and passes it
 * with the totals to saveOrderInfo. Other hooks remove one bet, clear the cart, add one random bet
 * of the last bet's kind, or return the user to LotteryFuCai3dActivity. Both builders treat bets
 * whose type name contains 直选 as three digit groups and all other bets as a list of front numbers.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.BetGroupTicket;
import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.model.SessionList;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LotteryFuCai3DOrderActivity extends LotteryOrderBaseActivity {

    /**
     * All hooks read and change the list held by this one SessionList instance.
     */
    private SessionList betCart = SessionList.getInstance();

    @Override
    protected void ensureHelpers() {
        prepareOrder();
    }


    @Override
    protected void getBatteryText() {
        OrderDetailModel order = new OrderDetailModel();
        // Both counts restart at zero on every call, so a rebuilt order does not add to the totals
        // of an earlier one.
        noteCount = 0;
        totalAmount = 0;
        // 每注格式：号码-倍数-注数-玩法-金额-0，多注以@分隔
        StringBuffer betText = new StringBuffer();
        for (BetGroupTicket bet: (List<BetGroupTicket>) betCart.getList() ) {
            noteCount += bet.getBetCount();
            StringBuffer numbers = new StringBuffer();

            // Bets whose name contains 直选 (101 and 102) are written as three comma-separated
            // groups, since machine-picked and re-bought ones have no front numbers. Every other
            // bet writes its front numbers.
            if(bet.getTypeName().contains("直选")) {
                for (int i = 0; i < bet.getGroupOne().size(); i++) {
                    numbers.append(bet.getGroupOne().get(i));
                }
                numbers.append(",");
                for (int i = 0; i < bet.getGroupTwo().size(); i++) {
                    numbers.append(bet.getGroupTwo().get(i));
                }
                numbers.append(",");
                for (int i = 0; i < bet.getGroupThree().size(); i++) {
                    numbers.append(bet.getGroupThree().get(i));
                }
                numbers.append(",");
                // The groups are joined with commas and the trailing comma is cut off: groups
                // [1,2], [3] and [4,5] give 12,3,45.
                betText.append(numbers.substring(0, numbers.lastIndexOf(",")));
                betText.append("-" + multiple);
                betText.append("-" + bet.getBetCount());
                betText.append("-" + bet.getTypeCode());
                // The product is computed first and 00 is then appended as text, so 2 notes at
                // multiple 3 give 2*6 = 12 and then 1200.
                betText.append("-" + bet.getBetCount() * (multiple * 2) + "00");
                betText.append("-" + "0");
                betText.append("@");
            } else {
                // Each number gets a comma after it and the last comma is cut off, so [1,3,5]
                // gives 1,3,5; the bet needs at least one front number, since with none
                // lastIndexOf returns -1 and substring throws.
                for (int i = 0; i < bet.getFrontNumbers().size(); i++) {
                    numbers.append(bet.getFrontNumbers().get(i));
                    numbers.append(",");
                }
                betText.append(numbers.substring(0, numbers.lastIndexOf(",")));
                betText.append("-" + multiple);
                betText.append("-" + bet.getBetCount());
                betText.append("-" + bet.getTypeCode());
                betText.append("-" + bet.getBetCount() * (multiple * 2) + "00");
                betText.append("-" + "0");
                betText.append("@");
            }
        }

        // The order model's fields carry the lottery data: type code, note count, multiple, bet
        // string and total amount, the total built like the per-bet amount, so 5 notes at multiple
        // 2 give 20 and then 2000.
        order.setFlightNo("3d");
        order.setDepartDate(noteCount + "");
        order.setDepartTime(multiple + "");
        // Drops the trailing @; the cart must not be empty, since an empty betText makes
        // lastIndexOf return -1 and substring throw.
        order.setStatus(betText.substring(0, betText.lastIndexOf("@")));
        order.setArriveCity(noteCount * 2 * multiple + "00");
        order.setDepartCity(LotteryUtils.findValueByKey("3d"));
        order.setMobile(LotteryUtils.findItemByKey("3d").getOpenAwardTime());

        saveOrderInfo(order);
    }

    @Override
    protected void handleOrderAction(int position) {
        betCart.getList().remove(position);
    }

    @Override
    protected void addAutoBets(int groupId) {
        // The new bet copies the type of the last cart bet, so the cart must not be empty or
        // get(-1) throws.
        BetGroupTicket bet1 = (BetGroupTicket) betCart.getList().get(betCart.getList().size() - 1);
        BetGroupTicket bet2 = new BetGroupTicket();
        bet2.setTypeCode(bet1.getTypeCode());
        bet2.setTypeName(bet1.getTypeName());
        bet2.setBetCount(1);
        bet2.setMultiple(1);
        Random r = new Random();

        // Both 101 and 102 produce one random digit in each of the three groups and are stored as
        // 101 直选单式 with one note.
        if (bet1.getTypeCode().equals("101") || bet1.getTypeCode().equals("102")) {
            String first, second, third;
            // nextInt(10) yields a digit from 0 to 9.
            first = r.nextInt(10) + "";
            second = r.nextInt(10) + "";
            third = r.nextInt(10) + "";
            List<String> rs1 = new ArrayList<String>();
            rs1.add(first);
            List<String> rs2 = new ArrayList<String>();
            rs2.add(second);
            List<String> rs3 = new ArrayList<String>();
            rs3.add(third);
            bet2.setGroupOne(rs1);
            bet2.setGroupTwo(rs2);
            bet2.setGroupThree(rs3);
            bet2.setTypeName("直选单式");
            bet2.setTypeCode("101");
        } else if (bet1.getTypeCode().equals("202")) {
            bet2.setFrontNumbers(LotteryUtils.randomNumbers(9, 2, false));
            bet2.setTypeName("组三单式");
            bet2.setBetCount(2);
            bet2.setTypeCode("202");
        } else {
            bet2.setFrontNumbers(LotteryUtils.randomNumbers(9, 3, false));
            bet2.setTypeName("组六单式");
            bet2.setTypeCode("801");
        }

        // Added at the end, so a following call copies this bet's type.
        betCart.getList().add(bet2);
    }

    @Override
    protected void openOrderDetail(Intent intent) {
        // The incoming intent is reused, so any extras the caller put on it go along to
        // LotteryFuCai3dActivity.
        intent.setClass(this, LotteryFuCai3dActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.fucai_3d);
    }

    @Override
    public void startDeviceCheck() {
        noteCount = 0;
        // A null or empty cart leaves nothing to confirm, so the screen closes.
        if(betCart.getList()!=null && betCart.getList().size()>0){
            for(BetGroupTicket bet : (List<BetGroupTicket>) betCart.getList()) {
                Map<String, Object> map = new HashMap<String, Object>();
                StringBuffer sb = new StringBuffer();
                //直选
                if(bet.getTypeName().contains("直选")){
                    for(int k=0;k<bet.getGroupOne().size();k++){
                        sb.append(bet.getGroupOne().get(k));
                    }
                    sb.append(" ");
                    for(int i=0;i<bet.getGroupTwo().size();i++){
                        sb.append(bet.getGroupTwo().get(i));
                    }
                    sb.append(" ");
                    for(int j=0;j<bet.getGroupThree().size();j++){
                        sb.append(bet.getGroupThree().get(j));
                    }
                }else {
                    for(int i=0;i<bet.getFrontNumbers().size();i++){
                        sb.append(bet.getFrontNumbers().get(i));
                    }
                }
                map.put("redBallValue", sb.toString());
                // Reads as the type name, the note count and the 注 unit, such as 组六单式 1 注.
                map.put("type_num", bet.getTypeName() + " " + bet.getBetCount() + " 注");
                map.put("multiples", bet.getMultiple());
                map.put("zhushu", bet.getBetCount() + "");
                noteCount+=bet.getBetCount();
                orders.add(map);
            }
        }else{
            finish();
        }
    }
    @Override
    protected void scheduleRecheck() {
        // Empties the whole shared cart, not only the rows shown on this screen.
        betCart.getList().clear();
    }

    @Override
    protected void addDoubleBall() {
        // Opens the 3D picker with a new intent that carries no extras.
        startActivity(new Intent(this, LotteryFuCai3dActivity.class));
    }

    @Override
    protected void onRefresh() {
        // Sets businessCode to the 3D code on refresh.
        businessCode ="3d";
    }
}
