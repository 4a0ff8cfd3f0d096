package com.pelvomex.xiaoniuandroid.model;

/**
 * 报价信息
 */
public class QuotationInfo3 {
}
