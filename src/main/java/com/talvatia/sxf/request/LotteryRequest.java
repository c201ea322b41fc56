/*
 * One class serves five lottery endpoints, chosen by the type given to the constructor: 1 c01.do,
 * 2 c02.do, 3 c03.do, 4 c04.do, 5 c05.do. The constructor picks the field counts and builds a
 * fixed name and value layout for that type. Each setter then stores its value and, where the
 * current layout has the field, patches its slot by index. For types 1, 2, 3 and 5, handleList
 * turns the reply's List elements into models on response. notifyResult or onError then call the
 * one listener that belongs to the type, which must be set beforehand.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.BookingModel;
import com.talvatia.sxf.model.KeyValueEntry;
import com.talvatia.sxf.model.LotteryRecord;
import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.model.TicketGroupModel;
import java.util.ArrayList;
import java.util.List;

public class LotteryRequest extends BaseRequest {

	/**
	 * Names read for type 1 records.
	 */
	private static final String[] lotteryFields = { "LotteryNo", "BatchCode",
			"StartTime", "EndTime", "OpenAwardTime" };
	/**
	 * Names read for type 2 entries.
	 */
	private static final String[] orderFields = { "LotteryNo", "BatchCode",
			"OrderId", "NewOrderTime", "OrderSettleFlag", "OrderState",
			"TransferState", "OrderAmt", "OrderPrizeAmt" };
	/**
	 * Names read for type 3 entries.
	 */
	private static final String[] betFields = { "BetCode", "PlayMethod",
			"BetNum", "BetPrizeAmt", "BetFlag", "BetState", "IsBigAward" };
	/**
	 * Names read for type 5 entries.
	 */
	private static final String[] openFields = { "LotteryNo", "BatchCode",
			"OpenDate", "OpenaWardCode" };

	/**
	 * Each of the five listeners serves one type: betList 1, orderList 2, orderDetail 3, result 4,
	 * openAward 5.
	 */
	private BetListListener betListListener;
	/**
	 * Selects the endpoint, layout, parser and listener; only the constructor assigns it here.
	 */
	int type = 0;
	private String amount;
	private String batchCode;
	private String bNum;
	private String ctp;
	private String betMultiples;
	private String betNum;
	private String betNumContent;
	private String cnm;
	private String cno;
	private String eNum;
	private String lid;
	private String lotteryNo;
	private String o23;
	private String okey;
	private String pkey;
	private String okType;
	private OpenAwardListener openAwardListener;
	private OrderDetailListener orderDetailListener;
	private OrderListListener orderListListener;
	private String orderNo;
	private String orderId;
	private String result;
	private ResultListener2 resultListener;
	/**
	 * Replaced by a fresh model on every handleList call for types 1, 2, 3 and 5, even when the
	 * list is empty.
	 */
	private TicketGroupModel response;
	/**
	 * These start as empty strings, so an order sent without setSsn or setRdt carries empty values
	 * instead of null.
	 */
	private String rdt = "";
	private String ssn = "";
	private String tid;
	private String txnType;

	private String ver;

	public LotteryRequest(int type) {
		this.type = type;
		// Any other type leaves url unchanged and builds no layout here, so the setters only store
		// their values, and notifyResult and onError do nothing.
		switch (type) {
		case 1:// 彩种期次查询
			url = url + "c01.do";
			// fieldCount and responseFieldCount must be set before the setup call, which sizes its
			// arrays from them; each count equals the number of names that setup writes.
			fieldCount = 6;
			responseFieldCount = 3;
			// Type 1 uses getErrorInfo as its layout: Tid, Lid, Ver, LotteryNo, Rmk1 and an empty
			// Rmk2.
			getErrorInfo();
			break;
		case 2:// 订单列表查询
			url = url + "c02.do";
			fieldCount = 8;
			responseFieldCount = 3;
			setUpResultQuery();
			break;
		case 3:// 订单详情查询
			url = url + "c03.do";
			fieldCount = 6;
			responseFieldCount = 17;
			setUpOrderQuery();
			break;
		case 4:// 创建订单
			url = url + "c04.do";
			fieldCount = 23;
			responseFieldCount = 5;
			setUpBetQuery();
			break;
		case 5:// 开奖结果查询
			url = url + "c05.do";
			fieldCount = 8;
			responseFieldCount = 3;
			setUpOpenQuery();
			break;
		}
	}

	/**
	 * Skips the write when no layout exists; callers must pass the index the current type's setup
	 * gave the field.
	 */
	private void setParam(int index, String value) {
		if (fieldValues != null) {
			fieldValues[index] = value;
		}
	}

	/**
	 * Layout for type 1. It runs from the constructor before any setter, so Tid, Lid, Ver and
	 * LotteryNo start null and are filled later by setTid, setLid, setVer and setLotteryNo.
	 */
	protected void getErrorInfo() {
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = tid;
		fieldNames[1] = "Lid";
		fieldValues[1] = lid;
		fieldNames[2] = "Ver";
		fieldValues[2] = ver;
		fieldNames[3] = "LotteryNo";
		fieldValues[3] = lotteryNo;
		fieldNames[4] = "Rmk1";
		fieldValues[4] = deviceModel;
		fieldNames[5] = "Rmk2";
		fieldValues[5] = "";
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "List";
	}

	/**
	 * @return the response
	 */
	public TicketGroupModel getResponse() {
		// Null until the first handleList call for a parsing type.
		return response;
	}

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse(TicketGroupModel response) {
		// A model set here is replaced by the next handleList call for types 1, 2, 3 and 5.
		this.response = response;
	}

	/**
	 * @param betListListener
	 *            the betListListener to set
	 */
	public void setBetListListener(BetListListener betListListener) {
		this.betListListener = betListListener;
	}

	/**
	 * @param openAwardListener
	 *            the openAwardListener to set
	 */
	public void setOpenAwardListener(OpenAwardListener openAwardListener) {
		this.openAwardListener = openAwardListener;
	}

	/**
	 * @param orderDetailListener
	 *            the orderDetailListener to set
	 */
	public void setOrderDetailListener(OrderDetailListener orderDetailListener) {
		this.orderDetailListener = orderDetailListener;
	}

	/**
	 * @param orderListListener
	 *            the orderListListener to set
	 */
	public void setOrderListListener(OrderListListener orderListListener) {
		this.orderListListener = orderListListener;
	}

	/**
	 * @param resultListener
	 *            the resultListener to set
	 */
	public void setResultListener(ResultListener2 resultListener) {
		this.resultListener = resultListener;
	}

	public void setLid(String lid) {
		this.lid = lid;
		// Lid is slot 1 in every layout, so no type check is needed.
		if (fieldValues != null) {
			fieldValues[1] = lid;
		}
	}

	@Override
	public void handleList(List list) {
		// Each branch maps child elements by name onto one model per List entry; unknown names are
		// skipped and the text is trimmed.
		switch (type) {
		case 5:
			response = new TicketGroupModel();
			KeyValueEntry openKeyValue = null;
			List flights = new ArrayList<>();
			// With a null or empty list the method returns before super.handleList; the default
			// case always reaches it.
			if (list != null && list.size() != 0) {
				for (Object obj : list) {
					org.jdom.Element e = (org.jdom.Element) obj;
					List fields = e.getChildren();
					openKeyValue = new KeyValueEntry();
					for (int i = 0; i < fields.size(); i++) {
						org.jdom.Element stentity = (org.jdom.Element) fields.get(i);
						// 每一个属性
						String stName = stentity.getName();
						String stValue = stentity.getText().trim();

						// LotteryNo becomes the key, BatchCode the value, OpenDate the extra and
						// OpenaWardCode the hint.
						if (openFields[0].equals(stName)) {
							openKeyValue.setKey((String) stValue);
						} else if (openFields[1].equals(stName)) {
							openKeyValue.setValue((String) stValue);
						} else if (openFields[2].equals(stName)) {
							openKeyValue.setExtra((String) stValue);
						} else if (openFields[3].equals(stName)) {
							openKeyValue.setHint((String) stValue);
						}
					}
					if (openKeyValue != null) {
						flights.add(openKeyValue);
					}
				}
				response.setFlights(flights);
			} else {
				return;
			}
			break;
		case 3:
			response = new TicketGroupModel();
			BookingModel bookingModel = null;
			List passengers = new ArrayList<>();
			if (list != null && list.size() != 0) {
				for (Object obj : list) {
					org.jdom.Element e = (org.jdom.Element) obj;
					List fields = e.getChildren();
					bookingModel = new BookingModel();
					for (int i = 0; i < fields.size(); i++) {
						org.jdom.Element stentity = (org.jdom.Element) fields.get(i);
						// 每一个属性
						String stName = stentity.getName();
						String stValue = stentity.getText().trim();
						// The seven bet names map in order to the seven setters below; for
						// example, BetNum goes to setCardNo and IsBigAward to setRemark.
						if (betFields[0].equals(stName)) {
							bookingModel.setOrderNo((String) stValue);
						} else if (betFields[1].equals(stName)) {
							bookingModel.setPassengerName((String) stValue);
						} else if (betFields[2].equals(stName)) {
							bookingModel.setCardNo((String) stValue);
						} else if (betFields[3].equals(stName)) {
							bookingModel.setMobile((String) stValue);
						} else if (betFields[4].equals(stName)) {
							bookingModel.setIdNumber((String) stValue);
						} else if (betFields[5].equals(stName)) {
							bookingModel.setTicketNo((String) stValue);
						} else if (betFields[6].equals(stName)) {
							bookingModel.setRemark((String) stValue);
						}
					}
					if (bookingModel != null) {
						passengers.add(bookingModel);
					}
				}
				// Type 3 entries are stored with setTaxes, type 2 with setPrices, type 1 with
				// setPassengers and type 5 with setFlights.
				response.setTaxes(passengers);
			} else {
				return;
			}
			break;
		case 2:
			response = new TicketGroupModel();
			OrderDetailModel orderDetailModel = null;
			List prices = new ArrayList<>();
			if (list != null && list.size() != 0) {
				for (Object obj : list) {
					org.jdom.Element e = (org.jdom.Element) obj;
					List fields = e.getChildren();
					orderDetailModel = new OrderDetailModel();
					for (int i = 0; i < fields.size(); i++) {
						org.jdom.Element stentity = (org.jdom.Element) fields.get(i);
						// 每一个属性
						String stName = stentity.getName();
						String stValue = stentity.getText().trim();

						// The nine order names map in order to the setters below; for example,
						// OrderAmt at index 7 goes to setArriveCity.
						if (orderFields[0].equals(stName)) {
							orderDetailModel.setFlightNo((String) stValue);
						} else if (orderFields[1].equals(stName)) {
							orderDetailModel.setDepartCity((String) stValue);
						} else if (orderFields[2].equals(stName)) {
							orderDetailModel.setOrderId((String) stValue);
						} else if (orderFields[3].equals(stName)) {
							orderDetailModel.setCabinClass((String) stValue);
						} else if (orderFields[4].equals(stName)) {
							orderDetailModel.setCardType((String) stValue);
						} else if (orderFields[5].equals(stName)) {
							orderDetailModel.setCardNo((String) stValue);
						} else if (orderFields[6].equals(stName)) {
							orderDetailModel.setPassengerName((String) stValue);
						} else if (orderFields[7].equals(stName)) {
							orderDetailModel.setArriveCity((String) stValue);
						} else if (orderFields[8].equals(stName)) {
							orderDetailModel.setArriveTime((String) stValue);
						}
					}
					if (orderDetailModel != null) {
						prices.add(orderDetailModel);
					}
				}
				response.setPrices(prices);
			} else {
				return;
			}
			break;
		case 1:
			response = new TicketGroupModel();
			LotteryRecord lotteryRecord = null;
			List passengerList = new ArrayList<>();
			if (list != null && list.size() != 0) {
				for (Object obj : list) {
					org.jdom.Element e = (org.jdom.Element) obj;
					List fields = e.getChildren();
					lotteryRecord = new LotteryRecord();
					for (int i = 0; i < fields.size(); i++) {
						org.jdom.Element stentity = (org.jdom.Element) fields.get(i);
						// 每一个属性
						String stName = stentity.getName();
						String stValue = stentity.getText().trim();

						// Here the names and setters match one to one.
						if (lotteryFields[0].equals(stName)) {
							lotteryRecord.setLotteryNo((String) stValue);
						} else if (lotteryFields[1].equals(stName)) {
							lotteryRecord.setBatchCode((String) stValue);
						} else if (lotteryFields[2].equals(stName)) {
							lotteryRecord.setStartTime((String) stValue);
						} else if (lotteryFields[3].equals(stName)) {
							lotteryRecord.setEndTime((String) stValue);
						} else if (lotteryFields[4].equals(stName)) {
							lotteryRecord.setOpenAwardTime((String) stValue);
						}
					}
					if (lotteryRecord != null) {
						passengerList.add(lotteryRecord);
					}
				}
				response.setPassengers(passengerList);
			} else {
				return;
			}
			break;
		// Type 4 and unknown types parse nothing here and go straight to the base handling.
		default:
			break;
		}

		super.handleList(list);
	}

	@Override
	public void notifyResult() {
		// Types 1, 2 and 5 pass only Rcd and RDesc; their parsed entries are read through
		// getResponse.
		switch (type) {
		case 5:
			openAwardListener.onOpenAward(responseValues[0], responseValues[1]);
			break;
		case 4:
			// Arguments follow the type 4 reply layout: Rcd, RDesc, OrderId, AcntCfBalance,
			// AcntTxBalance.
			resultListener.onResult(
					responseValues[0],
					responseValues[1],
					responseValues[2],
					responseValues[3], responseValues[4]);
			break;
		case 3:
			// Copies reply slots 2 to 15 into a model by position, not by name. Slot 2, set up as
			// LotteryNo, goes to setFlightNo, and slot 4, BatchCode, goes to setDepartCity. Slot
			// 16, List, is not read here.
			OrderDetailModel model = new OrderDetailModel();
			model.setFlightNo(responseValues[2]);
			model.setOrderId(responseValues[3]);
			model.setDepartCity(responseValues[4]);
			model.setArriveCity(responseValues[5]);
			model.setDepartDate(responseValues[6]);
			model.setDepartTime(responseValues[7]);
			model.setArriveTime(responseValues[8]);
			model.setAirline(responseValues[9]);
			model.setCabinClass(responseValues[10]);
			model.setPassengerName(responseValues[11]);
			model.setCardType(responseValues[12]);
			model.setCardNo(responseValues[13]);
			model.setMobile(responseValues[14]);
			model.setEmail(responseValues[15]);
			orderDetailListener.onOrderDetail(responseValues[0],
					responseValues[1], model);
			break;
		case 2:
			orderListListener
					.onOrderList(responseValues[0], responseValues[1]);
			break;
		case 1:
			betListListener.onBetList(responseValues[0], responseValues[1]);
			break;
		}
	}

	public void setVer(String ver) {
		this.ver = ver;
		// Ver is slot 2 in every layout.
		if (fieldValues != null) {
			fieldValues[2] = ver;
		}
	}

	/**
	 * @param lotteryNo
	 *            the lotteryNo to set
	 */
	public void setLotteryNo(String lotteryNo) {
		// Types 1 and 5 hold LotteryNo at slot 3 and type 4 at slot 4; types 2 and 3 have no such
		// field, so only the member is set.
		this.lotteryNo = lotteryNo;
		if (fieldValues != null) {
			switch (type) {
			case 4:
				fieldValues[4] = lotteryNo;
				break;
			case 5:
				fieldValues[3] = lotteryNo;
				break;
			case 1:
				fieldValues[3] = lotteryNo;
				break;
			}
		}
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(String result) {
		// Only the type 2 layout has Rst, at slot 5.
		this.result = result;
		if (fieldValues != null) {
			switch (type) {
			case 2:
				fieldValues[5] = result;
				break;
			}
		}
	}

	public void setBNum(String bNum) {
		this.bNum = bNum;
		// BNum sits at slot 3 for type 2 and at slot 4 for type 5, and setENum uses the slot after
		// it; other types only keep the value.
		switch (type) {
		case 2:
			setParam(3, bNum);
			break;
		case 5:
			setParam(4, bNum);
			break;
		}
	}

	public void setENum(String eNum) {
		this.eNum = eNum;
		switch (type) {
		case 2:
			setParam(4, eNum);
			break;
		case 5:
			setParam(5, eNum);
			break;
		}
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		// OrderId is sent only by type 3, at slot 3.
		switch (type) {
		case 3:
			setParam(3, orderId);
			break;
		}
	}

	public void setTid(String tid) {
		this.tid = tid;
		// Tid is index 0 in every layout of this class.
		setParam(0, tid);
	}

	public void setTxnType(String txnType) {
		this.txnType = txnType;
		// Only the order-creation layout (type 4) sends this, at the index setUpBetQuery gives it.
		if (type == 4) {
			setParam(3, txnType);
		}
	}

	public void setBatchCode(String batchCode) {
		this.batchCode = batchCode;
		// The setters from here to setRdt touch only the type 4 layout, each using the index
		// setUpBetQuery gives its name; other types just keep the value.
		if (type == 4) {
			setParam(5, batchCode);
		}
	}

	public void setBetNum(String betNum) {
		this.betNum = betNum;
		if (type == 4) {
			setParam(6, betNum);
		}
	}

	public void setBetMultiples(String betMultiples) {
		this.betMultiples = betMultiples;
		if (type == 4) {
			setParam(7, betMultiples);
		}
	}

	public void setBetNumContent(String betNumContent) {
		this.betNumContent = betNumContent;
		if (type == 4) {
			setParam(8, betNumContent);
		}
	}

	public void setAmount(String amount) {
		this.amount = amount;
		if (type == 4) {
			setParam(9, amount);
		}
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
		if (type == 4) {
			setParam(10, orderNo);
		}
	}

	public void setO23(String o23) {
		this.o23 = o23;
		if (type == 4) {
			setParam(11, o23);
		}
	}

	public void setOkey(String okey) {
		this.okey = okey;
		if (type == 4) {
			setParam(12, okey);
		}
	}

	public void setOkType(String okType) {
		this.okType = okType;
		if (type == 4) {
			setParam(13, okType);
		}
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
		// Pkey is slot 15; slot 14 is OkIdx, which is filled from platform at setup and has no
		// setter here.
		if (type == 4) {
			setParam(15, pkey);
		}
	}

	public void setCno(String cno) {
		this.cno = cno;
		if (type == 4) {
			// Slots 16 and 17 hold Rmk1 and an empty Rmk2, so the card fields start at 18.
			setParam(18, cno);
		}
	}

	public void setCtp(String ctp) {
		this.ctp = ctp;
		if (type == 4) {
			setParam(19, ctp);
		}
	}

	public void setCnm(String cnm) {
		this.cnm = cnm;
		if (type == 4) {
			setParam(20, cnm);
		}
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
		if (type == 4) {
			setParam(21, ssn);
		}
	}

	public void setRdt(String rdt) {
		this.rdt = rdt;
		if (type == 4) {
			setParam(22, rdt);
		}
	}

	@Override
	protected void onError(String message) {
		// Errors use the code FFFF and go to the same listener as replies; types 3 and 4 get null
		// for the model or extra values.
		switch (type) {
		case 5:
			openAwardListener.onOpenAward("FFFF", message);
			break;
		case 4:
			resultListener.onResult("FFFF", message, null, null, null);
			break;
		case 3:
			orderDetailListener.onOrderDetail("FFFF", message, null);
			break;
		case 2:
			orderListListener.onOrderList("FFFF", message);
			break;
		case 1:
			betListListener.onBetList("FFFF", message);
			break;
		}
	}

	// 下单
	protected void setUpBetQuery() {
		// Writes the 23 type 4 fields in order; m ends at 22, the last slot, so fieldCount must
		// stay 23, and inserting a field shifts every setter index after it.
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];

		int m = 0;

		fieldNames[m] = "Tid";
		fieldValues[m] = tid;
		m++;
		fieldNames[m] = "Lid";
		fieldValues[m] = lid;
		m++;
		fieldNames[m] = "Ver";
		fieldValues[m] = ver;
		m++;
		fieldNames[m] = "TxnTp";
		fieldValues[m] = txnType;
		m++;
		fieldNames[m] = "LotteryNo";
		fieldValues[m] = lotteryNo;
		m++;
		fieldNames[m] = "BatchCode";
		fieldValues[m] = batchCode;
		m++;
		fieldNames[m] = "BetNum";
		fieldValues[m] = betNum;
		m++;
		fieldNames[m] = "BetMultiples";
		fieldValues[m] = betMultiples;
		m++;
		fieldNames[m] = "BetNumContent";
		fieldValues[m] = betNumContent;
		m++;
		fieldNames[m] = "Amt";
		fieldValues[m] = amount;
		m++;
		fieldNames[m] = "Ono";
		fieldValues[m] = orderNo;
		m++;
		fieldNames[m] = "O23";
		fieldValues[m] = o23;
		m++;
		fieldNames[m] = "Okey";
		fieldValues[m] = okey;
		m++;
		fieldNames[m] = "OkTp";
		fieldValues[m] = okType;
		m++;
		fieldNames[m] = "OkIdx";
		// OkIdx takes the inherited platform value at setup, and nothing later in this class
		// changes it.
		fieldValues[m] = platform;
		m++;
		fieldNames[m] = "Pkey";
		fieldValues[m] = pkey;
		m++;
		fieldNames[m] = "Rmk1";
		fieldValues[m] = deviceModel;
		m++;
		fieldNames[m] = "Rmk2";
		fieldValues[m] = "";
		m++;
		fieldNames[m] = "Cno";
		fieldValues[m] = cno;
		m++;
		fieldNames[m] = "Ctp";
		fieldValues[m] = ctp;
		m++;
		fieldNames[m] = "Cnm";
		fieldValues[m] = cnm;
		m++;

		fieldNames[m] = "Ssn";
		fieldValues[m] = ssn;
		m++;
		fieldNames[m] = "RDt";
		fieldValues[m] = rdt;

		// Reply names for type 4, read in slot order by notifyResult.
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "OrderId";
		responseFieldNames[3] = "AcntCfBalance";
		responseFieldNames[4] = "AcntTxBalance";
	}

	// 查询开奖结果
	protected void setUpOpenQuery() {
		// Type 5 layout: eight fields, with LotteryNo at 3 and the BNum and ENum range at 4 and 5.
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];

		int m = 0;

		fieldNames[m] = "Tid";
		fieldValues[m] = tid;
		m++;
		fieldNames[m] = "Lid";
		fieldValues[m] = lid;
		m++;
		fieldNames[m] = "Ver";
		fieldValues[m] = ver;
		m++;
		fieldNames[m] = "LotteryNo";
		fieldValues[m] = lotteryNo;
		m++;
		fieldNames[m] = "BNum";
		fieldValues[m] = bNum;
		m++;
		fieldNames[m] = "ENum";
		fieldValues[m] = eNum;
		m++;
		fieldNames[m] = "Rmk1";
		fieldValues[m] = deviceModel;
		m++;
		fieldNames[m] = "Rmk2";
		fieldValues[m] = "";
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "List";
	}

	// 查询订单列表
	protected void setUpResultQuery() {
		// Type 2 layout: eight fields, with BNum at 3, ENum at 4 and Rst at 5.
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];

		int m = 0;

		fieldNames[m] = "Tid";
		fieldValues[m] = tid;
		m++;
		fieldNames[m] = "Lid";
		fieldValues[m] = lid;
		m++;
		fieldNames[m] = "Ver";
		fieldValues[m] = ver;
		m++;
		fieldNames[m] = "BNum";
		fieldValues[m] = bNum;
		m++;
		fieldNames[m] = "ENum";
		fieldValues[m] = eNum;
		m++;
		fieldNames[m] = "Rst";
		fieldValues[m] = result;
		m++;
		fieldNames[m] = "Rmk1";
		fieldValues[m] = deviceModel;
		m++;
		fieldNames[m] = "Rmk2";
		fieldValues[m] = "";
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "List";
	}

	// 订单查询
	protected void setUpOrderQuery() {
		// Type 3 layout: six fields, with OrderId at 3.
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];

		int m = 0;

		fieldNames[m] = "Tid";
		fieldValues[m] = tid;
		m++;
		fieldNames[m] = "Lid";
		fieldValues[m] = lid;
		m++;
		fieldNames[m] = "Ver";
		fieldValues[m] = ver;
		m++;
		fieldNames[m] = "OrderId";
		fieldValues[m] = orderId;
		m++;
		fieldNames[m] = "Rmk1";
		fieldValues[m] = deviceModel;
		m++;
		fieldNames[m] = "Rmk2";
		fieldValues[m] = "";
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		// These 17 reply names fix the slot positions that notifyResult copies for type 3.
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "LotteryNo";
		responseFieldNames[3] = "OrderId";
		responseFieldNames[4] = "BatchCode";
		responseFieldNames[5] = "OrderAmt";
		responseFieldNames[6] = "OrderNum";
		responseFieldNames[7] = "OrderMultiples";
		responseFieldNames[8] = "OrderPrizeAmt";
		responseFieldNames[9] = "IssuperAdd";
		responseFieldNames[10] = "NewOrderTime";
		responseFieldNames[11] = "TransferState";
		responseFieldNames[12] = "OrderSettleFlag";
		responseFieldNames[13] = "OrderState";
		responseFieldNames[14] = "OpenDate";
		responseFieldNames[15] = "OpenaWardCode";
		responseFieldNames[16] = "List";
	}

}
