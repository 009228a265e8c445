package com.telmerix.itingbbc;

/**
 * 下载并安装深蓝词典 APP：与 UpdateManager 同样的下载、进度与安装，只是地址固定。
 * dialog_bluedict 已经问过“现在安装”，所以直接 showDownloadDialog()。
 */
public class UpdateBlueDict extends UpdateManager {
	private static final String blueDictUrl = "http://web.appsite.example/bluedict/bluedict.apk";

	public UpdateBlueDict(bobo16Activity inbobo) {
		super(inbobo);
		apkUrl = blueDictUrl;
	}
}
