/*
 * Holds a freight total as an exact decimal.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.math.BigDecimal;

/**
 * 运费信息
 */
public class FreightInfo {
	private BigDecimal total;

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
