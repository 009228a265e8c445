/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXTextObject of the WeChat share SDK: a text to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
