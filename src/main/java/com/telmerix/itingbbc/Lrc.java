/*
 * Holds timed caption points for one media item in per-second slots, and converts them to and from
 * SRT, LRC-style tag files and a plain millisecond list. init sizes the slot arrays from the
 * duration and must run before any loader or lookup; renew clears them for reuse. Loaders fill
 * slots through addSrtPoint, addLrcPoint, addTimeLine or ResignPoint. signSegId then numbers the
 * points as segments and writes each segment's id into the empty slots that follow it, which
 * getCurSegID reads to map a playback time to a segment. The next/previous text lookups and the
 * save methods walk the same slot arrays.
 */
package com.telmerix.itingbbc;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;

public class Lrc
{

	/**
	 * Source path given to init; getWaveFileName builds output names from it.
	 */
	private String mFileName = "";
	// Caption text per second slot of the media
	public String[] lrctext = null;

	// Start time (ms) per second slot; -100000 means empty, other negatives are segment ids
	public int[] iTime = null;
	/**
	 * Start time in ms of each segment in slot order, filled by signSegId and sized segnum + 1.
	 */
	public int[] segTime = null;
	/**
	 * Text of each segment, parallel to segTime.
	 */
	public String[] segText = null;
	/**
	 * Media length in ms; the slot count is mDuration / 1000 + 2.
	 */
	private int mDuration = 0;
	/**
	 * Length in ms of one block written by saveLrdFile.
	 */
	private int segleng = 30000;
	bobo16Activity mbobo = null;
	/**
	 * Cached count of non-null slots; 0 means not counted yet, so getSegNum recounts while it
	 * stays 0.
	 */
	private int segnum = 0;

	public void initCache()
	{
	}

	/**
	 * Parses an SRT file into slots after clearing earlier points; init must have sized the arrays
	 * first. Reads at most 20000 lines and returns true once the file has been read, false if it
	 * does not exist or an IOException occurs.
	 */
	public boolean LoadSrt(File filepath)
	{
		renew();
		try{
		if (filepath.exists())
		{
			String encoder = getFileEncode(filepath);
			FileInputStream in = new FileInputStream(filepath);
			InputStreamReader inr = new InputStreamReader(in, encoder);
			BufferedReader buffer = new BufferedReader(inr);
			long mCur = -1;
			long mPerT1 = -1;
			boolean firstSeg = true;
			for (int i = 0; i < 20000; i++)
			{
				String inputLine = buffer.readLine();
				if (inputLine == null)
					break;
				if (inputLine.length() == 0)
					continue;
				// Lines made only of digits are SRT cue numbers and carry no caption text.
				if (isNum(inputLine))
					continue;
				if (inputLine.indexOf("-->") != -1)
				{
					int s = inputLine.indexOf("-->");
					String T0 = inputLine.substring(0, s);
					T0 = T0.trim();
					String T1 = inputLine.substring(s + 3, inputLine.length());
					T1 = T1.trim();

					long t0 = getSrtTime(T0);
					long t1 = getSrtTime(T1);
					// If the first cue starts within 3 s, its text is pinned to slot 0; otherwise
					// a blank point is put at 0 so the opening silence forms its own segment.
					// Example: a first cue at 00:00:05,000 gives a blank at 0 and text at 5000.
					if (firstSeg)
					{
						firstSeg = false;
						if (t0 < 3000)
						{
							mCur = 0;
							mPerT1 = t1;
						} else
						{
							addSrtPoint(0, " ");
							mCur = t0;
							mPerT1 = t1;
						}
					} else
					{
						mCur = t0;
						// insert a blank point into gaps longer than 3 seconds
						if (mCur - mPerT1 > 3000)
						{
							// No blank is added when the previous cue's end is 0, which getSrtTime
							// returns for a time it cannot parse.
							if (mPerT1 > 0)
								addSrtPoint(mPerT1, " ");
						}
						mPerT1 = t1;
					}
				} else
				{
					// Text lines before the first timestamp line are dropped, since mCur is still
					// -1.
					if (mCur >= 0)
					{
						addSrtPoint(mCur, inputLine);
					}
				}
			}
			buffer.close();
			return true;

		}
		}
		catch(IOException e)
		{
			return false;
		}
		return false;
	}

