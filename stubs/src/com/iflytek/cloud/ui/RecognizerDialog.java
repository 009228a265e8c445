/*
 * Stand-in for com.iflytek.cloud.ui.RecognizerDialog of the iFlytek speech SDK (cloud dictation, not
 * here). Plain stand-in: show() tells the listener's onError that no recognition service is there.
 */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
	private RecognizerDialogListener mListener = null;

	/**
	 * Never calls the InitListener, which the SDK tells once its engine starts.
	 */
	public RecognizerDialog(Context context, InitListener listener) {
	}

	//没有识别服务，参数无处可用
	public boolean setParameter(String key, String value) {
		return true;
	}

	public void setListener(RecognizerDialogListener listener) {
		mListener = listener;
	}

	public void show() {
		if (mListener != null)
			mListener.onError(new SpeechError(-1, "no speech recognition service on this device"));
	}
}
