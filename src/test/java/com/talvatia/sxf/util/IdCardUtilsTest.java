package com.talvatia.sxf.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ID-number rule that registration and real-name verification rest on. */
public class IdCardUtilsTest {

	@Test
	public void eighteenDigitNumberNeedsDateAndCheckCharacter() {
		assertTrue(IdCardUtils.isValid("11010519491231002X"));
		assertTrue(IdCardUtils.isValid("11010519491231002x"));
		assertFalse("wrong check character", IdCardUtils.isValid("110105194912310021"));
		assertFalse("no 31 February", IdCardUtils.isValid("11010519490231002X"));
		assertFalse("letters inside", IdCardUtils.isValid("1101051949123A002X"));
	}

	@Test
	public void fifteenDigitNumberNeedsDigitsAndDate() {
		assertTrue(IdCardUtils.isValid("110105491231002"));
		assertFalse(IdCardUtils.isValid("110105491331002"));
		assertFalse(IdCardUtils.isValid("11010549123100X"));
		assertFalse(IdCardUtils.isValid("1101054912310"));
		assertFalse(IdCardUtils.isValid(null));
	}
}
