/*
 * Static and instance helpers called from Lua. They read the game_cid meta-data integer, read and
 * write the clipboard, open URLs, and show, navigate or remove an overlay WebView. The WebView
 * methods use AppActivity's static _webView and _webLayout, so they and AppActivity's own copies
 * act on the same single view. Every operation reaches the activity through
 * AppActivity.s_instance, and all but getCid and getJavaActivity run their work on the UI thread.
 */
package com.baidu.godgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.ClipboardManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GameTool {
	
	/**
	 * Sends the game_cid meta-data integer to Lua as a decimal string; a missing key gives 0. Any
	 * exception, such as absent meta-data, is printed and no callback is made. The handler is not
	 * released here.
	 */
	public static void getCid(int luaCallFunction)
	{
		
		 String cid;
		try {
			ApplicationInfo appInfo = AppActivity.s_instance.getApplicationContext()
					.getPackageManager()
					.getApplicationInfo(AppActivity.s_instance.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			cid = String.valueOf(appInfo.metaData.getInt("game_cid"));
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallFunction,cid);
		} catch (Exception e) {
			e.printStackTrace();
		} 
       
       
	}
	/**
	 * 获取粘贴板字符串
	 * 
	 * @param luaCallFunction
	 */
	public static void getPasteboardString(final int luaCallFunction) {
		AppActivity.s_instance.runOnUiThread(new Runnable() {
			public void run()
			{
				ClipboardManager cm = (ClipboardManager) AppActivity.s_instance.getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// An empty string is sent when the clipboard holds no text, so the callback always
				// gets a non-null value.
				CharSequence text = "";
				if (cm.hasText()) {
					text = cm.getText();
				}
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallFunction,text.toString());
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallFunction);
			}
		});
	}
	/**
	 * 设置粘贴板字符串
	 * @param pasteboardString
	 * @param luaCallFunction 
	 */
	public static void setPasteboardString(final String pasteboardString, final int luaCallFunction) {
		AppActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cm = (ClipboardManager) AppActivity.s_instance
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(pasteboardString);
				// Lua is told "finish" after the text is set, then its handler is released.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallFunction,"finish");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallFunction);
			}
		});
	

	}
	
	
	public static Object getJavaActivity() {
		return AppActivity.s_instance;
	}




	/**
	 * This is an instance method, so it needs a GameTool object. Like AppActivity.displayWebView,
	 * it replaces AppActivity._webView with a new view at (x, y) of the given size.
	 */
	public void displayWebView(final int x, final int y,
			final int width, final int height) {
		AppActivity.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs at once on this thread, so an earlier view is removed and destroyed first.
				removeWebView();
				AppActivity._webView = new WebView(AppActivity.s_instance);
				AppActivity._webLayout.addView(AppActivity._webView);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) AppActivity._webView.getLayoutParams();
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;
				AppActivity._webView.setLayoutParams(linearParams);
				AppActivity._webView.setBackgroundColor(Color.TRANSPARENT);
				AppActivity._webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				AppActivity._webView.getSettings().setAppCacheEnabled(false);
				AppActivity._webView.getSettings().setJavaScriptEnabled(true);
				CookieManager.getInstance().setAcceptCookie(true);
				AppActivity._webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return false;
					}
				});
			}
		});

	}

	public void updateURL(final String url) {
		AppActivity.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Needs a WebView from displayWebView; _webView is null before that call or after
				// removeWebView.
				AppActivity._webView.loadUrl(url);
			}
		});
	}

	public void removeWebView() {
		AppActivity.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes repeated calls do nothing.
				if (AppActivity._webView != null) {
					AppActivity._webLayout.removeView(AppActivity._webView);
					AppActivity._webView.destroy();
					AppActivity._webView = null;
				}
			}
		});
	}
	
	/**
	 * Opens the URL with an ACTION_VIEW intent, then calls and releases the Lua handler once.
	 */
	public static void openURL(final String url, final int luaCallbackFunction) {
		AppActivity.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					final Uri uri = Uri.parse(url);
					AppActivity.s_instance.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "跳转成功");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});

	}

}
