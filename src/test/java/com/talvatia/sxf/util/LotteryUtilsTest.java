package com.talvatia.sxf.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Machine picks (shake, 机选) draw from every ball of the game: the highest ball included. */
public class LotteryUtilsTest {

	@Test(timeout = 5000)
	public void machinePicksReachTheHighestBall() {
		List<String> blues = LotteryUtils.randomNumbers(16, 16);
		Collections.sort(blues);
		assertEquals("[01, 02, 03, 04, 05, 06, 07, 08, 09, 10, 11, 12, 13, 14, 15, 16]", blues.toString());
	}
}
