/*
 * Builds the 37-field flight booking request for the b13.do endpoint and sends each reply to one
 * of three callbacks. Each setter stores its value in a private field and, through setSlot, in
 * that field's fixed fieldValues slot. A booking result reaches notifyResult as the four response
 * values Rcd, RDesc, AcntCfBalance and AcntTxBalance. Flight list and passenger contact replies
 * reach onError as messages with a bracketed tag. onError cuts off the tag and hands the JSON to
 * parseFlightList or parseContactInfo, and the resulting ListResult goes to the matching callback.
 * Every callback must be registered before its reply arrives, because the notify methods call it
 * directly.
 */
package com.talvatia.sxf.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talvatia.sxf.model.CompositeCodeKey;
import com.talvatia.sxf.model.ContactInfoModel;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;

/**
 * 机票接口
 * 
 */
public class FlightBookingRequest extends BaseRequest {
	/** 航班号 */
	private String flight;

	/** 出发城市 */
	private String departure;

	/** 到达城市 */
	private String arrival;

	/** 出发日期 */
	private String departureDate;

	/** 出发时间 */
	private String departureTime;

	/** 到达时间 */
	private String arrivalTime;

	/** 飞机类型 */
	private String airplaneType;

	/** 仓位（席位） */
	private String seatClass;

	/** 起飞机场 */
	private String departureTerminal;

	/** 降落机场 */
	private String arrivalTerminal;

	/** 联系人 */
	private String linkMan;

	/** 联系电话 */
	private String linkPhone;

	/** 联系邮箱 */
	private String linkEmail;

	/** 其他联系方式 */
	private String otherLinkMethod;

	/** 发票收件地址 */
	private String receiptAddress;

	/** 发票收件人 */
	private String receiptAddressee;

	/** 发票邮编 */
	private String receiptPostcode;

	/**
	 * Sent in slot 21 as B2cCreatorCn; written by setBuyerId and returned by getBuyerId.
	 */
	private String b2cCreatorCn;

	/** 乘机信息 */
	private String passengerInfos;

	/** 交易金额 */
	private String amount;

	/** 订单号 */
	private String orderNo;

	/**
	 * Sent in slot 25 as O23; setTrack and setCardInfo both write it, so the later call wins.
	 */
	private String o23Code;

	/** 密钥 */
	private String okey;

	/** oKey格式 */
	private String okFormat;

	/** 密钥类型 */
	private String okType;

	/**
	 * Sent in slot 31 as Ssn and written by setTransferSsn.
	 */
	private String session;

	/** 上送时间 */
	private String requestDate;

	/**
	 * Receives notifyResult's four response values, and code FFFF from onError for untagged
	 * messages.
	 */
	private FourFieldCallback callback;
	/**
	 * Target of notifyContactInfo; it must be set before a contact lookup reply arrives.
	 */
	private ContactInfoCallback flightCallback;

	/**
	 * Target of notifyFlightList, registered through parseListResponse.
	 */
	private FlightListCallback queryCallback;

	private String tid;
	private String lid;
	private String version;
	private String txnType;
	/**
	 * Its initializer runs before initFields, so slot 33 (Pkey) starts as an empty string rather
	 * than null.
	 */
	private String paramKey = "";
	private String mobile;
	private String connectInfo;
	private String flightCode;

	/**
	 * Field initializers run after super() and before initFields, so every private field copied
	 * into a slot is still null here, except paramKey.
	 */
	public FlightBookingRequest() {
		super();
		initFields();
	}

