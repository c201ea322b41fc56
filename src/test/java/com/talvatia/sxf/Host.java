package com.talvatia.sxf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.audiojack.reader.StandInReader;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.StandInJack;
import com.talvatia.sxf.stub.BackendServer;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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

	/** For each activity on the stack started for a result: the activity waiting for it and how it asked. */
	private final Map<Activity, Object[]> waiting = new HashMap<Activity, Object[]>();

	/** Activities on the stack that a screen covers wholly: Android has stopped them (onStop). */
	private final List<ActivityController<? extends Activity>> stopped = new ArrayList<ActivityController<? extends Activity>>();

	/** The stand-in card reader in the jack: a test swipes a card with {@code reader.swipeCard(pan, track2, track3)}. */
	protected final StandInReader reader;

	/** An installed, signed app; Wi-Fi connected; the stand-in reader plugged into the headset jack. */
	public Host() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082016b30820114a003020102") };
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setNetworkId(1).build());
		reader = StandInJack.plugIn(app, "SN20240001");
		// the phone has used this reader (type 1) before, so the app remembers its type
		PreferenceUtils.putString(app, "talvatia_checked_device_key", "1");
		// a memory card in the phone (the camera and downloads write there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// an accelerometer (the lottery screens pick numbers when the phone is shaken)
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		freshProcess(app);
	}

	/**
	 * Each test starts the app's process anew, as Android does; but the JVM keeps the app's classes
	 * loaded between tests, so what their static fields held from the last test (the logon session,
	 * the reader found) is set back here to what a new process starts with.
	 */
	private static void freshProcess(Application app) {
		com.talvatia.sxf.request.UserSession.prefs = app.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
		com.talvatia.sxf.request.UserSession.setCookieLocked(false);
		com.talvatia.sxf.request.UserSession.setCookieStore(null);
		com.talvatia.sxf.request.UserSession.lastActiveTime = "0";
		com.talvatia.sxf.request.BalanceStore.setDirty(false);
		SuiXinFuApplication.counter = 0;
		SuiXinFuApplication.showLoading = false;
		SuiXinFuApplication.sessionId = null;
		SystemUtil.bindState = -1;
		SystemUtil.setTerminalNo("");
		// the lottery screens' picks and the issues and draws they loaded
		com.talvatia.sxf.model.HistoryList.getInstance().clearList();
		com.talvatia.sxf.model.ItemListManager.getInstance().clearItems();
		com.talvatia.sxf.model.SessionList.getInstance().clearList();
		com.talvatia.sxf.util.LotteryUtils.setUserId("");
		com.talvatia.sxf.util.LotteryUtils.setOrderItems(null);
		com.talvatia.sxf.util.LotteryUtils.setUserName("");
		com.talvatia.sxf.util.LotteryUtils.setOptions(null);
	}

	/**
	 * The test is over: the app's process ends, and with it the reader's work (a swipe still
	 * awaited, say); the next test finds a new backend, one that holds no account, reader binding
	 * or release from this one.
	 */
	@After
	public void endProcess() {
		DeviceController.closeDevice();
		BackendServer.stop();
		serve();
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
			// as Android does: a finishing activity out of sight is destroyed at once, before the next one starts
			for (int i = stack.size() - 2; next != null && i >= 0; i--) {
				if (stack.get(i).get().isFinishing() && !waiting.containsKey(stack.get(i).get())) {
					end(stack.remove(i));
				}
			}
			if (next != null) {
				IntentForResult asked;
				do {
					asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
				} while (asked != null && asked.intent != next);
				Activity caller = stack.isEmpty() ? null : top().get();
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) && caller != null && asked != null) {
					// the phone's camera: the person takes a picture, saved where the app asked
					top().pause();
					takePicture((Uri) next.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
					shadowOf(caller).receiveResult(next, Activity.RESULT_OK, null);
					top().resume();
				} else {
					open(next);
				}
				if (asked != null && asked.requestCode >= 0 && caller != null && top().get() != caller) {
					waiting.put(top().get(), new Object[] { caller, next });
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					ActivityController<? extends Activity> c = stack.remove(i);
					Object[] caller = waiting.remove(c.get());
					if (caller != null && !((Activity) caller[0]).isFinishing()) {
						// as Android does: the result goes back to the activity that asked for it
						shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(c.get()).getResultCode(),
								shadowOf(c.get()).getResultIntent());
					}
					end(c);
					changed = true;
					// as Android does: a screen that is finishing too is not shown again
					if (i == stack.size() && !stack.isEmpty() && !top().get().isFinishing()) {
						if (stopped.remove(top())) {
							top().restart();
						}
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

	/** A 640×480 JPEG of a plain scene, as a camera leaves it. */
	private static void takePicture(Uri output) {
		BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(new Color(0x3A6EA5));
		g.fillRect(0, 0, 640, 480);
		g.setColor(Color.WHITE);
		g.fillRect(120, 90, 400, 300);
		g.dispose();
		try {
			ImageIO.write(picture, "jpg", new File(output.getPath()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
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
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
		if (below != null) {
			below.pause();
		}
		// a copy: the controller names the component on the intent it gets, and the caller's
		// record of an implicit intent asked for a result must stay as it was sent
		// the activity now in front gets the window focus, as on a phone
		stack.add(Robolectric.buildActivity(type, new Intent(intent)).setup().windowFocusChanged(true));
		// as Android does: the screen below is stopped once the new one covers it (not one that ended
		// at once, nor a dialog-like window)
		if (below != null && !stopped.contains(below) && !top().get().isFinishing() && !seeThrough(top().get())) {
			below.stop();
			stopped.add(below);
		}
	}

	/** Destroys an activity taken off the stack, after the lifecycle steps it has not had yet. */
	private void end(ActivityController<? extends Activity> c) {
		if (stopped.remove(c)) {
			c.destroy();
		} else {
			c.pause().stop().destroy();
		}
	}

	/** A window the screen below shows through (a dialog theme or a translucent one). */
	private static boolean seeThrough(Activity activity) {
		android.content.res.TypedArray window = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating });
		boolean through = window.getBoolean(0, false) || window.getBoolean(1, false);
		window.recycle();
		return through;
	}

	/** Types into the text field with this id on the top activity, as a person would. */
	public void type(int id, String text) {
		View view = top().get().findViewById(id);
		// a labelled field (a layout around its edit box): the person types into the box
		TextView field = view instanceof TextView ? (TextView) view : editBox(view);
		field.requestFocus();
		field.setText(text);
	}


	/** Types key by key at the cursor (for fields whose watchers reformat after each key, like card numbers and amounts). */
	public void keys(int id, String keys) {
		View view = top().get().findViewById(id);
		EditText field = editBox(view);
		field.requestFocus();
		for (char key : keys.toCharArray()) {
			field.getText().insert(Math.max(0, field.getSelectionStart()), String.valueOf(key));
		}
	}

	/** Enters a card PIN as a person does: taps the PIN field, deletes what it holds, presses the digits on the app's shuffled pad, then its done key. */
	public void enterPin(int id, String pin) {
		editBox(top().get().findViewById(id)).performClick();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(top().get().getSystemService(Context.WINDOW_SERVICE))).getViews();
		View pad = windows.get(windows.size() - 1);
		for (int i = editBox(top().get().findViewById(id)).length(); i > 0; i--) {
			pad.findViewById(R.id.btn_del).performClick();
		}
		for (char digit : pin.toCharArray()) {
			withText(pad, String.valueOf(digit)).performClick();
		}
		pad.findViewById(R.id.btn_done).performClick();
		settle();
	}

	private static EditText editBox(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText box = editBox(((ViewGroup) view).getChildAt(i));
			if (box != null) {
				return box;
			}
		}
		return null;
	}

	/** Presses the view with this id on the top activity; returns the activity on screen afterwards. */
	public Activity click(int id) {
		View view = top().get().findViewById(id);
		if (!view.performClick()) {
			throw new IllegalStateException("nothing handles a click on " + view);
		}
		return settle();
	}

	/** Presses the shown text (the row or button that holds it) on the dialog in front, else on the top activity; returns the activity on screen afterwards. */
	public Activity clickText(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
		view = view != null ? view : withText(top().get().getWindow().getDecorView(), text);
		while (view != null && !view.hasOnClickListeners()) {
			if (view.getParent() instanceof AdapterView) {
				// an item of a list or grid
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return settle();
			}
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		if (view == null || !view.performClick()) {
			throw new IllegalStateException("nothing handles a click on " + text);
		}
		return settle();
	}

	private static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Lets the app run (reader, network) until the screen or the dialog showing on it shows this text, up to about a minute; returns the activity on screen. */
	public Activity await(String text) {
		for (int i = 0; i < 60; i++) {
			Activity shown = settle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (visibleTexts(shown).toString().contains(text) || dialog != null && dialog.isShowing()
					&& visibleTexts(dialog.getWindow().getDecorView()).toString().contains(text)) {
				return shown;
			}
		}
		throw new IllegalStateException("never shown: " + text + " on " + visibleTexts(shown()));
	}

	/** Presses the home grid's cell for this feature (the cell's id is its title's string id). */
	public Activity grid(int title) {
		View cell = shown().findViewById(title);
		AdapterView<?> grid = (AdapterView<?>) cell.getParent();
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
		return settle();
	}

	/** Presses the button with this text on the dialog now showing; returns the activity on screen afterwards. */
	public Activity answer(String button) {
		View view = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
		if (view == null || !view.performClick()) {
			throw new IllegalStateException("no dialog button " + button);
		}
		return settle();
	}

	/** Shakes the phone: the accelerometer reports a hard jolt (20 m/s² sideways) to whoever listens; returns the activity on screen afterwards. */
	public Activity shake() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 20f, 0f, 9.8f }).build());
		return settle();
	}

	/** The activity now on screen. */
	public Activity shown() {
		return top().get();
	}

	/** An account the backend knows (as registration leaves it), logged on through the logon screen. */
	public Activity logOn(String phone, String password) {
		BackendServer.register(phone, password, "张三", "110101199003071233");
		if (stack.isEmpty()) {
			// the app is not running yet: the person starts it from the launcher first
			launch();
		}
		start(new Intent(RuntimeEnvironment.getApplication(), com.talvatia.sxf.activity.UserLogonActivity.class));
		type(R.id.account, phone);
		type(R.id.account_pass, password);
		return click(R.id.user_logon);
	}

	/** The texts a person sees on the activity's window, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	/** The texts a person sees in a view tree (a dialog's window, say), in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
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
