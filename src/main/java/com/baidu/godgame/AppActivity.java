/*
 * Hosts the Cocos2d-x game and connects it to Android services. onCreate clears stale script
 * archives, adds a full-screen overlay layout for WebViews, holds a screen wake lock, and
 * initialises BDGameSDK, the ad page, analytics and push. Static fields, chiefly s_instance, let
 * static bridge methods here and in GameLogin, GamePay and GameTool reach the activity, so none of
 * them may run before onCreate. View and SDK work runs on the UI thread, while Lua callbacks are
 * posted to the GL thread through runOnGLThread. Lifecycle overrides forward pause, resume, stop
 * and destroy to the ad and analytics objects and drop or retake the wake lock.
 */
package com.baidu.godgame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.quick2dx.sdk.UmengPushSDK;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;

public class AppActivity extends Cocos2dxActivity {
	private static final String TAG = AppActivity.class.getSimpleName();

	/**
	 * The one current WebView. Each displayWebView call, here or in GameTool, replaces this
	 * reference; removeWebView destroys the view and sets it back to null.
	 */
	public static WebView _webView;
	/**
	 * Set first thing in onCreate; static helpers dereference it without a null check.
	 */
	public static AppActivity s_instance;
	public static LinearLayout _webLayout;
	static Cocos2dxActivity mContext = null;

	
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	public static final int APP_ID = 3235578;
	public static final String APP_KEY = "YOUR_BAIDU_APP_KEY";
	public static final String EXCHANGE_RATIO = "10";
    // 设置游戏币名称
    public static final String GAME_MONEY_NAME = "昆仑石";
    
