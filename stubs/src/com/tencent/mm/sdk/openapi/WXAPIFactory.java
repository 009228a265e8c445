/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat share SDK (a share service, not
 * here). Plain stand-in: WeChat is not on this host, so isWXAppInstalled() is false, no API level is
 * supported and nothing is sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}
			public boolean isWXAppInstalled() {
				return false;
			}
			public int getWXAppSupportAPI() {
				return 0;
			}
			public boolean sendReq(SendMessageToWX.Req req) {
				return false;
			}
		};
	}
}
