/*
 * Stand-in for com.iflytek.cloud.InitListener of the iFlytek speech SDK: told the result of starting
 * the speech engine (ErrorCode.SUCCESS when it is ready).
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
