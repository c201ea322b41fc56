/*
 * Orders flight-related model objects for sorting. `mode` picks the field to compare, and
 * `direction` (1 or -1) multiplies the result so the same comparator can sort ascending or
 * descending. Mode 0 compares `PaymentDetailModel` airlines as strings. Mode 1 compares
 * `ProductInfoModel` amounts parsed as floats, and mode 2 compares `PaymentDetailModel` seat
 * numbers parsed as floats. Any other mode reports every pair as equal.
 */
package com.talvatia.sxf.util;

import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;

import java.util.Comparator;

public class FlightComparator implements Comparator {
	/**
	 * 排序方式：0、1、2
	 */
	public int mode = 0;

	/**
	 * 正序/逆序
	 */
	public int direction = 1;

	public FlightComparator(int mode, int direction) {
		this.mode = mode;
		// Any direction other than ±1 is snapped to its sign, with zero counting as positive: 5
		// becomes 1, -3 becomes -1, 0 becomes 1.
		if (direction != -1 && direction != 1) {
			if (direction >= 0) {
				direction = 1;
			} else {
				direction = -1;
			}
		}
		this.direction = direction;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		int returnvalue = 0;
		if (this.mode == 0) {
			// Each branch casts both arguments, so a list holding the other model type for the
			// chosen mode throws `ClassCastException` from the sort.
			PaymentDetailModel flight1 = (PaymentDetailModel) obj1;
			PaymentDetailModel flight2 = (PaymentDetailModel) obj2;
			returnvalue = flight1.getAirline().compareTo(flight2.getAirline()) * this.direction;
		} else if (this.mode == 1) {
			ProductInfoModel price1 = (ProductInfoModel) obj1;
			ProductInfoModel price2 = (ProductInfoModel) obj2;
			// Amounts are reparsed on every comparison; non-numeric text makes `Float.parseFloat`
			// throw `NumberFormatException` out of `compare`, and equal values leave the result at
			// 0.
			if (Float.parseFloat(price1.getAmount()) > Float.parseFloat(price2.getAmount())) {
				
				returnvalue = this.direction * 1;
			} else if (Float.parseFloat(price1.getAmount()) < Float.parseFloat(price2.getAmount())) {
				
				returnvalue = this.direction * -1;
			}
		} else if (this.mode == 2) {
			PaymentDetailModel flight1 = (PaymentDetailModel) obj1;
			PaymentDetailModel flight2 = (PaymentDetailModel) obj2;
			if (Float.parseFloat(flight1.getSeatNo()) > Float.parseFloat(flight2.getSeatNo())) {
				returnvalue = this.direction * 1;
			} else if (Float.parseFloat(flight1.getSeatNo()) < Float.parseFloat(flight2.getSeatNo())) {
				returnvalue = this.direction * -1;
			}
		}
		return returnvalue;
	}
}
