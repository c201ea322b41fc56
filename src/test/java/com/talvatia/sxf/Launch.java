package com.talvatia.sxf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn -q test -Dtest=Launch): the backend stand-in on a loopback port,
 * the host set up as a phone in use, the app started from its launcher as Android does. Prints the
 * activity now on screen with its visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends Host {

	@Test
	public void start() throws Exception {
		Activity shown = launch();
		System.out.println("On screen: " + shown.getClass().getName());
		for (String text : visibleTexts(shown)) {
			System.out.println("  " + text);
		}
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/screen.png");
	}
}