	/**
	 * Picks a charset name from the byte-order mark in the first three bytes, with GBK when none
	 * matches; returns an empty string if the file cannot be read.
	 */
	public String getFileEncode(File fileName)
	{
		String charSet = "";
		try
		{
			FileInputStream fis = new FileInputStream(fileName);
			byte[] bf = new byte[3];
			fis.read(bf);
			fis.close();
			// 前三位是0xef 0xbb 0xbf,那么就是UTF-8
			if (bf[0] == (byte) 0xef && bf[1] == (byte) 0xbb && bf[2] == (byte) 0xbf)
			{
				charSet = "UTF-8";
			} else if (bf[0] == (byte) 0xFF && bf[1] == (byte) 0xFE)
			{
				charSet = "Unicode";
			}
			// 读取到的前两位是0xfe 0xff,那么就是Unicode big endian
			else if (bf[0] == (byte) 0xFE && bf[1] == (byte) 0xFF)
			{
				charSet = "UTF-16";
			} else
			{
				charSet = "GBK";
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return charSet;
	}

	/**
	 * True when every char is an ASCII digit, and also for an empty string.
	 */
	public boolean isNum(String instr)
	{
		boolean b = true;
		for (int i = 0; i < instr.length(); i++)
		{
			if (instr.charAt(i) < '0' || instr.charAt(i) > '9')
			{
				b = false;
				break;
			}
		}
		return b;
	}

	/**
	 * Clears the slot of intime; only times up to mDuration are touched.
	 */
	public void removeSrtPoint(long intime)
	{
		int tt = (int) (intime / 1000);
		if (intime <= mDuration)
		{
			lrctext[tt] = null;
			iTime[tt] = -100000;
		}

	}

	/**
	 * Adds caption text at intime, merging it into an adjacent occupied slot so cues less than a
	 * second apart become one point. Example: with slot 5 holding text, a line at 6100 ms is
	 * appended to slot 5 instead of creating slot 6. Slot 0 is never checked as a left neighbour,
	 * since tt > 1 is required.
	 */
	public void addSrtPoint(long intime, String intext)
	{
		int tt = (int) (intime / 1000);
		if (intime <= mDuration)
		{
			if (tt > 1 && lrctext[tt - 1] != null)
			{
				lrctext[tt - 1] = lrctext[tt - 1] + " " + intext;
			} else if (tt < mDuration / 1000 - 1 && lrctext[tt + 1] != null)
			{
				lrctext[tt + 1] = lrctext[tt + 1] + " " + intext;
			} else if (lrctext[tt] == null)
			{
				lrctext[tt] = new String();
				lrctext[tt] = intext;
				iTime[tt] = (int) intime;
			} else
				lrctext[tt] = lrctext[tt] + " " + intext;
		}
	}

	/**
	 * Parses an SRT time of the exact form HH:MM:SS,mmm into ms; any other length yields 0.
	 * Example: 00:01:02,345 gives 60000 + 2000 + 345 = 62345.
	 */
	public long getSrtTime(String instr)
	{
		long l;
		if (instr.length() != 12)
		{
			l = 0;
		} else
		{
			String strH = (String) instr.substring(0, 2);
			long H = Integer.parseInt(strH);

			String strM = (String) instr.substring(3, 5);
			long M = Integer.parseInt(strM);

			String strS = (String) instr.substring(6, 8);
			long S = Integer.parseInt(strS);

			String strMS = (String) instr.substring(9, 12);
			long MS = Integer.parseInt(strMS);
			l = (H * 60) * 60 * 1000 + M * 60 * 1000 + S * 1000 + MS;

		}

		return l;
	}

	/**
	 * Marks points from block ii of indata. Each of the first 1200 chars equal to 0xff is a point,
	 * and the 1200 positions span 30000 ms, so each is 25 ms. Example: ii = 2, iii = 40 gives
	 * 60000 + 1000 = 61000 ms in slot 61. Slot 0 is always reset to an empty point at 0, occupied
	 * slots keep their contents, and indata must hold at least 1200 chars.
	 */
	public void ResignPoint(int ii, String indata)
	{
		char[] vardata = indata.toCharArray();
		int secD = mDuration / 1000;
		lrctext[0] = new String();
		lrctext[0] = "";
		iTime[0] = 0;
		for (int iii = 0; iii < 1200; iii++)
		{
			if (vardata[iii] == 0xff)
			{
				int timee = ii * 30000 + iii * 30000 / 1200;
				int se = timee / 1000;
				// Later positions only give later times, so the first one past the media end ends
				// the scan.
				if (se > secD)
					break;
				if (!isLrcPoint(se))
				{
					lrctext[se] = new String();
					lrctext[se] = "";
					iTime[se] = timee;
				}
			}
		}
	}

	/**
	 * Builds a relative path under 3ebobo/outwave/ from the source path with slashes turned to
	 * underscores. Example: /a/b.mp3 and 3 give 3ebobo/outwave/_a_b.mp3rec3.pcm.
	 */
	public String getWaveFileName(int intime)
	{
		String outfile = mFileName;
		outfile = outfile.replaceAll("/", "_");
		outfile = outfile + "rec" + String.valueOf(intime) + ".pcm";
		String sDCardRootDir = "3ebobo/outwave/";
		outfile = sDCardRootDir + outfile;
		return outfile;
	}

	public void init(int inDuration, bobo16Activity inbobo, String infile)
	{
		mDuration = inDuration;
		mbobo = inbobo;
		mFileName = infile;
		int secD = mDuration / 1000;
		// Two extra slots keep index secD + 1 in range for neighbour lookups; e.g. 65500 ms gives
		// 67 slots.
		lrctext = new String[secD + 2];
		iTime = new int[secD + 2];
		for (int i = 0; i < secD + 2; i++)
		{
			lrctext[i] = null;
			iTime[i] = -100000;
		}
	}

	/**
	 * Clears every slot using the current mDuration, so the arrays must still match the size init
	 * gave them; before init it does nothing.
	 */
	public void renew()
	{
		if (lrctext == null)
		{

		} else
		{
			int secD = mDuration / 1000;
			for (int i = 0; i < secD + 2; i++)
			{
				lrctext[i] = null;
				iTime[i] = -100000;
			}
		}
	}

	public boolean isLrcPoint(int intt)
	{
		boolean b = false;
		if (lrctext[intt] != null)
			b = true;
		return b;
	}

	public void getSegNum0()
	{
		int secD = mDuration / 1000;
		segnum = 0;
		for (int i = 0; i < secD + 2; i++)
		{
			if (isLrcPoint(i))
				segnum++;
		}

	}
	public String getSegPosStr(int inpos)
	{
		return String.valueOf(getCurSegID(inpos) + 1) + "/" + String.valueOf(segnum);
	}
	/**
	 * After the first nonzero count, later slot changes are not reflected here unless getSegNum0
	 * runs again.
	 */
	public int getSegNum()
	{
		if (segnum == 0)
			getSegNum0();
		return segnum;
	}

	/**
	 * Stores a point from an LRC tag such as [01:02.34], i.e. 62340 ms in slot 62, replacing any
	 * text already in that slot.
	 */
	public void addLrcPoint(String intag, String intext)
	{
		int t0 = tagToTime(intag);
		int tt = t0 / 1000;
		if (t0 <= mDuration)
		{
			lrctext[tt] = new String();
			lrctext[tt] = intext;
			iTime[tt] = t0;
		}
	}

	/**
	 * Copies each point into segTime and segText in slot order and overwrites every empty slot
	 * with a negative id: -1 until the first point after slot 0, then one less at each further
	 * point. getCurSegID turns id -k back into segment k - 1. Example: points in slots 0 and 5
	 * give slots 1-4 the id -1 (segment 0) and the slots after 5 the id -2 (segment 1).
	 */
	public void signSegId()
	{
		int secD = mDuration / 1000;
		getSegNum();
		if (segnum == 0)
		{
		} else
		{
			segTime = new int[segnum + 1];
			segText = new String[segnum];
			int id = -1;
			int sseg = 0;
			for (int i = 0; i < secD + 2; i++)
			{
				if (lrctext[i] != null)
				{
					segTime[sseg] = iTime[i];
					segText[sseg] = lrctext[i];
					sseg++;
					if (i > 0)
						id--;
				} else
				{
					iTime[i] = id;
				}

			}
		}
	}

	/**
	 * Returns the start ms of segment seg. Past the last segment it returns the activity's
	 * MpLength, and before signSegId has run it returns 0.
	 */
	public int getSegBegin(int seg)
	{
		int b = 0;
		if (segTime == null)
		{
			b = 0;
		} else if (seg >= segnum)
		{
			b = mbobo.MpLength;
		} else
			b = segTime[seg];
		return b;
	}

	public String getSegText(int seg)
	{
		String t = "";
		if (segTime == null)
		{
			t = "";
		} else if (seg >= segnum)
		{
			t = "";
		} else
		{
			t = segText[seg];
		}
		return t;
	}

	/**
	 * Maps a playback time in ms to a segment index using the ids signSegId wrote into empty
	 * slots. On a point slot it reads the following slot when tt is at or after the point's time,
	 * or the preceding slot when before, and otherwise falls back to getCurSegID2. Example: a
	 * point at 5200 ms, tt 5600 and slot 6 holding -2 give segment 1. Returns -1 past the end.
	 */
	public int getCurSegID(int tt)
	{
		int i = -1;
		int secD = mDuration / 1000;
		int ts = tt / 1000;
		if (ts > secD)
			i = -1;
		else
		{
			if (iTime[ts] < 0 && iTime[ts] > -100000)
			{
				i = iTime[ts] * -1 - 1;
			} else if (iTime[ts] >= 0)
			{
				if (tt >= iTime[ts])
				{
					if (ts + 1 > secD)
						i = 0;
					else
					{
						if (iTime[ts + 1] < 0 && iTime[ts + 1] > -100000)
						{
							i = iTime[ts + 1] * -1 - 1;
						} else
						{
							i = getCurSegID2(tt);
						}

					}
				} else
				{
					if (ts - 1 < 0)
						i = 0;
					else
					{
						if (iTime[ts - 1] < 0 && iTime[ts - 1] > -100000)
						{
							i = iTime[ts - 1] * -1 - 1;
						} else
						{
							i = getCurSegID2(tt);
						}
					}
				}
			}
		}
		return i;
	}

	/**
	 * Returns the last segment whose start is at or before tt; if none matches, it returns 0.
	 */
	public int getCurSegID2(int tt)
	{
		int i = 0;
		for (i = segnum - 1; i >= 0; i--)
		{
			if (tt >= segTime[i])
			{
				return i;
			}
		}
		return 0;
	}

	/**
	 * Stores a point from a saved line: removes every ** and cuts the text at the first {,
	 * replacing whatever the slot held.
	 */
	public void addTimeLine(int intime, String inText)
	{
		int tt = intime / 1000;
		if (intime <= mDuration)
		{
			lrctext[tt] = new String();
			String str1 = inText.replace("**", "");
			int p1 = str1.indexOf("{");
			if (p1 == -1)
			{
				lrctext[tt] = str1;
			} else
				lrctext[tt] = str1.substring(0, p1);
			iTime[tt] = intime;
		}
	}

	/**
	 * Formats the time stored in slot intime (a slot index, not ms) as [mm:ss.xx], the form
	 * tagToTime reads back. Example: 62340 ms gives minutes 1, seconds 62 - 60 = 2 and hundredths
	 * 340 / 10 = 34, so [01:02.34].
	 */
	public String timeToLrcTag(int intime)
	{
		String tag = "[";
		
		int ss = iTime[intime]/ 60000;
		
		if (ss == 0)
		{
			tag = tag + "00:";
		} else if (ss < 10)
		{
			tag = tag + "0" + String.valueOf(ss);
			tag = tag + ":";
		}else
		{
			tag = tag + String.valueOf(ss);
			tag = tag + ":";
		}
		
		ss = iTime[intime] / 1000;
		ss=ss-(ss/60)*60;
		if (ss == 0)
		{
			tag = tag + "00.";
		} else if (ss < 10)
		{
			tag = tag + "0" + String.valueOf(ss);
			tag = tag + ".";
		}else
		{
			tag = tag + String.valueOf(ss);
			tag = tag + ".";
		}
		
		ss = (iTime[intime] - (iTime[intime] / 1000) * 1000) / 10;
		if (ss == 0)
		{
			tag = tag + "00]";
		} else if (ss < 10)
		{
			tag = tag + "0" + String.valueOf(ss);
			tag = tag + "]";
		}else
		{
			tag = tag + String.valueOf(ss);
			tag = tag + "]";
		}
		return tag;
	}

	public int getDuration()
	{
		return mDuration;
	}

	/**
	 * Returns a slot's text only when intime lies within 990 ms of that slot's stored time; empty
	 * slots hold -100000 and so fall outside.
	 */
	public String getLrcText(int intime)
	{
		String str = "";
		int tt = intime / 1000;
		if (intime > mDuration)
		{

		} else
		{
			if (intime - iTime[tt] <= 990 && intime - iTime[tt] >= -990)
			{

				if (lrctext[tt] == null)
				{

				} else
					str = lrctext[tt];
			}
		}
		return str;
	}

	/**
	 * Takes a slot index, not a time.
	 */
	public String getLrcText0(int intime)
	{
		String str = "";
		if (lrctext[intime] != null)
			str = lrctext[intime];

		return str;
	}

	/**
	 * Sends each point in slots 0..secD to the pad in time order. A blank text is shown as its tag
	 * plus a fixed label and does not advance num, so the next real line reuses the same number.
	 */
	public void getAllLrcText(shuPad1 inpad)
	{
		if (inpad == null)
			return;
		int secD = mDuration / 1000;
		int num = 0;
		for (int i = 0; i <= secD; i++)
		{
			if(iTime[i] < 0){
			}
			else {
			 if(lrctext[i].trim().equals("")){
				 	
				 	inpad.addLrcText(num,iTime[i],timeToLrcTag(i) + "空白句");
			     } 
			     else {
				    inpad.addLrcText(num,iTime[i],lrctext[i].trim());
				    num++;
			     }
			 }
		}
	}

	/**
	 * Parses a 10-char tag [mm:ss.xx] into ms; any other length gives -1. Example: [01:02.34]
	 * gives 60000 + 2000 + 340 = 62340.
	 */
	public int tagToTime(String tag)
	{
		int i = 0;
		if (tag.length() != 10)
		{
			i = -1;
		} else
		{
			String mstr = tag.substring(1, 3);
			String sstr = tag.substring(4, 6);
			String nstr = tag.substring(7, 9);

			i = Integer.parseInt(mstr) * 60 * 1000 + Integer.parseInt(sstr) * 1000 + Integer.parseInt(nstr) * 10;
		}
		return i;

	}

	/**
	 * Returns the ms of the first point at or after the slot of time1, or mDuration when none is
	 * found. The search starts one slot later when time1 is in the same slot as t_begin. Example:
	 * t_begin 5000 and time1 5400 start the search at slot 6.
	 */
	public int getNextPointTime(int t_begin,int time1)
	{
		int t0=t_begin/1000;
		int tt=time1/1000; 
		if (tt == t0)
		{
			tt = tt + 1;
		}
		int secD = mDuration / 1000;
		int time2 = tt;
		for (int ii = tt; ii <= secD; ii++)
		{
			if (iTime[ii] >= 0)
			{
				time2 = iTime[ii];
				break;
			}
		}
		if (time2 == tt)
			time2 = mDuration;
		return time2;
	}

	/**
	 * Text of the first point in a slot after that of time1, or an empty string when none follows.
	 */
	public String getNextText(int time1)
	{

		int tt = time1 / 1000;
		int secD = mDuration / 1000;
		String s = "";
		if (tt > secD + 1)
		{
			s = "";
		} else
		{
			int time2 = tt;
			for (int ii = tt + 1; ii <= secD; ii++)
			{
				if (iTime[ii] >= 0)
				{
					time2 = ii;
					break;
				}
			}
			if (time2 == tt)
				s = "";
			else
			{
				if(lrctext[time2]==null)s="";
				else s = lrctext[time2];
			}
		}
		return s;
	}

	/**
	 * Skips the next point and joins the text of every later non-empty point, each preceded by a
	 * blank line.
	 */
	public String getNextNextText(int time1)
	{

		int tt = time1 / 1000;
		int secD = mDuration / 1000;

		String s = "";

		if (tt > secD + 1)
			return s;
		int time2 = tt;
		for (int ii = tt + 1; ii <= secD; ii++)
		{
			if (iTime[ii] >= 0)
			{
				time2 = ii;
				break;
			}
		}
		if (time2 == tt)
			return "";
		String st1 = "";
		for (int ii = time2 + 1; ii <= secD; ii++)
		{
			if (iTime[ii] >= 0)
			{
				if (lrctext[ii] != null)
				{

					if (lrctext[ii].length() > 0)
					{
						st1 = st1 + "\r\n\r\n" + lrctext[ii];
					}

				}
			}
		}
		return st1;
	}

	/**
	 * Text of the nearest point in an earlier slot.
	 */
	public String getPreText(int time1)
	{
		String s = "";

		int tt = time1 / 1000;
		int secD = mDuration / 1000;
		if (tt > secD + 1)
			s = "";
		else
		{
			int time2 = tt;
			for (int ii = tt - 1; ii >= 0; ii--)
			{
				if (iTime[ii] >= 0)
				{
					time2 = ii;
					break;
				}
			}
			if (time2 == tt)
				s = "";
			else
			{
				if (lrctext[time2] == null)
				{
					s = "";
				} else
					s = lrctext[time2];
			}

		}

		return s;
	}

	/**
	 * Unlike getPreText, this includes the current slot and tests text rather than time, so it
	 * returns the caption in effect at time1.
	 */
	public String getPrePreText_caption(int time1)
	{
		String s = "";

		int tt = time1 / 1000;
		int secD = mDuration / 1000;
		if (tt > secD + 1)
			s = "";
		else
		{
				for (int ii = tt; ii >= 0; ii--)
				{
					if (lrctext[ii] != null)
					{
						s = lrctext[ii];
						break;
					}
				}

		}
		return s;
	}

	/**
	 * Ms of the nearest point in an earlier slot, or 0 when there is none.
	 */
	public int getPrePointTime(int time1)
	{
		int s = 0;

		int tt = time1 / 1000;
		int secD = mDuration / 1000;
		if (tt > secD + 1)
			s = 0;
		else
		{
			int time2 = tt;
			for (int ii = tt - 1; ii >= 0; ii--)
			{
				if (iTime[ii] >= 0)
				{
					time2 = iTime[ii];
					break;
				}
			}
			if (time2 == tt)
				s = 0;
			else
			{
				s = time2;
			}

		}

		return s;
	}

	/**
	 * Writes each point as <ms>text, one per line in GBK, to 3ebobo/temp under external storage,
	 * creating the folder when needed; readTimeFile reads this format back. Write errors are
	 * ignored.
	 */
	public void saveTimeFile(String filename)
	{
		try{
		File fileDir3 = new File(Environment.getExternalStorageDirectory(), "3ebobo/temp");
		if (!fileDir3.exists())
		{
			fileDir3.mkdirs();
		}		
			File file1 = new File(Environment.getExternalStorageDirectory(), "3ebobo/temp/"+filename);
			
		FileOutputStream writerStream = new FileOutputStream(file1);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(writerStream, "GBK"));
		int secD = mDuration / 1000;
		for (int i = 0; i < secD+1; i++)
		{
			if (iTime[i] < 0)
				continue;
			String str = "<" + String.valueOf(iTime[i] ) + ">";
			str = str + lrctext[i];
			writer.write(str);
			writer.newLine();
		}

		writer.flush();
		writer.close();
		}
		catch(MalformedURLException e)
		{}
		catch(IOException e)
		{
		}
	}

	/**
	 * Writes each point as [mm:ss.xx]text in GBK; returns false on a write error.
	 */
	public boolean saveLrcFile(String infile)
	{
		try{
		File file1 = new File(infile);
		FileOutputStream writerStream = new FileOutputStream(file1);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(writerStream, "GBK"));
		int secD = mDuration / 1000;
		for (int i = 0; i < secD+1; i++)
		{
			if (iTime[i] < 0)
				continue;
			String str = timeToLrcTag(i);
			str = str + lrctext[i];
			writer.write(str);
			writer.newLine();
		}

		writer.flush();
		writer.close();
		return true;
		}
		catch(MalformedURLException e)
		{
			return false;
		}
		catch(IOException e)
		{
			return false;
		}
		
	}

