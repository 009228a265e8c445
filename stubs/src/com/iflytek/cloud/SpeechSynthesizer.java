/*
 * Stand-in for com.iflytek.cloud.SpeechSynthesizer of the iFlytek speech SDK (cloud text to speech,
 * not here). Hands the speaking on to Android's own android.speech.TextToSpeech: "voice_name"
 * (catherine / vimary: female English, henry: male English) picks the locale and, where the engine
 * offers one, a matching voice; "speed" 0..100 sets the rate (50 = normal); "volume" 0..100.
 * The listener is told onSpeakBegin and onCompleted (null, or the error) on the main thread.
 * A new synthesizer shuts the one made before it down. "tts_audio_path" (saving the audio) is not done.
 */
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Locale;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

public class SpeechSynthesizer {
	private static SpeechSynthesizer sLast = null;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private final TextToSpeech mTts;
	private InitListener mInitListener;
	private int mStatus = 1;		//1: 引擎尚未就绪
	private String mPending = null;	//引擎就绪前要读的文字
	private SynthesizerListener mListener = null;

	public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if (sLast != null) sLast.mTts.shutdown();
		sLast = new SpeechSynthesizer(context.getApplicationContext(), listener);
		return sLast;
	}

	private SpeechSynthesizer(Context context, InitListener listener) {
		mInitListener = listener;
		mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				engineReady(status);
			}
		});
		mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String id) {
				tell(null, true);
			}
			public void onDone(String id) {
				tell(null, false);
			}
			public void onError(String id) {
				tell(new SpeechError(TextToSpeech.ERROR, "text to speech failed"), false);
			}
		});
	}

	private synchronized void engineReady(int status) {
		mStatus = status;
		if (mInitListener != null)
			mInitListener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : status);
		if (mPending == null) return;
		if (status == TextToSpeech.SUCCESS) {
			speak();
		} else {
			mPending = null;
			tell(new SpeechError(status, "no text to speech engine"), false);
		}
	}

	public boolean setParameter(String key, String value) {
		mParams.put(key, value);
		return true;
	}

	public synchronized int startSpeaking(String text, SynthesizerListener listener) {
		mListener = listener;
		mPending = text;
		int r = speak();
		//引擎还没连上时，等 onInit 后再读
		if (r != TextToSpeech.SUCCESS && mStatus != 1) {
			mPending = null;
			tell(new SpeechError(r, "no text to speech engine"), false);
		}
		return r == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : r;
	}

	public synchronized void stopSpeaking() {
		mPending = null;
		mTts.stop();
	}

	private int speak() {
		String name = mParams.get("voice_name");
		boolean male = "henry".equals(name);
		Voice voice = null;
		try {
			for (Voice v : mTts.getVoices()) {
				String desc = (v.getName() + " " + v.getFeatures()).toLowerCase(Locale.US);
				boolean isFemale = desc.contains("female");
				boolean isMale = !isFemale && desc.contains("male");
				if ("en".equals(v.getLocale().getLanguage()) && (male ? isMale : isFemale)) {
					voice = v;
					break;
				}
			}
		} catch (Exception e) {
		}
		if (voice != null) mTts.setVoice(voice);
		else mTts.setLanguage(Locale.US);
		mTts.setSpeechRate((float) Math.pow(2, (number("speed", 50) - 50) / 50.0));
		Bundle b = new Bundle();
		b.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number("volume", 100) / 100f);
		int r = mTts.speak(mPending, TextToSpeech.QUEUE_FLUSH, b, "iflytek");
		if (r == TextToSpeech.SUCCESS) mPending = null;
		return r;
	}

	private int number(String key, int def) {
		try {
			return Math.max(0, Math.min(100, Integer.parseInt(mParams.get(key).trim())));
		} catch (Exception e) {
			return def;
		}
	}

	private void tell(final SpeechError error, final boolean begin) {
		final SynthesizerListener l = mListener;
		if (l == null) return;
		mMain.post(new Runnable() {
			public void run() {
				if (begin) l.onSpeakBegin();
				else l.onCompleted(error);
			}
		});
	}
}
