/*
 * Pauses the activity's playback and stops its speech output when the phone starts ringing; the
 * idle and off-hook states do nothing.
 */
package com.telmerix.itingbbc;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class MyPhoneStateListener extends PhoneStateListener
{
	private bobo16Activity mbobo = null;

	public void setBobo(bobo16Activity inbobo)
	{
		mbobo = inbobo;
	}


	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		switch (state)
		{
			case TelephonyManager.CALL_STATE_IDLE:

				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				// setBobo must have run first; any failure here, including a null activity, is
				// swallowed so the callback never throws.
				try
				{
					mbobo.pauseAll();
					if (mbobo.mTts != null) mbobo.mTts.stopSpeaking();
				} catch (Throwable e)
				{

				}
				break;

		}
	}
}
