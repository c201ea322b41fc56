package com.talvatia.sxf.model;

/**
 * 航线查询条件
 */
public class AirLineQueryModel {
	/**
	 * 乘机日期
	 */
	private String flightDate;
	/**
	 * 出发城市代码
	 */
	private String fromCity;
	/**
	 * 到达城市代码
	 */
	private String toCity;
	/**
	 * 客户代码
	 */
	private String clientCode;
	/**
	 * 航程类型，OW 为单程
	 */
	private String routeType;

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
	public String getClientCode() {
		return clientCode;
	}
	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}
	public String getRouteType() {
		return routeType;
	}
	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}
}
