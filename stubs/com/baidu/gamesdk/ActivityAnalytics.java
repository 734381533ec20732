/* Stand-in for the Baidu game SDK's analytics (the service is not rebuilt): it records nothing. */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	public ActivityAnalytics(Activity activity) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}
}
