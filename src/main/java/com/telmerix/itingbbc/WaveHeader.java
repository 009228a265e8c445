package com.telmerix.itingbbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 44字节的 WAV 文件头（RIFF/WAVE，小端），shuPad4.makeWaveFile 写在 PCM 数据之前。
 */
public class WaveHeader {
	public int fileLength;			// PCM 长度 + 36
	public int FmtHdrLeth;			// 16
	public short FormatTag;			// 1 = PCM
	public short Channels;
	public int SamplesPerSec;
	public int AvgBytesPerSec;
	public short BlockAlign;
	public short BitsPerSample;
	public int DataHdrLeth;			// PCM 长度

	public byte[] getHeader() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		WriteChar(bos, "RIFF");
		WriteInt(bos, fileLength);
		WriteChar(bos, "WAVE");
		WriteChar(bos, "fmt ");
		WriteInt(bos, FmtHdrLeth);
		WriteShort(bos, FormatTag);
		WriteShort(bos, Channels);
		WriteInt(bos, SamplesPerSec);
		WriteInt(bos, AvgBytesPerSec);
		WriteShort(bos, BlockAlign);
		WriteShort(bos, BitsPerSample);
		WriteChar(bos, "data");
		WriteInt(bos, DataHdrLeth);
		bos.flush();
		byte[] r = bos.toByteArray();
		bos.close();
		return r;
	}

	//小端写入
	private void WriteShort(ByteArrayOutputStream bos, int s) {
		bos.write(s & 0xff);
		bos.write((s >> 8) & 0xff);
	}

	private void WriteInt(ByteArrayOutputStream bos, int n) {
		bos.write(n & 0xff);
		bos.write((n >> 8) & 0xff);
		bos.write((n >> 16) & 0xff);
		bos.write((n >> 24) & 0xff);
	}

	private void WriteChar(ByteArrayOutputStream bos, String id) {
		for (int i = 0; i < id.length(); i++) {
			bos.write(id.charAt(i));
		}
	}
}
