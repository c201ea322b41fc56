/*
 * Callback that receives a result code and PAN block from getPanRequest and getMsrDesRequest.
 */
package com.talvatia.sxf.device.util;

public interface OnPanDataListener {
	void onPanData(int result,byte[] panBlock);
}
