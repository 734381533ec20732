/*
 * The start, not part of the test run: launches the manifest's launcher activity as Android does,
 * then plays the game's Lua side once and prints what Lua received. Run: mvn -q test -Dtest=Start
 */
package com.baidu.godgame;

import android.content.Context;
import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void play() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher starts " + launch.getComponent().getClassName());
		Robolectric.buildActivity(AppActivity.class, launch).setup();

		GameLogin.loginBack(1);
		GameLogin.login(2);
		GamePay.recharge("6", "60 " + AppActivity.GAME_MONEY_NAME, AppActivity.GAME_MONEY_NAME, "sign", "order-1", 3);
		GameTool.getCid(4);
		GameTool.setPasteboardString("invite-42", 5);
		GameTool.getPasteboardString(6);
		GameTool.openURL("https://example.com/", 7);
		BDGameSDK.changeAccountListener.onResponse(0, "switched", null);
		for (String call : AppActivityTest.lua()) {
			System.out.println("Lua received: " + call);
		}
	}
}