	/**
	 * 解析乘客信息查询返回的数据
	 */
	protected static ListResult parseContactInfo(String response) {

		// Any JSON error, missing key or non-object element makes this return null. Callbacks then
		// get isOk false with the raw data as the message.
		ListResult group = new ListResult();

		try {
			JSONObject responseJson = new JSONObject(response);
			// Code and message are set before the success check. A reply whose retCode is not
			// 000000 therefore returns just these two values, with no lists set.
			group.setCode(responseJson.getString("retCode"));
			group.setMessage(responseJson.getString("retMemo"));
			if (responseJson.getString("retCode").equals("000000")) {
				List<CompositeCodeKey> items = new ArrayList<CompositeCodeKey>();
				List<ContactInfoModel> extras = new ArrayList<ContactInfoModel>();

				// Both arrays are required on success; if either key is missing the call throws
				// and the whole result becomes null.
				JSONArray passengers = responseJson
						.getJSONArray("passengerInfo");
				JSONArray infos = responseJson
						.getJSONArray("communicationInfo");

				for (int i = 0; i < passengers.length(); i++) {
					JSONObject passenger = (JSONObject) passengers.opt(i);
					CompositeCodeKey item = new CompositeCodeKey();
					// Each passenger's id, name and identification become the item's group code,
					// item code and item name.
					item.setGroupCode(passenger.getString("id"));
					item.setItemCode(passenger.getString("name"));
					item.setItemName(passenger.getString("identification"));
					items.add(item);
				}

				for (int j = 0; j < infos.length(); j++) {
					JSONObject infoJs = (JSONObject) infos.opt(j);
					ContactInfoModel extra = new ContactInfoModel();
					extra.setId(infoJs.getString("id"));
					extra.setName(infoJs.getString("name"));
					extra.setPhone(infoJs.getString("cellphone"));
					// email and otherContact may be absent or JSON null and then become empty
					// strings, whereas id, name and cellphone must be present.
					extra.setEmail(infoJs.isNull("email") ? ""
							: infoJs.getString("email"));
					extra.setOther(infoJs.isNull("otherContact") ? ""
							: infoJs.getString("otherContact"));
					extras.add(extra);
				}
				group.setExtras(extras);
				group.setItems(items);
			}
		} catch (Exception e) {
			group = null;
		}
		return group;
	}

	/**
	 * Parses a flight list reply into one PaymentDetailModel per cflights entry, each holding its
	 * cseats as ProductInfoModel entries. A retCode other than 000000 keeps only the code and
	 * message. Any JSON error, missing key or non-object element returns null.
	 */
	protected static ListResult parseFlightList(String data) {
		ListResult model = new ListResult();

		try {
			JSONObject jobj = new JSONObject(data);
			model.setCode(jobj.getString("retCode"));
			model.setMessage(jobj.getString("retMemo"));

			if (jobj.getString("retCode").equals("000000")) {
				List<PaymentDetailModel> items = new ArrayList<PaymentDetailModel>();
				JSONArray grounps = jobj.getJSONArray("cflights");
				for (int i = 0; i < grounps.length(); i++) {
					JSONObject grounpJs = (JSONObject) grounps.opt(i);
					PaymentDetailModel item = new PaymentDetailModel();
					item.setFlightNo(grounpJs.getString("flightNo"));
					item.setFlightDate(grounpJs.getString("airCompanyName"));
					item.setFromCity(grounpJs.getString("fromPort"));
					item.setToCity(grounpJs.getString("toPort"));
					item.setAirline(grounpJs.getString("fromTime"));
					item.setArrivalTime(grounpJs.getString("toTime"));
					item.setPassengerCount(grounpJs.getString("distance"));
					item.setCabinCode(grounpJs.getString("planeType"));
					item.setDepartTime(grounpJs.getString("stopnum"));
					// Meal codes C, D, L, B and S are replaced with display text; any other code
					// is stored exactly as received.
					String meal = grounpJs.getString("meal");
					if (meal.equals("C")) {
						meal = "是热便餐";
					}
					if (meal.equals("D")) {
						meal = "是正餐";
					}
					if (meal.equals("L")) {
						meal = "是正餐";
					}
					if (meal.equals("B")) {
						meal = "是早餐";
					}
					if (meal.equals("S")) {
						meal = "是点心";
					}
					item.setTicketNo(meal);
					item.setPayStatus(grounpJs.getString("audletAirportTax"));
					item.setTotalPrice(grounpJs.getString("audultFuelTax"));
					item.setTax(grounpJs.getString("basePrice"));
					item.setRefundNo(grounpJs.getString("param1"));
					item.setArriveTime(grounpJs.getString("param2"));
					item.setRemark(grounpJs.getString("param3"));
					// Every flight entry must have a cseats array; if one lacks it, the whole
					// parse fails.
					JSONArray products = grounpJs.getJSONArray("cseats");
					List<ProductInfoModel> passgers = new ArrayList<ProductInfoModel>();
					for (int j = 0; j < products.length(); j++) {
						ProductInfoModel ppro = new ProductInfoModel();
						JSONObject proJs = (JSONObject) products.opt(j);
						ppro.setName(proJs.getString("seatClassCod"));
						ppro.setCode(proJs.getString("discount"));
						ppro.setUnit(proJs.getString("seatNum"));
						ppro.setAmount(proJs.getString("parPrice"));
						ppro.setRemark(proJs.getString("commisionInf"));
						ppro.setSort(proJs.getString("adultPrice"));
						ppro.setCurrency(proJs.getString("param1"));
						ppro.setStatus(proJs.getString("param2"));
						ppro.setExtra(proJs.getString("param3"));
						passgers.add(ppro);
					}
					item.setPassengers(passgers);
					items.add(item);
				}
				model.setItems(items);
			}
		} catch (Exception e) {
			// A null result here reaches the flight callback unchanged through notifyFlightList.
			model = null;
		}
		return model;
	}

