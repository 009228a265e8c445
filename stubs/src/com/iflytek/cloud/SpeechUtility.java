/*
 * Stand-in for com.iflytek.cloud.SpeechUtility of the iFlytek speech SDK, which registers the app with
 * the cloud service. Nothing to register here: speaking goes to Android's own TextToSpeech
 * (see SpeechSynthesizer).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	/**
	 * Ignores params, from which the SDK reads the app id.
	 */
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
