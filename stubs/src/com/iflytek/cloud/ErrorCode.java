/*
 * Stand-in for com.iflytek.cloud.ErrorCode of the iFlytek speech SDK (a cloud service, not here):
 * only the code the app compares with.
 */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
