/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXWebpageObject of the WeChat share SDK: a web page link to
 * share.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
