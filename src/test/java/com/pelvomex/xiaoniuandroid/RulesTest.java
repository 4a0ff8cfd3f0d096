/*
 * Checks two helpers against fixed inputs: identity-number validation, in 18- and 15-character
 * forms, and taking the number out of text that carries a unit.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvomex.xiaoniuandroid.utils.IDCardUtil;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;

import org.junit.Test;

public class RulesTest {

	@Test
	public void idNumbersNeedTheCheckCharacterAndARealBirthDate() {
		assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
		// Expects a lowercase x check character to be accepted like an uppercase one.
		assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
		assertTrue(IDCardUtil.isIDCard("110105194912310011"));
		assertFalse(IDCardUtil.isIDCard("110105194912310021"));
		// The date part 19490230 names February 30, so the number must be rejected.
		assertFalse(IDCardUtil.isIDCard("110105194902300020"));
		assertFalse(IDCardUtil.isIDCard("1101051949123100X2"));
		assertTrue(IDCardUtil.isIDCard("110105491231002"));
		assertFalse(IDCardUtil.isIDCard("110105490230002"));
		// Sixteen characters matches neither accepted length.
		assertFalse(IDCardUtil.isIDCard("1101054912310021"));
	}

	@Test
	public void getDecimalTakesTheNumberInTheText() {
		assertEquals("12.5", StringUtils.getDecimal("12.5吨"));
		assertEquals("3", StringUtils.getDecimal("3"));
		// Text with no digits gives an empty string.
		assertEquals("", StringUtils.getDecimal("吨"));
		assertEquals("", StringUtils.getDecimal(""));
	}
}
