/*
 * Stand-in for the Baidu game SDK's order (the billing service is not rebuilt): the setters the app
 * calls, keeping the price that is read back.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
	private long totalPriceCent;

	public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
	}

	public void setProductName(String productName) {
	}

	public void setTotalPriceCent(long totalPriceCent) {
		this.totalPriceCent = totalPriceCent;
	}

	public long getTotalPriceCent() {
		return totalPriceCent;
	}

	public void setRatio(int ratio) {
	}

	public void setExtInfo(String extInfo) {
	}
}
