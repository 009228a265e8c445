/*
 * Stand-in for com.iflytek.cloud.ui.RecognizerDialogListener of the iFlytek speech SDK (cloud
 * dictation): told the results of a recognition session, or its error.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
	void onResult(RecognizerResult result, boolean isLast);
	void onError(SpeechError error);
}
