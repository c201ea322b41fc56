/*
 * Raw list whose elements are cast back to ResultMap by position.
 */
package com.talvatia.sxf.http;

import java.util.ArrayList;

@SuppressWarnings({ "serial", "rawtypes" })
public class ResultList extends ArrayList {
	public ResultMap getMap(int position) {
		return (ResultMap) this.get(position);
	}

}
