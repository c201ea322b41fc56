/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.platformtools.Util (old libammsdk; no
 * registry serves it): the two helpers the app calls (WeChatShare, MenuAdapter).
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Util {

	/** PNG bytes of the bitmap; recycles it afterwards when needRecycle is set. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** A new, growable list of the strings. */
	public static List<String> stringsToList(String[] strings) {
		return new ArrayList<String>(Arrays.asList(strings));
	}
}
