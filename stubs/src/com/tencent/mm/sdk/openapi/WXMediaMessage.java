/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage of the WeChat share SDK: the message the app
 * shares, holding a text or web page object.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}
}
