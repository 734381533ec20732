/*
 * Stand-in for the Baidu game SDK, a sign-in and billing service (not rebuilt). init answers 0;
 * login signs a local account in with a token made at that login; pay never charges and answers
 * the unpaid code in payResultCode; the account-switch and session listeners are kept where the
 * SDK's floating window or a lapsed session would fire them; destroy signs out.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	public static int payResultCode = -30;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	private static String loginUid;
	private static String loginAccessToken;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(0, "init", null);
	}

	public static void login(IResponse<Void> response) {
		loginUid = "local";
		loginAccessToken = UUID.randomUUID().toString();
		response.onResponse(0, "login", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		response.onResponse(payResultCode, "not paid", order);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void destroy() {
		loginUid = null;
		loginAccessToken = null;
	}
}
