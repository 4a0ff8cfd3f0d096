/*
 * Holds a shipment's consignor, consignee and invoice.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 货单信息：发货人与收货人各带一个地址
 */
public class GoodsInfo {
	private LinkmanInfo consignorInfo = new LinkmanInfo();
	private LinkmanInfo consigneeInfo = new LinkmanInfo();
	private InvoiceInfo invoiceInfo;

	/**
	 * Both linkmen get an empty address up front, so getAddressInfo is not null here; invoiceInfo
	 * is not created.
	 */
	public GoodsInfo() {
		consignorInfo.setAddressInfo(new AddressInfo());
		consigneeInfo.setAddressInfo(new AddressInfo());
	}

	public LinkmanInfo getConsignorInfo() {
		return consignorInfo;
	}

	public LinkmanInfo getConsigneeInfo() {
		return consigneeInfo;
	}

	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}
}
