package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.activity.DialogMessageActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.SuzhouUiqActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.WXEntryActivity;
import com.talvatia.sxf.config.AppRegister;
import com.talvatia.sxf.stub.BackendServer;
import com.talvatia.sxf.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** The host's entry points: WeChat share, push, crash logs, the screens only the host starts. */
@RunWith(RobolectricTestRunner.class)
public class WebEntryJobsTest extends Host {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void successScreenSharesToWeChatAndWeChatAnswersThroughWXEntryActivity() {
		// WeChat announces itself; the manifest hands that broadcast to AppRegister
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		assertEquals(AppRegister.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
		app.sendBroadcast(refresh);
		launch();
		logOn("13900000401", "abc12345");
		// the success screen as a payment leaves it
		start(new Intent(app, TransSuccessActivity.class).putExtra("result_title", "手机充值成功"));
		click(R.id.home_btn);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("分享给微信朋友", "分享到朋友圈", "取消"), visibleTexts(menu.getWindow().getDecorView()));
		// cancelling sends nothing
		pickRow(menu, 2);
		assertFalse(menu.isShowing());
		assertEquals(TransSuccessActivity.class, shown().getClass());

		click(R.id.home_btn);
		pickRow(ShadowDialog.getLatestDialog(), 1);
		assertEquals(WXEntryActivity.class, shown().getClass());
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushBindsAtBootAndAtHomeAndTheIdsReachTheServerAfterLogon() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		String userId = PreferenceUtils.getString2(app, "bd_push_user_id");
		String channelId = PreferenceUtils.getString2(app, "bd_push_CHANNEL_id");
		assertTrue(userId.length() > 0 && channelId.length() > 0);
		assertEquals("OK", PreferenceUtils.getString2(app, "bind_flag"));

		PreferenceUtils.putString(app, "bd_push_user_id", "");
		launch();
		assertEquals(userId, PreferenceUtils.getString2(app, "bd_push_user_id"));
		logOn("13900000402", "abc12345");
		assertEquals(userId + "/" + channelId, BackendServer.pushIds("13900000402"));
	}

	@Test
	public void crashLogIsWrittenAndUploadedAndRemovedAtTheNextStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		// installed at the start for every thread of the process
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// what uncaughtException does before it ends the process (which would end this JVM too)
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		handle.invoke(CrashHandler.getInstance(), new IllegalStateException("余额为空", new NullPointerException("balance")));
		// the handler's folder (<sdcard>/suixinfu/crash/), fixed when the class loaded
		Field folder = CrashHandler.class.getDeclaredField("crashDir");
		folder.setAccessible(true);
		File[] logs = new File((String) folder.get(null)).listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("sxfcrash-") && logs[0].getName().endsWith(".log"));
		String log = new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log, log.contains("versionName=") && log.contains("余额为空") && log.contains("NullPointerException: balance"));
		settle();
		assertEquals("很抱歉,随心富出现异常,即将退出", ShadowToast.getTextOfLatestToast());

		// a start without the server keeps the log for the next one
		BackendServer.stop();
		app.onCreate();
		settle();
		assertTrue(logs[0].exists());
		serve();
		app.onCreate();
		settle();
		assertFalse(logs[0].exists());
	}

	@Test
	public void messagesAfterLogonShowOneByOneThenTheAppGoesOn() {
		launch();
		BackendServer.release("2.0", 200, false, "新增电子缴费");
		BackendServer.release("2.1", 210, false, "修复商户贷款页面");
		Activity shown = logOn("13900000403", "abc12345");
		assertEquals(DialogMessageActivity.class, shown.getClass());
		assertEquals("新版本2.1发布", ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
		int count = PreferenceUtils.getInt2(app, "all_message_count");
		click(R.id.next_data);
		assertEquals("新版本2.0发布", ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(View.GONE, shown.findViewById(R.id.next_data).getVisibility());
		assertEquals(count - 1, PreferenceUtils.getInt2(app, "all_message_count"));
		assertEquals(IndexActivity.class, click(R.id.close).getClass());
	}

	@Test
	public void partnerPortalOpensOnTheServerAndGoesHome() {
		launch();
		logOn("13900000404", "abc12345");
		Activity shown = start(new Intent(app, SuzhouUiqActivity.class));
		assertTrue(visibleTexts(shown).contains("苏州生活"));
		assertEquals(System.getProperty("sxf.server"), shadowOf((WebView) shown.findViewById(R.id.show_uiq)).getLastLoadedUrl());
		assertEquals(IndexActivity.class, click(R.id.home_btn).getClass());
	}

	/** Taps a row of a list dialog (WeChatShare's menu). */
	private void pickRow(Dialog dialog, int position) {
		ListView list = (ListView) dialog.findViewById(R.id.content_list);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		settle();
	}
}
