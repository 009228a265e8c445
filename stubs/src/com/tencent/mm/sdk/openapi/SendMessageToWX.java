/*
 * Stand-in for com.tencent.mm.sdk.openapi.SendMessageToWX of the WeChat share SDK: the request the app
 * fills in (scene 0 chat, 1 timeline).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
