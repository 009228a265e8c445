/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat share SDK (a share service, not here):
 * the calls the app makes. The stand-in from WXAPIFactory answers that WeChat is not installed.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
	boolean isWXAppInstalled();
	int getWXAppSupportAPI();
	boolean sendReq(SendMessageToWX.Req req);
}
