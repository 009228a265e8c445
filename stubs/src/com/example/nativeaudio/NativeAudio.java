/*
 * Stand-in for com.example.nativeaudio.NativeAudio, the app's default player, a native (.so) library
 * that is not here. A small working replacement over android.media.MediaPlayer, with only the members
 * the app calls. One player is open at a time: opening a file drops the player opened before it, and
 * shutdown() releases the open one.
 */
package com.example.nativeaudio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

public class NativeAudio {
	private static MediaPlayer sOpen = null;	//当前打开的播放器
	private MediaPlayer mp = null;
	//定位未完成时的目标（毫秒），-1 为没有：原生播放器立即定位，MediaPlayer 要等 OnSeekComplete
	private volatile int seekPos = -1;

	//打开本地文件或 http 地址，准备好后开始播放；打不开时返回 false
	public boolean OpenAudioFile(String pathOrUrl) {
		MediaPlayer p = newPlayer();
		try {
			p.setDataSource(pathOrUrl);
			return begin(p);
		} catch (Throwable e) {
			drop(p);
			return false;
		}
	}

	public boolean OpenAssetFile(AssetManager am, String name) {
		MediaPlayer p = newPlayer();
		try {
			AssetFileDescriptor fd = am.openFd(name);
			try {
				p.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			} finally {
				fd.close();
			}
			return begin(p);
		} catch (Throwable e) {
			drop(p);
			return false;
		}
	}

	private MediaPlayer newPlayer() {
		shutdown();
		MediaPlayer p = new MediaPlayer();
		synchronized (NativeAudio.class) {
			sOpen = p;
		}
		mp = p;
		seekPos = -1;
		p.setOnSeekCompleteListener(m -> seekPos = -1);
		return p;
	}

	private boolean begin(MediaPlayer p) throws java.io.IOException {
		p.setLooping(false);
		p.prepare();
		p.start();
		return true;
	}

	private void drop(MediaPlayer p) {
		synchronized (NativeAudio.class) {
			if (sOpen == p) sOpen = null;
		}
		mp = null;
		p.release();
	}

	//本实例的播放器仍然打开时返回它
	private MediaPlayer open() {
		synchronized (NativeAudio.class) {
			return (mp != null && mp == sOpen) ? mp : null;
		}
	}

	public static void shutdown() {
		MediaPlayer p;
		synchronized (NativeAudio.class) {
			p = sOpen;
			sOpen = null;
		}
		if (p != null) p.release();
	}

	//毫秒
	public int getPos() {
		MediaPlayer p = open();
		try {
			return p == null ? 0 : seekPos >= 0 ? seekPos : p.getCurrentPosition();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	//毫秒；未知时返回 0 或负数
	public int getDuration() {
		MediaPlayer p = open();
		try {
			return p == null ? 0 : p.getDuration();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public boolean isPlaying() {
		MediaPlayer p = open();
		try {
			return p != null && p.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public void pause() {
		MediaPlayer p = open();
		try {
			if (p != null && p.isPlaying()) p.pause();
			//暂停不能丢掉未完成的定位
			if (p != null && seekPos >= 0) p.seekTo(seekPos);
		} catch (IllegalStateException e) {
		}
	}

	public void start() {
		MediaPlayer p = open();
		try {
			//已在播放时不重新开始
			if (p != null && !p.isPlaying()) p.start();
		} catch (IllegalStateException e) {
		}
	}

	//播放到结尾后也可以定位
	public void seekTo(int ms) {
		MediaPlayer p = open();
		try {
			if (p != null) {
				p.seekTo(ms);
				seekPos = ms;
			}
		} catch (IllegalStateException e) {
		}
	}

	//千分比：700 为 0.7 倍速；不支持变速的播放器保持原速
	public void SetPlaybackRate(int permille) {
		MediaPlayer p = open();
		if (p == null || permille <= 0) return;
		try {
			boolean playing = p.isPlaying();
			p.setPlaybackParams(new PlaybackParams().setSpeed(permille / 1000f));
			//暂停中设速度会让播放器开始播放，恢复原状态
			if (!playing && p.isPlaying()) p.pause();
		} catch (Throwable e) {
		}
	}
}
