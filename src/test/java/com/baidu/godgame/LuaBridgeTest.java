/*
 * Robolectric tests of the static bridges GameLogin, GamePay and GameTool, checked through the
 * lines that lua() collects from the Lua bridge log. Each test that uses a bridge launches
 * AppActivity first, because the launch registers the BDGameSDK listeners. BDGameSDK answers pay
 * with its static payResultCode, which one test changes and then restores.
 */
package com.baidu.godgame;

import static com.baidu.godgame.AppActivityTest.launch;
import static com.baidu.godgame.AppActivityTest.lua;
import static org.junit.Assert.assertEquals;

import com.baidu.gamesdk.BDGameSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {
	@Test
	public void loginSendsTheSdkAccount() {
		launch();
		// Only the login callback, id 2, receives the account, and it is not released; the
		// loginBack handler, id 1, gets nothing from a login.
		GameLogin.loginBack(1);
		GameLogin.login(2);
		assertEquals(List.of("call 2 code=0;uid=" + BDGameSDK.getLoginUid() + ";baidu_token="
				+ BDGameSDK.getLoginAccessToken()), lua());
	}

	@Test
	public void accountSwitchAndSessionEndTellTheLoginBackHandler() {
		launch();
		GameLogin.loginBack(1);
		// A session response with code -1 sends nothing to Lua, while code 0 sends an empty string
		// to loginBack 1 and releases it. The switch with code -21 then reaches the newly
		// registered handler 2.
		BDGameSDK.sessionInvalidListener.onResponse(-1, "", null);
		assertEquals(List.of(), lua());
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		GameLogin.loginBack(2);
		BDGameSDK.changeAccountListener.onResponse(-21, "", null);
		assertEquals(List.of("call 1 ", "release 1", "call 2 ", "release 2"), lua());
	}

	@Test
	public void unpaidRechargeSendsItsCodeAndOrder() {
		launch();
		GamePay.recharge("6", "60 stones", "stones", "sign", "order-1", 3);
		// The default payResultCode of -30 becomes game code -10, followed by the order id.
		assertEquals(List.of("call 3 code=-10;orderId=order-1", "release 3"), lua());
	}

	@Test
	public void rechargeMapsSdkCodesToGameCodes() {
		launch();
		int unpaid = BDGameSDK.payResultCode;
		// Each pair maps an SDK pay code to the code that Lua receives; for example, -31 becomes
		// -20.
		int[][] sdkToGame = { { 0, 0 }, { -30, -10 }, { -31, -20 }, { -32, -30 } };
		try {
			for (int[] codes : sdkToGame) {
				BDGameSDK.payResultCode = codes[0];
				// The log is cleared every round so that lua().get(0) is this round's call.
				ShadowLog.clear();
				GamePay.recharge("1", "d", "n", "s", "r" + codes[0], 4);
				assertEquals("call 4 code=" + codes[1] + ";orderId=r" + codes[0], lua().get(0));
			}
			// An unlisted code such as -1 also gives -10, and the order id comes back empty.
			BDGameSDK.payResultCode = -1;
			ShadowLog.clear();
			GamePay.recharge("1", "d", "n", "s", "r", 4);
			assertEquals("call 4 code=-10;orderId=", lua().get(0));
		} finally {
			// payResultCode is static, so it is restored for later tests even when an assert
			// fails.
			BDGameSDK.payResultCode = unpaid;
		}
	}

	@Test
	public void amountInYuanBecomesCents() {
		// The price is given as a string in yuan and read back in cents: "6" gives 600, "0.5"
		// gives 50 and "2.1" gives 210.
		assertEquals(600, GamePay.buildOrderInfo("r", "6", "d", "n").getTotalPriceCent());
		assertEquals(50, GamePay.buildOrderInfo("r", "0.5", "d", "n").getTotalPriceCent());
		assertEquals(210, GamePay.buildOrderInfo("r", "2.1", "d", "n").getTotalPriceCent());
	}

	@Test
	public void getCidSendsTheManifestChannel() {
		launch();
		GameTool.getCid(5);
		// getCid calls its callback once with the channel value and does not release it.
		assertEquals(List.of("call 5 1001"), lua());
	}

	@Test
	public void clipboardTextGoesBothWays() {
		launch();
		GameTool.getPasteboardString(6);
		GameTool.setPasteboardString("邀请码 X1", 7);
		GameTool.getPasteboardString(8);
		// Reading an empty clipboard sends an empty string, setting it reports "finish", and the
		// next read returns the text that was set; each id is released after its call.
		assertEquals(List.of("call 6 ", "release 6", "call 7 finish", "release 7", "call 8 邀请码 X1", "release 8"), lua());
	}
}
