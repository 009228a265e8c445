/*
 * Checks that WaveHeader.getHeader turns the fields for 1000 bytes of 16-bit mono PCM at 11025 Hz
 * into the standard 44-byte RIFF/WAVE header, with every number little-endian.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class WaveHeaderTest {
	@Test
	public void writesLittleEndianHeaderForPcmSize() throws Exception {
		// as shuPad4.convertAudioFiles fills it for 1000 bytes of 16-bit mono PCM at 11025 Hz
		WaveHeader h = new WaveHeader();
		// The RIFF size counts the data plus the 36 header bytes that follow the size field.
		h.fileLength = 1000 + 36;
		h.FmtHdrLeth = 16;
		h.BitsPerSample = 16;
		h.Channels = 1;
		h.FormatTag = 1;
		h.SamplesPerSec = 11025;
		// BlockAlign is 1 channel × 16 bits / 8 = 2 bytes, and AvgBytesPerSec is 11025 × 2 =
		// 22050.
		h.BlockAlign = 2;
		h.AvgBytesPerSec = 22050;
		h.DataHdrLeth = 1000;
		byte[] expected = {
			'R', 'I', 'F', 'F', 0x0c, 0x04, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ',
			16, 0, 0, 0, 1, 0, 1, 0, 0x11, 0x2b, 0, 0, 0x22, 0x56, 0, 0,
			2, 0, 16, 0, 'd', 'a', 't', 'a', (byte) 0xe8, 0x03, 0, 0 };
		assertArrayEquals(expected, h.getHeader());
	}
}
