/* Stand-in for the Cocos2d-x engine's native helpers (the engine is not rebuilt): init only. */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {
	public static void init(Activity activity) {
	}
}
