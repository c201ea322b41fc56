package com.talvatia.sxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.LoadActivity;
import com.talvatia.sxf.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher → version check (m16) → home screen with its grid, or the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {

	@Test
	public void launcherChecksTheVersionAndOpensTheHomeGrid() {
		Activity shown = launch();
		assertEquals(IndexActivity.class, shown.getClass());
		String texts = visibleTexts(shown).toString();
		assertTrue(texts, texts.contains("转账汇款") && texts.contains("彩票中心") && texts.contains("请登录"));
		click(R.id.index_more_btn);
		assertTrue(((IndexActivity) shown).getSlidingMenu().isMenuShowing());
	}

	@Test
	public void forcedUpdateStopsAtTheUpdateDialog() {
		BackendServer.release("99.0", 9900, true, "修复问题&新功能");
		Activity shown = launch();
		assertEquals(LoadActivity.class, shown.getClass());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String texts = visibleTexts(dialog.getWindow().getDecorView()).toString();
		assertTrue(texts, texts.contains("有新版本需要更新") && texts.contains("新功能"));
	}
}