	/**
	 * 37 fixed slots. Any code writing fieldValues later must use these same indices.
	 */
	public void initFields() {
		// Appends to the url inherited from BaseRequest. Each call appends b13.do again and
		// reallocates both arrays, which discards values set earlier through setters.
		url += "b13.do";

		// 请求数据字段数量
		fieldCount = 37;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		// 请求数据字段名称
		fieldNames[0] = "Tid";
		// This class has no setter for slots 0, 2, 10, 28, 29, 30 and 33, so they keep the values
		// copied here.
		fieldValues[0] = tid;
		fieldNames[1] = "Lid";
		fieldValues[1] = lid;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "TxnTp";
		fieldValues[3] = txnType;
		fieldNames[4] = "Flight";
		fieldValues[4] = flight;
		fieldNames[5] = "Departure";
		fieldValues[5] = departure;
		fieldNames[6] = "Arrival";
		fieldValues[6] = arrival;
		fieldNames[7] = "DepartureDate";
		fieldValues[7] = departureDate;
		fieldNames[8] = "DepartureTime";
		fieldValues[8] = departureTime;
		fieldNames[9] = "ArrivalTime";
		fieldValues[9] = arrivalTime;
		fieldNames[10] = "AirPlaneType";
		fieldValues[10] = airplaneType;
		fieldNames[11] = "SeatClass";
		fieldValues[11] = seatClass;
		fieldNames[12] = "DepartureTerminal";
		fieldValues[12] = departureTerminal;
		fieldNames[13] = "ArrivalTerminal";
		fieldValues[13] = arrivalTerminal;
		fieldNames[14] = "LinkMan";
		fieldValues[14] = linkMan;
		fieldNames[15] = "LinkPhone";
		fieldValues[15] = linkPhone;
		fieldNames[16] = "LinkEmail";
		fieldValues[16] = linkEmail;
		fieldNames[17] = "OtherLinkMethod";
		fieldValues[17] = otherLinkMethod;
		fieldNames[18] = "ReceiptAddress";
		fieldValues[18] = receiptAddress;
		fieldNames[19] = "ReceiptAddressee";
		fieldValues[19] = receiptAddressee;
		fieldNames[20] = "ReceiptPostcode";
		fieldValues[20] = receiptPostcode;
		fieldNames[21] = "B2cCreatorCn";
		fieldValues[21] = b2cCreatorCn;
		fieldNames[22] = "CpassengerInfos";
		fieldValues[22] = passengerInfos;
		fieldNames[23] = "Amt";
		fieldValues[23] = amount;
		fieldNames[24] = "Ono";
		fieldValues[24] = orderNo;
		fieldNames[25] = "O23";
		fieldValues[25] = o23Code;
		fieldNames[26] = "Okey";
		fieldValues[26] = okey;
		fieldNames[27] = "OkFmt";
		fieldValues[27] = okFormat;
		fieldNames[28] = "Rmk1";
		fieldValues[28] = deviceModel;
		fieldNames[29] = "OkTp";
		fieldValues[29] = okType;
		fieldNames[30] = "OkIdx";
		fieldValues[30] = platform;
		fieldNames[31] = "Ssn";
		fieldValues[31] = session;
		fieldNames[32] = "RDt";
		fieldValues[32] = requestDate;
		fieldNames[33] = "Pkey";
		fieldValues[33] = paramKey;
		fieldNames[34] = "Rmk2";
		fieldValues[34] = mobile;
		fieldNames[35] = "NetTp";
		fieldValues[35] = connectInfo;
		fieldNames[36] = "FlightCode";
		fieldValues[36] = flightCode;

		// 响应数据字段数量
		responseFieldCount = 4;
		// notifyResult reads responseValues by these indices: 0 is Rcd, 1 RDesc, 2 AcntCfBalance,
		// 3 AcntTxBalance.
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		// 响应数据字段名称
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "AcntCfBalance";
		responseFieldNames[3] = "AcntTxBalance";
	}

