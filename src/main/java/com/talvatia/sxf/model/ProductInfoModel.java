package com.talvatia.sxf.model;

import java.io.Serializable;

/**
 * 航班的一个舱位及其价格（cseats 的一项）。FlightBookingRequest 以通用名写入，
 * 详情页以舱位名读出：name=seatClassCod（getSeatClass，下单时作 SeatClass 送出），code=折扣，
 * amount=价格，currency=param1 中的舱位等级 F/C/Y（getCabinCode，由 seatClassName 译成舱名），extra=退改签说明。
 */
public class ProductInfoModel implements Serializable {
	private String name;
	private String code;
	private String unit;
	private String amount;
	private String remark;
	private String sort;
	private String currency;
	private String status;
	private String extra;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	/**
	 * 折扣，如 0.75
	 */
	public String getDiscount() {
		return code;
	}
	public String getPrice() {
		return amount;
	}
	public String getSeatClass() {
		return name;
	}
	public String getCabinCode() {
		return currency;
	}
	public String getRetreatChange() {
		return extra;
	}
}
