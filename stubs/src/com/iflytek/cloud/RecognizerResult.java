/*
 * Stand-in for com.iflytek.cloud.RecognizerResult of the iFlytek speech SDK (cloud dictation, not
 * here): the text of a recognition result. Nothing makes one on this host (see ui.RecognizerDialog).
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String mResult;

	public RecognizerResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
