/*
 * Stand-in for com.mediav.ads.sdk.adcore.Mvad of the Mediav (360) ad SDK (an ad service, not here).
 * Plain stand-in: the calls the app makes, showing nothing.
 */
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.view.ViewGroup;

public class Mvad {
	public enum FLOAT_BANNER_SIZE { SIZE_DEFAULT }

	public enum FLOAT_LOCATION { BOTTOM }

	public static void showBanner(ViewGroup box, Activity activity, String adSpaceId, boolean test) {
	}

	public static void showFloatbannerAd(Activity activity, String adSpaceId, boolean test,
			FLOAT_BANNER_SIZE size, FLOAT_LOCATION location) {
	}

	public static void showInterstitial(Activity activity, String adSpaceId, boolean test) {
	}

	public static void activityDestroy(Activity activity) {
	}
}
