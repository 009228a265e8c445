/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the Sina Weibo share SDK: the answer to a
 * share request, here only a type (the app reads none of its members).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
}
