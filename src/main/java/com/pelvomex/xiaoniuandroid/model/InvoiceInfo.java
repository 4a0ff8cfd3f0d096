/*
 * Holds the invoice type, which can only be read.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 发票信息
 */
public class InvoiceInfo {
	private String invoiceType;

	public String getInvoiceType() {
		return invoiceType;
	}
}
