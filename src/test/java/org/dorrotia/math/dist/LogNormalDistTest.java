package org.dorrotia.math.dist;

import static org.junit.Assert.*;

import org.junit.Test;

public class LogNormalDistTest {

	/** The factory's LogNormal(0, 1, 0, 5): x is cut at 0 and 5, as the dialog shows. */
	@Test
	public void defaultLogNormalIsOneDistributionBetweenItsBounds() {
		DistNumber d = FrDistFactory.INSTANCE.createDistNumber(FrDistFactory.LOG_NORMAL);
		// the mean of a lognormal(0, 1) cut at 5: e^0.5 Phi(ln 5 - 1) / Phi(ln 5)
		assertEquals(1.2700, d.average(), 1e-3);
		assertEquals(d.cdf(0.999), d.cdf(1.001), 1e-3);
		assertEquals(1.0, d.cdf(4.999), 1e-3);
		d.setSample(1);
		assertEquals(5.0, d.random(), 1e-9);
	}
}
