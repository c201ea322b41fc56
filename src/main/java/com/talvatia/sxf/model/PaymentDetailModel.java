package com.talvatia.sxf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个航班及其舱位列表（cflights 的一项）。FlightBookingRequest 以通用名写入，航班列表以同名读出，
 * 详情页以航班名读出：flightDate=航空公司代码，fromCity/toCity=起降机场，airline=起飞时间，
 * cabinCode=机型，payStatus=机场建设费，totalPrice=燃油费，refundNo/arriveTime=起降航站楼，passengers=舱位。
 */
public class PaymentDetailModel implements Serializable {
	private String flightNo;
	private String arrivalTime;
	private String flightDate;
	private String fromCity;
	private String toCity;
	private String airline;
	private String passengerCount;
	private String cabinCode;
	private String departTime;
	private String ticketNo;
	private String payStatus;
	private String totalPrice;
	private String tax;
	private String refundNo;
	private String arriveTime;
	private String remark;
	private String seatNo;
	private String ticketStatus;
	private List<ProductInfoModel> passengers;

	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getFlightDate() {
		return flightDate;
	}
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public String getFromCity() {
		return fromCity;
	}
	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}
	public String getToCity() {
		return toCity;
	}
	public void setToCity(String toCity) {
		this.toCity = toCity;
	}
	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public String getPassengerCount() {
		return passengerCount;
	}
	public void setPassengerCount(String passengerCount) {
		this.passengerCount = passengerCount;
	}
	public String getCabinCode() {
		return cabinCode;
	}
	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getTicketNo() {
		return ticketNo;
	}
	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getTax() {
		return tax;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public String getRefundNo() {
		return refundNo;
	}
	public void setRefundNo(String refundNo) {
		this.refundNo = refundNo;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSeatNo() {
		return seatNo;
	}
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}
	public String getTicketStatus() {
		return ticketStatus;
	}
	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}
	public List<ProductInfoModel> getPassengers() {
		return passengers;
	}
	public void setPassengers(List<ProductInfoModel> passengers) {
		this.passengers = passengers;
	}
	public String getAirCompanyCode() {
		return flightDate;
	}
	public String getPlaneType() {
		return cabinCode;
	}
	public String getDepartureTime() {
		return airline;
	}
	public String getDeparture() {
		return fromCity;
	}
	public String getArrival() {
		return toCity;
	}
	public String getDepartureTerminal() {
		return refundNo;
	}
	public String getArrivalTerminal() {
		return arriveTime;
	}
	public String getAirportFee() {
		return payStatus;
	}
	public String getFuelFee() {
		return totalPrice;
	}
	public List getSeats() {
		return passengers;
	}
}
