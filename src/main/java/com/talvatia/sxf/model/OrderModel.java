package com.talvatia.sxf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 机票订单（OrderQueryRequest 写入：orderId=出发机场，arriveCity=到达机场，departTime=乘客数…）
 */
public class OrderModel implements Serializable {
	private String orderId;
	private String arriveCity;
	private String departTime;
	private String arriveTime;
	private String airline;
	private String cabinType;
	private String status;
	private String remark;
	private String totalPrice;
	private String flightNo;
	private String departCity;
	private String departDate;
	private String arriveDate;
	private List segments;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getArriveCity() {
		return arriveCity;
	}
	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public String getCabinType() {
		return cabinType;
	}
	public void setCabinType(String cabinType) {
		this.cabinType = cabinType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public String getDepartCity() {
		return departCity;
	}
	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}
	public String getDepartDate() {
		return departDate;
	}
	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}
	public String getArriveDate() {
		return arriveDate;
	}
	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}
	public List getSegments() {
		return segments;
	}
	public void setSegments(List segments) {
		this.segments = segments;
	}
	/**
	 * 订单状态，即 statusCode
	 */
	public String getStatusText() {
		return status;
	}
}