	/**
	 * 下单结果回调，参数为Rcd、RDesc和两个余额
	 */
	public void setListener(FourFieldCallback callback) {
		this.callback = callback;
	}

	/**
	 * Keeps a slot in step with its field. Before the arrays exist it does nothing; initFields
	 * later copies the field into the slot.
	 */
	private void setSlot(int index, String value) {
		if (fieldValues != null) {
			fieldValues[index] = value;
		}
	}

	public void setUserId(String userId) {
		this.lid = userId;
		setSlot(1, userId);
	}

	public void setPayType(String payType) {
		this.txnType = payType;
		setSlot(3, payType);
	}

	/**
	 * For example setFlightNo with a flight number stores it in flight and in slot 4, sent as
	 * Flight.
	 */
	public void setFlightNo(String flightNo) {
		this.flight = flightNo;
		setSlot(4, flightNo);
	}

	public void setDepartureCity(String departureCity) {
		this.departure = departureCity;
		setSlot(5, departureCity);
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrival = arrivalCity;
		setSlot(6, arrivalCity);
	}

	public void setFlightDate(String flightDate) {
		this.departureDate = flightDate;
		setSlot(7, flightDate);
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
		setSlot(8, departureTime);
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
		setSlot(9, arrivalTime);
	}

	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
		setSlot(11, seatClass);
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureTerminal = departureAirport;
		setSlot(12, departureAirport);
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalTerminal = arrivalAirport;
		setSlot(13, arrivalAirport);
	}

	public void setContactName(String contactName) {
		this.linkMan = contactName;
		setSlot(14, contactName);
	}

	public void setContactPhone(String contactPhone) {
		this.linkPhone = contactPhone;
		setSlot(15, contactPhone);
	}

	public void setContactEmail(String contactEmail) {
		this.linkEmail = contactEmail;
		setSlot(16, contactEmail);
	}

	/**
	 * Fills OtherLinkMethod in slot 17, not the LinkPhone slot.
	 */
	public void setContactMobile(String contactMobile) {
		this.otherLinkMethod = contactMobile;
		setSlot(17, contactMobile);
	}

	public void setPostAddress(String postAddress) {
		this.receiptAddress = postAddress;
		setSlot(18, postAddress);
	}

	public void setPostReceiver(String postReceiver) {
		this.receiptAddressee = postReceiver;
		setSlot(19, postReceiver);
	}

	public void setPostZip(String postZip) {
		this.receiptPostcode = postZip;
		setSlot(20, postZip);
	}

	public void setBuyerId(String buyerId) {
		this.b2cCreatorCn = buyerId;
		setSlot(21, buyerId);
	}

	public void setPassengers(String passengers) {
		this.passengerInfos = passengers;
		setSlot(22, passengers);
	}

	public void setAmount(String amount) {
		this.amount = amount;
		setSlot(23, amount);
	}

	/**
	 * Stores its value in the order number field, sent as Ono in slot 24.
	 */
	public void setPan(String pan) {
		this.orderNo = pan;
		setSlot(24, pan);
	}

	/**
	 * Shares slot 25 with setCardInfo; whichever of the two runs last is sent as O23.
	 */
	public void setTrack(String track) {
		this.o23Code = track;
		setSlot(25, track);
	}

	public void setCardInfo(String cardInfo) {
		this.o23Code = cardInfo;
		setSlot(25, cardInfo);
	}

	public void setPin(String pin) {
		this.okey = pin;
		setSlot(26, pin);
	}

	public void setPinMode(String pinMode) {
		this.okFormat = pinMode;
		setSlot(27, pinMode);
	}

	public void setTransferSsn(String transferSsn) {
		this.session = transferSsn;
		setSlot(31, transferSsn);
	}

	public void setTransferDate(String transferDate) {
		this.requestDate = transferDate;
		setSlot(32, transferDate);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
		setSlot(34, mobile);
	}

	public void setConnectInfo(String connectInfo) {
		this.connectInfo = connectInfo;
		setSlot(35, connectInfo);
	}

	public void setFlightCode(String flightCode) {
		this.flightCode = flightCode;
		setSlot(36, flightCode);
	}

	/**
	 * 下单人（B2cCreatorCn）
	 */
	public String getBuyerId() {
		return b2cCreatorCn;
	}

	/**
	 * 卡信息即刷卡的磁道数据（O23）
	 */
	public String getCardInfo() {
		return o23Code;
	}

	/**
	 * 设置回调函数
	 * 
	 * @param callback
	 */
	public void setFlightCallback(ContactInfoCallback callback) {
		this.flightCallback = callback;
	}

	/**
	 * Only stores the callback that notifyFlightList uses; no parsing happens here.
	 */
	public void parseListResponse(FlightListCallback callback) {
		this.queryCallback = callback;
	}

	/**
	 * Parsing runs only when isOk is true; otherwise data goes straight to the callback as the
	 * message with isOk false. A parsed reply whose retCode is not 000000 still arrives with isOk
	 * true, so callers must check its code.
	 */
	public void notifyContactInfo(boolean isOk, String data) {

		ListResult result = isOk ? parseContactInfo(data) : null;
		if (result != null) {
			// 通知
			flightCallback.onContactInfo(isOk, result);
		} else {
			ListResult model = new ListResult();
			model.setMessage(data);
			flightCallback.onContactInfo(false, model);
		}
	}

	/**
	 * Passes the four response values in the order given in initFields; setListener must have run
	 * first.
	 */
	@Override
	public void notifyResult() {
		// 通知
		callback.onResult(responseValues[0], responseValues[1],
				responseValues[2], responseValues[3]);
	}

	/**
	 * The result of parseFlightList is passed on unchanged, so a reply that cannot be parsed
	 * arrives as a null model with isOk true. On failure, data becomes the message of an otherwise
	 * empty ListResult.
	 */
	public void notifyFlightList(boolean isOk, String data) {
		if (isOk) {
			queryCallback.onFlightList(isOk, parseFlightList(data));
		} else {
			ListResult model = new ListResult();
			model.setMessage(data);
			queryCallback.onFlightList(isOk, model);
		}

	}

	@Override
	protected void onError(String msg) {
		// The flight tags are 11 characters long and the contact tags 13. substring drops exactly
		// the tag only when the message starts with it. For example, the flight success tag
		// followed by JSON passes just that JSON to notifyFlightList with isOk true.
		if (msg.contains("[机票航班成功查询],")) {
			notifyFlightList(true, msg.substring(11));
		} else if (msg.contains("[机票航班失败查询],")) {
			notifyFlightList(false, msg.substring(11));
		} else if (msg.contains("[机票客户信息成功查询],")) {
			notifyContactInfo(true, msg.substring(13));
		} else if (msg.contains("[机票客户信息失败查询],")) {
			notifyContactInfo(false, msg.substring(13));
		} else {
			// Untagged messages go to the booking callback with code FFFF, the message as text and
			// null balances.
			callback.onResult("FFFF", msg, null, null);
		}
	}
}
