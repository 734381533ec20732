/* Stand-in for the push service (not rebuilt): one instance that accepts the app's init calls. */
package com.quick2dx.sdk;

import android.app.Activity;

public class UmengPushSDK {
	private static final UmengPushSDK instance = new UmengPushSDK();

	public static UmengPushSDK getInstance() {
		return instance;
	}

	public void initInApplication(Activity activity) {
	}

	public void init(Activity activity) {
	}
}
