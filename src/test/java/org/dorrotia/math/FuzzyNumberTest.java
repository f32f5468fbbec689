/*
 * Checks that fuzzy numbers parse from semicolon-separated text, that division gives the expected
 * bounds, and how the undefined flag passes through clone and a later parse.
 */
package org.dorrotia.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class FuzzyNumberTest {

	@Test
	public void parsesTextAndDividesByTheSwappedDivisor() {
		FuzzyNumber a = new FuzzyNumber();
		assertTrue(a.setValueFromString("2;4;6;8"));
		FuzzyNumber b = new FuzzyNumber();
		assertTrue(b.setValueFromString("1; 2; 3; 4"));
		// Division pairs each bound with the opposite bound of the divisor: 2/4 = 0.5, 4/3, 6/2 =
		// 3 and 8/1 = 8.
		FuzzyNumber q = a.div(b);
		assertEquals(0.5, q.getMinPossible(), 1e-12);
		assertEquals(4.0 / 3.0, q.getMinProbable(), 1e-12);
		assertEquals(3.0, q.getMaxProbable(), 1e-12);
		assertEquals(8.0, q.getMaxPossible(), 1e-12);
		// A failed parse returns false and keeps the previous value, so the minimum is still 1.
		assertFalse(b.setValueFromString("1;x"));
		assertEquals(1.0, b.getMinPossible(), 0);
	}

	@Test
	public void undefinedFlagFollowsTheCloneAndTheNextParse() {
		FuzzyNumber a = new FuzzyNumber();
		assertTrue(a.setValueFromString("NA"));
		assertTrue(((FuzzyNumber) a.clone()).isUndefined());
		// Parsing a number clears the undefined state that "NA" set, and a single value prints as
		// just that value.
		assertTrue(a.setValueFromString("2"));
		assertFalse(a.isUndefined());
		assertEquals("2", a.toString());
	}
}
