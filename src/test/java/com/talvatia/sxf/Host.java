package com.talvatia.sxf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.sxf.stub.BackendServer;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the start and the tests: a phone in use (Wi-Fi up, a headset with the
 * stand-in reader plugged in), the backend stand-in on a loopback port, and the activity stack —
 * every activity the app starts is created and resumed, every finished one is destroyed. The start
 * and the tests extend it.
 */
public class Host {

	/** The backend stand-in, and the server setting pointed at it before the app's classes load. */
	@BeforeClass
	public static void serve() {
		System.setProperty("sxf.server", BackendServer.start());
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** An installed, signed app; Wi-Fi connected; a wired headset in the jack. */
	public Host() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082016b30820114a003020102") };
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setNetworkId(1).build());
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
	}

	/** Starts the manifest's LAUNCHER activity, as the home screen does, and lets the app settle. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/** Starts an activity from an intent, as Android would, and lets the app settle. */
	public Activity start(Intent intent) {
		open(intent);
		return settle();
	}

	/** Runs the main looper and the app's threads until nothing more happens; returns the top activity. */
	public Activity settle() {
		for (int quiet = 0; quiet < 20;) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			boolean changed = next != null;
			if (next != null) {
				open(next);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					ActivityController<? extends Activity> c = stack.remove(i);
					c.pause().stop().destroy();
					changed = true;
					if (i == stack.size() && !stack.isEmpty()) {
						top().resume();
					}
				}
			}
			if (changed) {
				quiet = 0;
			} else {
				quiet++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return stack.isEmpty() ? null : top().get();
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
			if (found.isEmpty()) {
				return;
			}
			component = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			// an alias: resolve its target through the package manager
			try {
				type = (Class<? extends Activity>) Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
						.getActivityInfo(component, 0).targetActivity);
			} catch (Exception notFound) {
				throw new IllegalStateException("no activity " + component, notFound);
			}
		}
		if (!stack.isEmpty()) {
			top().pause();
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	/** The texts a person sees on the activity's window, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
