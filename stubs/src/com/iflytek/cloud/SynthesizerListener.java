/*
 * Stand-in for com.iflytek.cloud.SynthesizerListener of the iFlytek speech SDK: the callbacks of a
 * speaking session, as the app's listener implements them. SpeechSynthesizer calls onSpeakBegin and
 * onCompleted (null when no error).
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
	void onCompleted(SpeechError error);
	void onBufferProgress(int percent, int beginPos, int endPos, String info);
	void onSpeakBegin();
	void onSpeakPaused();
	void onSpeakProgress(int percent, int beginPos, int endPos);
	void onSpeakResumed();
	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
