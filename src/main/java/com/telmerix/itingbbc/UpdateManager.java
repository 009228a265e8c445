package com.telmerix.itingbbc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件升级：询问后下载 APK 到 3ebobo/ 下（进度对话框 update_progress），下载完成后启动安装。
 */
public class UpdateManager {
	private static final String updateUrl = "http://web.appsite.example/update/itingbbc.apk";
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	Context mContext;
	String apkUrl = updateUrl;
	private String saveFileName = "";
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private int progress = 0;
	private boolean interceptFlag = false;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if (mProgress != null) mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				if (downloadDialog != null) downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				if (downloadDialog != null) downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请检查网络后重试!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
	}

	//网站有新版本时
	public void showNoticeDialog() {
		apkUrl = updateUrl;
		showAskDialog("软件更新", "有最新的软件包哦，亲快下载吧~");
	}

	//网页中的 APK 链接
	public void showNoticeDialog_ebooks(String title, String inApkUrl) {
		apkUrl = inApkUrl;
		showAskDialog(title, "是否下载并安装" + title + "?");
	}

	private void showAskDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载");
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		interceptFlag = false;
		new Thread(mdownApkRunnable).start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			File apkFile = null;
			try {
				String name = apkUrl;
				if (name.indexOf("?") != -1) name = name.substring(0, name.indexOf("?"));
				name = name.substring(name.lastIndexOf("/") + 1);
				if (!name.toLowerCase().endsWith(".apk")) name = name + ".apk";
				File dir = new File(Environment.getExternalStorageDirectory(), "3ebobo");
				if (!dir.exists()) dir.mkdirs();
				apkFile = new File(dir, name);
				saveFileName = apkFile.getCanonicalPath();

				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.setConnectTimeout(7000);
				conn.setReadTimeout(7000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					mHandler.sendEmptyMessage(DOWN_ERROR);
					return;
				}
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024 * 4];
				int numread;
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				if (interceptFlag) {
					apkFile.delete();	//取消下载，不留半截文件
				} else {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Throwable e) {
				if (apkFile != null && apkFile.exists())
					apkFile.delete();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
