package com.elvotro.aishua.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.fsk.FskDecoder;

import com.a.a.modem.ModemParams;
import com.audiojack.reader.StandInReader;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;
import com.talvatia.sxf.device.util.StandInJack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The audio-jack reader's own driver boots the stand-in reader through the app's FSK modem and
 * reads back the card the test swiped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElvotroDeviceCtrlTest {

	private final Object[] boot = new Object[2];
	private final Object[] pan = new Object[2];
	private final Object[] msr = new Object[2];
	private int boots, reads;

	@Test
	public void bootsAndReadsTheSwipedCard() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		StandInReader reader = StandInJack.plugIn(context, "SN20240001");
		reader.swipeCard("6222021234567890", "6222021234567890=25121010000012345", "996222021234567890");

		ElvotroDeviceCtrl device = ElvotroDeviceCtrl.getInstance();
		device.setOnBootListener(new OnBootListener() {
			public void onBoot(byte status, byte[] ksn, byte ksnLength, byte cardType, byte encryptMode, byte result) {
				boot[0] = status;
				boots++;
				boot[1] = ksn;
			}
		});
		device.checkDevice(context);
		await(boot);
		assertEquals((byte) 0, boot[0]);
		assertArrayEquals("SN20240001".getBytes(), (byte[]) boot[1]);
		// checked again without a close: each of the reader's answers reaches the listeners once
		boot[0] = null;
		device.checkDevice(context);
		await(boot);
		assertEquals(2, boots);

		device.getMsrDesRequest(new OnPanDataListener() {
			public void onPanData(int status, byte[] cardNumber) {
				pan[0] = status;
				pan[1] = cardNumber;
			}
		}, new OnMsrDataListener() {
			public void onMsrData(byte status, byte[] track) {
				msr[0] = status;
				reads++;
				msr[1] = track;
			}
		}, "3132");
		await(msr);
		assertEquals(0, pan[0]);
		assertEquals("6222021234567890", new String((byte[]) pan[1]));
		assertEquals((byte) 0, msr[0]);
		assertEquals(1, reads);
		// the 8-byte MAC (halves swapped) leads, the tracks as read follow
		byte[] track = (byte[]) msr[1];
		assertEquals("6222021234567890=25121010000012345996222021234567890",
				new String(Arrays.copyOfRange(track, 8, track.length)));
		device.close();
	}

	/** The reader's replies are heard at 44100 Hz: there too a long gap between crossings ends the frame. */
	@Test
	public void aLongGapEndsTheFrameAt44100Hz() {
		FskDecoder decoder = new FskDecoder();
		ModemParams params = new ModemParams(2000, 1000, 44100, 16, 1000, false);
		params.setDecodeStatus(4096);
		decoder.configure(params);
		byte[] upToTheGap = decoder.demodulate(intervals(22, 22, 11, 11, 127));
		assertArrayEquals(upToTheGap, decoder.demodulate(intervals(22, 22, 11, 11, 127, 22, 22, 11, 11)));
	}

	private static ArrayList<Byte> intervals(int... samples) {
		ArrayList<Byte> list = new ArrayList<Byte>();
		for (int n : samples) {
			list.add((byte) n);
		}
		return list;
	}

	/**
	 * Lets the main looper deliver the driver's broadcasts until the listener has been called.
	 */
	private static void await(Object[] result) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (result[0] == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