	/**
	 * Screen-bright wake lock held while the activity is resumed and null while paused, which is
	 * how onResume knows to take a new one.
	 */
	private PowerManager.WakeLock mWakeLock;
	static {
		System.loadLibrary("game");
	}
	
	
	/**
	 * One-time cleanup. When the installed versionName is exactly 1.0.104 and the stored marker in
	 * the "version" preferences differs, it deletes framework_precompiled.zip and script.zip from
	 * files/res/ and then stores 1.0.104 as the marker. For example, the first launch of 1.0.104
	 * reads the default 1.0.100, deletes the files and writes 1.0.104; later launches see the
	 * match and skip.
	 */
	public static void delCacheDir()
	{
		PackageInfo packageInfo = null;
		// Kept if the package lookup fails, which makes the version test below false and skips the
		// cleanup.
		String apkVersion = "1.0.100";
		try {
			PackageManager pm = AppActivity.getContext().getPackageManager();
			packageInfo = pm.getPackageInfo(AppActivity.getContext().getPackageName(), 0);
			apkVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if ("1.0.104".equals(apkVersion))
		{
			String delVersion = "1.0.104";
			SharedPreferences versionPrefs=AppActivity.s_instance.getSharedPreferences("version",Context.MODE_PRIVATE);
			String version = versionPrefs.getString("version", "1.0.100");
			if (!delVersion.equals(version))
			{
				// False once any delete attempted fails; it stays true when neither file exists, so
				// the marker is still written.
				boolean delResult = true;
				String saveDir = "/data/data/" + AppActivity.s_instance.getPackageName() + "/files/res/";
				File pre_file = new File(saveDir+"framework_precompiled.zip");
				if (pre_file != null && pre_file.exists()) {
					delResult = pre_file.delete();
				}
				
				File lua_file = new File(saveDir+"script.zip");
				if (lua_file != null && lua_file.exists()) {
					delResult = lua_file.delete() && delResult;
				}
				
				// Writing the marker only on success leaves the cleanup to be tried again on the
				// next launch.
				if (delResult)
				{
					SharedPreferences.Editor editor = versionPrefs.edit();
					editor.putString("version", delVersion);
					editor.commit();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before delCacheDir and the SDK setup, since they reach the activity through
		// s_instance.
		s_instance = this;

		delCacheDir();

		PSNative.init(this);

		_webLayout = new LinearLayout(this);
		s_instance.addContentView(_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		 LinearLayout.LayoutParams.MATCH_PARENT));
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,  "XYTEST");
		// Paired with the release in onPause. onResume reacquires only when the field is null, so
		// the first onResume after onCreate does not take a second lock.
		mWakeLock.acquire();
		initBDGameSDK();
		initPauseAndAnalytics();
		
		UmengPushSDK.getInstance().initInApplication(this);
		UmengPushSDK.getInstance().init(this);
	}

	public static Object getJavaActivity() {
		return s_instance;
	}




	/**
	 * Creates a fresh WebView at (x, y) with the given width and height in pixels inside
	 * _webLayout; the work is posted to the UI thread because views may only be touched there.
	 */
	public void displayWebView(final int x, final int y,
			final int width, final int height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs at once on this thread, so an earlier view is removed and destroyed first.
				removeWebView();
				_webView = new WebView(AppActivity.s_instance);
				_webLayout.addView(_webView);
				// The cast holds because adding a child to a LinearLayout gives it
				// LinearLayout.LayoutParams.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView.getLayoutParams();
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;
				_webView.setLayoutParams(linearParams);
				_webView.setBackgroundColor(Color.TRANSPARENT);
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true);
				CookieManager.getInstance().setAcceptCookie(true);
				_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return false;
					}
				});
			}
		});

	}

	public void updateURL(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Needs displayWebView to have run first; otherwise _webView is null here.
				_webView.loadUrl(url);
			}
		});
	}

	public void removeWebView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}
	
	/**
	 * Opens the URL with an ACTION_VIEW intent, reports success to the Lua callback once and
	 * releases it, so the handle cannot be reused after this call.
	 */
	public static void openURL(final String url, final int luaCallbackFunction) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					final Uri uri = Uri.parse(url);
					s_instance.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "跳转成功");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});

	}
	
	private void initPauseAndAnalytics(){
		mActivityAnalytics = new ActivityAnalytics(this);

		mActivityAdPage = new ActivityAdPage(this,new ActivityAdPage.Listener() {

			@Override
			public void onClose() { 
				// 广告详情页关闭之后回调
			}
		});
	}
	
	private void initBDGameSDK(){
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(APP_ID);

		// 在百度移动游戏开放平台申请的APP_KEY
		mBDGameSDKSetting.setAppKey(APP_KEY);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

		// 横屏和竖屏只需要设置一种即可
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);

		// 初始化BDGameSDK：调用BDGameSDK其它接口之前必须保证BDGameSDK已经初始化成功
		BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Code 0 registers the account-switch and session listeners; any other code shows
				// a toast and closes the activity.
				switch (resultCode) {

				// 初始化成功:
				case 0:
					// 设置悬浮窗切换账号事件监听器
					setSuspendWindowChangeAccountListener();
					// 设置会话失效监听器
					setSessionInvalidListener();
					break;

				// 初始化失败：提示并关闭
				default:
					Toast.makeText(AppActivity.this, "启动失败",
							Toast.LENGTH_LONG).show();
					AppActivity.this.finish();
					break;
				}
			}
		});
	}
	/**
	 * Registers, on the UI thread, a listener for account switches from the floating window;
	 * GameLogin.loginBackFunctionId must already be set by GameLogin.loginBack.
	 */
	private void setSuspendWindowChangeAccountListener() {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
					@Override
					public void onResponse(final int resultCode, String resultDesc, Void extraData) {
						// Lua functions are called on the GL thread, so the result is posted
						// there.
						s_instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// Every result code, whether 0, -21 or any other, sends the same
								// empty string to the Lua handler and then releases it.
								switch (resultCode) {

								case 0:
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GameLogin.loginBackFunctionId, "");
									Cocos2dxLuaJavaBridge.releaseLuaFunction(GameLogin.loginBackFunctionId);
									break;

								case -21:
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GameLogin.loginBackFunctionId, "");
									Cocos2dxLuaJavaBridge.releaseLuaFunction(GameLogin.loginBackFunctionId);
									break;

								default:
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GameLogin.loginBackFunctionId, "");
									Cocos2dxLuaJavaBridge.releaseLuaFunction(GameLogin.loginBackFunctionId);
									break;
								}
							}
						});
					}
				});
			}
		});
	}

	private void setSessionInvalidListener() {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc, Void extraData) {
						// Only result code 0 is forwarded to Lua; other codes are ignored.
						if (resultCode == 0) {
							s_instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GameLogin.loginBackFunctionId, "");
									Cocos2dxLuaJavaBridge.releaseLuaFunction(GameLogin.loginBackFunctionId);
								}
							});
						}
					}
				});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//使用Dialog形式退出

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(this)
			.setTitle("您即将要离开仙界").setMessage("确定要退出游戏吗")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Releases the SDK and the ad page before finishing, then ends the
							// process with System.exit.
							BDGameSDK.destroy();
							mActivityAdPage.onDestroy();
							AppActivity.this.finish();
							System.exit(0);
						}
					})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).show();
			break;
		}
		// Returns false for every key, including back after the dialog is shown, so the event is
		// reported as not handled.
		return false;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		if (mActivityAdPage != null) {
			mActivityAdPage.onPause();
		}
		if (mActivityAnalytics != null) {
			mActivityAnalytics.onPause();
		}
		// Dropping the lock while paused lets the screen turn off when the game is in the
		// background.
		if (mWakeLock != null)
		{
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivityAdPage != null) {
			mActivityAdPage.onResume();
		}
		if (mActivityAnalytics != null) {
			mActivityAnalytics.onResume();
		}
		if (mWakeLock == null)
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
			mWakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"XYTEST");  
			mWakeLock.acquire();  
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mActivityAdPage != null) {
			mActivityAdPage.onStop();
		}
		if (mActivityAnalytics != null) {
			mActivityAnalytics.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BDGameSDK.destroy();
		if (mActivityAdPage != null) {
			mActivityAdPage.onDestroy();
		}
	}

}