	public boolean saveLrdFile(String infile)
	{
		try{
			File file1 = new File(infile);
			FileOutputStream writerStream = new FileOutputStream(file1);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(writerStream, "GBK"));
			int secD = mDuration / 1000;
			for (int i = 0; i < secD+1; i++)
			{
				if (iTime[i] < 0)
					continue;
				String str = timeToLrcTag(i);
				str = str + lrctext[i];
				writer.write(str);
				writer.newLine();
			}

			// One line per 30000 ms block from the activity's getLrdData; e.g. 65500 ms gives
			// blocks 0 to 2.
			for (int ii = 0; ii <= mDuration / segleng; ii++)
			{
				String str1 = mbobo.getLrdData(ii);
				writer.write(str1);
				writer.newLine();
			}
			writer.flush();
			writer.close();
			return true;
		}
		catch(MalformedURLException e)
		{

			return false;
		}
		catch(IOException e)
		{

			return false;
		}
	}

	/**
	 * Reloads points saved by saveTimeFile through addTimeLine, reading at most secD + 50 lines
	 * and skipping lines that do not start with <. Returns false only when the file is missing;
	 * after a read error it still returns true with whatever was loaded.
	 */
	public boolean readTimeFile(String  filename)
	{
		try{
			File file1 = new File(Environment.getExternalStorageDirectory(), "3ebobo/temp/"+filename);
			if (!file1.exists())
				return false;
			renew();
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);
			int secD = mDuration/1000;
			for(int i=0;i<secD+50;i++)
			{
				String inputLine = buffer.readLine();
				if(inputLine==null)break;
				if(inputLine.length() == 0) continue;
				if (inputLine.charAt(0)=='<')
				{
					String tag,text0;
					int t1 = inputLine.indexOf("<");
					int t2 = inputLine.indexOf(">");
					if(t2==-1)continue;
					tag = inputLine.substring(t1+1,t2);
					text0 = inputLine.substring(t2+1,inputLine.length());
					addTimeLine(Integer.parseInt(tag,10),text0);
					continue;
				}
				
				
			}
			buffer.close();
		}catch(IOException e)
		{

		}
		return true;
	}

	public boolean getLessonOk()
	{
		int secD = mDuration / 1000;
		for(int i=0;i<secD+2;i++)
		{
			if(!isLrcPoint(i))
				break;
		}
		
		return true;
	}
	public boolean getLessonSayOk()
	{
		int secD = mDuration / 1000;
		for(int i=0;i<secD+2;i++)
		{
			if(!isLrcPoint(i))
				break;
		}
		
		return true;
	}
}
