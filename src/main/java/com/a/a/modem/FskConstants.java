/*
 * Private static defaults for start and end phase, a 16000 Hz sample rate and base, low and high
 * tone frequencies; the class has no methods, so nothing outside it can read them.
 */
package com.a.a.modem;

public class FskConstants {

	private static double startPhase = 0;


	private static double endPhase = 0;


	private static int sampleRate = 16000;
	private static int baseFrequency = 1200;
	private static int lowFrequency = 1200;		
	private static int highFrequency = 2200;
	

}
