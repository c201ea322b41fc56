package com.talvatia.sxf.model;

import java.util.List;

/**
 * 彩票查询结果：flights=开奖信息，taxes=投注明细，prices=订单，passengers=期次
 */
public class TicketGroupModel {
	private List flights;
	private List taxes;
	private List prices;
	private List passengers;

	public List getFlights() {
		return flights;
	}
	public void setFlights(List flights) {
		this.flights = flights;
	}
	public List getTaxes() {
		return taxes;
	}
	public void setTaxes(List taxes) {
		this.taxes = taxes;
	}
	public List getPrices() {
		return prices;
	}
	public void setPrices(List prices) {
		this.prices = prices;
	}
	public List getPassengers() {
		return passengers;
	}
	public void setPassengers(List passengers) {
		this.passengers = passengers;
	}
}
