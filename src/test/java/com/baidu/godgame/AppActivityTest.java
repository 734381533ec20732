/*
 * Robolectric tests that launch AppActivity and check what it leaves behind: the static fields
 * s_instance, _webLayout and _webView, the wake lock that ShadowPowerManager reports, the
 * listeners registered on BDGameSDK, the intents started, and the messages the Lua bridge logs.
 * lua() returns those messages in order, so a test can compare the exact sequence of calls and
 * releases that Lua would see. Every test starts its own activity before it touches the static
 * state.
 */
package com.baidu.godgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.baidu.gamesdk.BDGameSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/** What Lua received, as the Cocos2dxLuaJavaBridge stand-in logged it. */
	static List<String> lua() {
		// Messages are collected in log order, so callers can check both content and sequence,
		// such as "call 1 …" followed by "release 1".
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			calls.add(item.msg);
		}
		return calls;
	}

	/**
	 * setupActivity drives the activity through create, start and resume, so the launch work that
	 * the tests check has already run when it returns.
	 */
	static AppActivity launch() {
		return Robolectric.setupActivity(AppActivity.class);
	}

	@Test
	public void launchStartsTheGameShell() {
		AppActivity activity = launch();
		assertSame(activity, AppActivity.s_instance);
		// The overlay layout must sit inside the activity window, which means its root view is the
		// window's decor view.
		assertSame(activity.getWindow().getDecorView(), AppActivity._webLayout.getRootView());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNotNull(BDGameSDK.changeAccountListener);
		assertNotNull(BDGameSDK.sessionInvalidListener);
	}

	@Test
	public void firstLaunchOfTheReleaseDeletesStaleScriptsOnce() throws Exception {
		File dir = new File("/data/data/com.baidu.godgame/files/res/");
		File precompiled = new File(dir, "framework_precompiled.zip");
		File script = new File(dir, "script.zip");
		// mkdirs runs first so that createNewFile has a directory to write into.
		dir.mkdirs();
		precompiled.createNewFile();
		script.createNewFile();
		launch();
		assertFalse(precompiled.exists());
		assertFalse(script.exists());
		// The first launch records the release under key "version" in the "version" preferences,
		// and the second launch below runs with that record in place.
		assertEquals("1.0.104", RuntimeEnvironment.getApplication()
				.getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", null));

		precompiled.createNewFile();
		script.createNewFile();
		launch();
		// delete() returns true only if the file still existed, so these asserts show that the
		// second launch kept both recreated files.
		assertTrue(precompiled.delete());
		assertTrue(script.delete());
	}

	@Test
	public void getJavaActivityGivesTheRunningActivity() {
		AppActivity activity = launch();
		assertSame(activity, AppActivity.getJavaActivity());
		// Both entry points must return the same running activity.
		assertSame(activity, GameTool.getJavaActivity());
	}

	@Test
	public void openURLViewsTheUrlAndTellsLua() {
		AppActivity activity = launch();
		AppActivity.openURL("https://example.com/a", 1);
		Intent first = shadowOf(activity).getNextStartedActivity();
		GameTool.openURL("https://example.com/b", 2);
		Intent second = shadowOf(activity).getNextStartedActivity();
		// Each openURL starts one ACTION_VIEW intent with the URL as its data, and
		// getNextStartedActivity returns them in the order they were started.
		assertEquals(List.of(Intent.ACTION_VIEW, "https://example.com/a", Intent.ACTION_VIEW, "https://example.com/b"),
				List.of(first.getAction(), first.getDataString(), second.getAction(), second.getDataString()));
		// Each callback id gets one call with the success text, followed by a release of that id.
		assertEquals(List.of("call 1 跳转成功", "release 1", "call 2 跳转成功", "release 2"), lua());
	}

	@Test
	public void overlayWebViewIsOneSharedView() {
		AppActivity activity = launch();
		// A freshly made GameTool acts on the same static overlay as the activity, so calls mixed
		// between the tool and the activity affect one view.
		GameTool tool = new GameTool();
		activity.displayWebView(10, 20, 300, 400);
		assertEquals(1, AppActivity._webLayout.getChildCount());
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) AppActivity._webView.getLayoutParams();
		// The displayWebView arguments become the left margin, top margin, width and height: (10,
		// 20, 300, 400) here.
		assertEquals(List.of(10, 20, 300, 400), List.of(params.leftMargin, params.topMargin, params.width, params.height));
		tool.updateURL("https://example.com/notice");
		assertEquals("https://example.com/notice", shadowOf(AppActivity._webView).getLastLoadedUrl());
		// The second removeWebView on a view that is already removed must not throw or change the
		// layout.
		tool.removeWebView();
		tool.removeWebView();
		assertEquals(0, AppActivity._webLayout.getChildCount());

		tool.displayWebView(1, 2, 3, 4);
		assertEquals(1, AppActivity._webLayout.getChildCount());
		activity.updateURL("https://example.com/event");
		assertEquals("https://example.com/event", shadowOf(AppActivity._webView).getLastLoadedUrl());
		activity.removeWebView();
		activity.removeWebView();
		assertEquals(0, AppActivity._webLayout.getChildCount());
		// Removal also sets the static web view reference to null.
		assertNull(AppActivity._webView);
	}

	@Test
	public void backKeyAsksBeforeLeavingAndCancelKeepsPlaying() {
		AppActivity activity = launch();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您即将要离开仙界", shadowOf(dialog).getTitle());
		assertEquals("确定要退出游戏吗", shadowOf(dialog).getMessage());
		// Pressing the negative button is the cancel path, and idling the main looper runs pending
		// main-thread work before the checks.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pauseDropsTheWakeLockAndResumeTakesANewOne() {
		// buildActivity(...).setup() is used instead of launch() so that the controller is kept to
		// drive pause and resume.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		controller.pause();
		assertFalse(first.isHeld());
		controller.resume();
		// Resume must acquire a new wake lock object instead of reusing the one that pause
		// released.
		assertNotSame(first, ShadowPowerManager.getLatestWakeLock());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
