/*
 * Stand-in for com.iflytek.cloud.SpeechError of the iFlytek speech SDK: an error code and its text,
 * as handed to SynthesizerListener.onCompleted and RecognizerDialogListener.onError.
 */
package com.iflytek.cloud;

public class SpeechError {
	private final int mCode;
	private final String mText;

	public SpeechError(int code, String text) {
		mCode = code;
		mText = text;
	}

	//withCode 为 true 时附上错误码
	public String getPlainDescription(boolean withCode) {
		return withCode ? mText + " (" + mCode + ")" : mText;
	}
}
