/*
 * Keeps saved sentences in the SQLite table wordlib, each row holding a sentence, an optional
 * word, an audio path, segment bounds in milliseconds and the save date as yyyy-MM-dd text in the
 * data column. Queries copy rows into ContentValues arrays held in fields: getRecord fills mRecord
 * and recordnum with every row, newest first, and getReviewRecord fills mReviewRecord with rows
 * saved one day or seven days before mToday. init must run before reading review rows or adding
 * sentences, since both use the date it stores. Inserts and deletes do not refresh the cached
 * arrays, so callers reload them.
 */
package com.telmerix.itingbbc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class myWordLib extends SQLiteOpenHelper{
	
	/**
	 * Reference date taken at init; review dates and the save date of new rows are computed from
	 * it, so an instance keeps the day it was created.
	 */
	private Date mToday = null;
	/**
	 * Row count from the last getRecord call, also overwritten by saveSegToTexts; it is the number
	 * of valid entries in mRecord.
	 */
	public int recordnum = 0;
	private int reviewnum = 0;
	public ContentValues[] mRecord = null;
	/**
	 * Fixed 1000-slot buffer reused by each review query; only the first reviewnum entries are
	 * filled and the rest are null.
	 */
	ContentValues[] mReviewRecord = null;	
	private bobo16Activity mbobo = null; 
	
	public myWordLib(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The autoincrement id gives the insertion order that getRecord sorts on; times is set to
		// 0 on every insert.
		String CreateTableQuery1 = "create table if not exists wordlib(" +
				"id integer primary key autoincrement," +
				"word varchar," +
				"seg varchar," +
				"localpath varchar," +
				"segbegin int," +
				"segend int," +
				"data varchar," +
				"isay varchar," +
				"times int)";
		db.execSQL(CreateTableQuery1);
	}

	public void init(bobo16Activity inbob)
	{		
		mToday = new Date();
		mReviewRecord = new ContentValues[1000];
		mbobo = inbob;
	}
	
	public String getLocalPath(String inSegWords)
	{
		if(mRecord == null)		
			getRecord();
		
		if(mRecord!=null)		
		{				
			for(int i = 0;i < recordnum;i++)
			{
				String seg = mRecord[i].getAsString("seg");
				if(inSegWords.indexOf(seg) >= 0)
				{
					return mRecord[i].getAsString("localpath");
				}
			}			
			return "";	
		}	
			
		return "";	
	}
	
	// 查询数据库获取复习句子。
	public ContentValues[] getReviewRecord() {
		// Dates are built by subtracting whole 24-hour spans from mToday and compared as text in
		// the same yyyy-MM-dd form that addNewSeg stores.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		Date yestoday = new Date(mToday.getTime() - (long) 1 * 24 * 3600 * 1000);
		Date lastweek = new Date(mToday.getTime() - (long) 7 * 24 * 3600 * 1000);
		String yestodayStr = formater.format(yestoday);
		String lastweekStr = formater.format(lastweek);
	
		String selectSql = "Where data='" + yestodayStr + "'" + " or data='"
				+ lastweekStr + "'";
		
		// Old entries are cleared so slots past the new count read as null.
		if(mReviewRecord == null)
		{
			mReviewRecord = new ContentValues[1000];
		}
		else
		{
			for(int i = 0;i < 1000;i++)
			{
				mReviewRecord[i] = null;
			}				
		}	

			try {
				SQLiteDatabase db = getReadableDatabase();
				Cursor c = db.rawQuery("SELECT * FROM wordlib "
						+ selectSql, null);
				reviewnum = c.getCount(); // 记录个数
				// Rows beyond the buffer size are dropped, so reviewnum never exceeds 1000.
				if(reviewnum > 1000)
				{
					reviewnum = 1000;
				}
				// With no matches null is returned while mReviewRecord stays allocated with all
				// slots null; callers check getReviewRecordNum before reading.
				if (reviewnum == 0) {
					return null;
				}
				c.moveToFirst(); // 把指针移到第一条记录的位置上
				// 取得指定列序号
				int nID = c.getColumnIndex("id");
				int nWord = c.getColumnIndex("word");
				int nSeg = c.getColumnIndex("seg");
				int nLocalpath = c.getColumnIndex("localpath");
				int nSegbegin = c.getColumnIndex("segbegin");
				int nSegend = c.getColumnIndex("segend");
				int nData = c.getColumnIndex("data");
				int nIsay = c.getColumnIndex("isay");
				int nTimes = c.getColumnIndex("times");
				
				// Rows are copied in cursor order, as the query has no ORDER BY.
				for (int i = 0; i < reviewnum; i++) {
					mReviewRecord[i] = new ContentValues();
					mReviewRecord[i].put("id", c.getInt(nID));
					mReviewRecord[i].put("word", c.getString(nWord));
					mReviewRecord[i].put("seg", c.getString(nSeg));
					mReviewRecord[i].put("localpath", c.getString(nLocalpath));
					mReviewRecord[i].put("segbegin", c.getInt(nSegbegin));
					mReviewRecord[i].put("segend", c.getInt(nSegend));
					mReviewRecord[i].put("data", c.getString(nData));
					mReviewRecord[i].put("isay", c.getString(nIsay));
					mReviewRecord[i].put("times",c.getString(nTimes));
					c.moveToNext(); // 移动指针
				}
				c.close();
				db.close();
				
			} catch (Throwable e) {

			}
		
		return mReviewRecord;
	}   

	public int getReviewRecordNum() {
		return reviewnum;
	}	
	
	//查询数据库所有记录
	public void getRecord()
	{
		// Clears the cache first, so with zero rows mRecord stays null; otherwise the array has
		// exactly recordnum entries, newest id first, and errors are swallowed.
		try{
			mRecord = null;
			SQLiteDatabase db = getReadableDatabase();
			Cursor c = db.rawQuery("SELECT * FROM wordlib Order by id desc", null);
			recordnum = c.getCount(); //记录个数
			if(recordnum == 0)
				return;
			mRecord = new ContentValues[recordnum];
			
			c.moveToFirst();     // 把指针移到第一条记录的位置上  			
					// 取得指定列序号
					int nID = c.getColumnIndex("id");
					int nWord = c.getColumnIndex("word");
					int nSeg = c.getColumnIndex("seg");
					int nLocalpath = c.getColumnIndex("localpath");
					int nSegbegin = c.getColumnIndex("segbegin");
					int nSegend = c.getColumnIndex("segend");
					int nData = c.getColumnIndex("data");
					int nIsay = c.getColumnIndex("isay");
					int nTimes = c.getColumnIndex("times");
			
					for(int i=0;i<recordnum;i++)
					{
						mRecord[i] = new ContentValues();
						mRecord[i].put("id", c.getInt(nID));
						mRecord[i].put("word", c.getString(nWord));
						mRecord[i].put("seg", c.getString(nSeg));	
						mRecord[i].put("localpath", c.getString(nLocalpath));
						mRecord[i].put("segbegin", c.getInt(nSegbegin));
						mRecord[i].put("segend", c.getInt(nSegend));
						mRecord[i].put("data", c.getString(nData));	
						mRecord[i].put("isay", c.getString(nIsay));
						mRecord[i].put("times", c.getString(nTimes));						
						c.moveToNext();     // 移动指针		       	         
					}					
					c.close();
					db.close();
		}	
		    	     
	 	catch (Throwable e) 
		{
		   
		}
			

		return ;    
	}	

	public int getRecordNum()
	{
		return recordnum;
	}	
	
	//查询某句的开始时间
	public int getCurSegBegin(String inSeg)
	{
		// Returns the position in mRecord of the match, not a time: a record with an empty word
		// matches on its sentence alone, any other on word-sentence as in the list titles. Returns
		// -1 when nothing matches or the cache is null.
		if(mRecord !=null)  
		{						
			for(int i=0;i<recordnum;i++)
			{	    				
				if(mRecord[i].getAsString("word").equals(""))
				{
					if(mRecord[i].getAsString("seg").equals(inSeg)) 				
						return i;
				}				
				else
				{
					if((mRecord[i].getAsString("word") + "-" + mRecord[i].getAsString("seg")).equals(inSeg)) 
						return i;
				}
			}
			return -1;
		}
		return -1;
	}	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Exports every row to a GBK-encoded text file under 3ebobo/backup on external storage, named
	 * app name, date and row count in parentheses, e.g. a name ending (42).txt for 42 rows, one
	 * pipe-separated line per row in column order, newest first. With zero rows an empty file is
	 * written with no message, and any error ends silently. Overwrites recordnum with the exported
	 * count.
	 */
	public void saveSegToTexts() 
	{
		if(mToday == null)
		{
			mToday = new Date();
		}
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");		
		String daystr = formater.format(mToday);
		// Folders are created before the file is opened because FileOutputStream does not create
		// parent directories.
		File file = new File(Environment.getExternalStorageDirectory(),
                "3ebobo/backup/");			
		if (!file.exists()) {
			file.mkdirs();
		}                    

		try {
			SQLiteDatabase db = getReadableDatabase();		
			Cursor c = db.rawQuery("SELECT * FROM wordlib Order by id desc",null);
			recordnum = c.getCount();                        
            String text = "";
            String filename = "3ebobo/backup/" + 
								mbobo.getResources().getText(R.string.app_name)+ 
								daystr  + "(" + String.valueOf(recordnum) + ")" + ".txt";
            file = new File(Environment.getExternalStorageDirectory()
                                           , filename);
            // A second export on the same day with the same count replaces the earlier file, as
            // the stream opens without append.
            FileOutputStream writerStream = new FileOutputStream(file);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                                            writerStream, "GBK"));
                                            
			if (recordnum == 0) {
				if (writer != null) {
		            // 写入文件
		            writer.flush();
		            writer.close();
		        }
				return;
			}
			
			// 把指针移到第一条记录的位置上  
			c.moveToFirst();
			// 取得指定列序号
			int nID = c.getColumnIndex("id");
			int nWord = c.getColumnIndex("word");
			int nSeg = c.getColumnIndex("seg");
			int nLocalpath = c.getColumnIndex("localpath");
			int nSegbegin = c.getColumnIndex("segbegin");
			int nSegend = c.getColumnIndex("segend");
			int nData = c.getColumnIndex("data");
			int nIsay = c.getColumnIndex("isay");
			int nTimes = c.getColumnIndex("times");
				              
            for(int i=0;i < recordnum;i++){
            	
               
            	text = "";    
				// String concatenation writes a null column as the text null.
				text = text + String.valueOf(c.getInt(nID)) + "|";
				text = text + c.getString(nWord) + "|";
				text = text + c.getString(nSeg) + "|";
				text = text + c.getString(nLocalpath) + "|";
				text = text + String.valueOf(c.getInt(nSegbegin)) + "|";
				text = text + String.valueOf(c.getInt(nSegend)) + "|";
				text = text + c.getString(nData) + "|";
				text = text + c.getString(nIsay) + "|";
				text = text + c.getString(nTimes);
            	
                //一次选取一行读取出来写到txt文档  每行的最后都不要忘加换行符"\n"    
                writer.write(text);
                writer.newLine(); 
                
				c.moveToNext();     // 移动指针		       	         
			}
			
			c.close();
			db.close();
			
            // 写入文件
            writer.flush();
            writer.close();
	    } 
		    	     
 		catch (Throwable e) 
		{
		   return;
		}
			
        if(file==null)return ; 
		mbobo.ShowDlg1("成功导出备份文件("+file.getName() + ")");
	}	
	
	//添加一条句子记录
	public void addNewSeg(String inword,String inseg,String inpath,
						int segbegin,int segend,String isay)
	{	
		// Saves a sentence unless it duplicates a row. With an empty word any row with the same
		// sentence is a duplicate and a dialog says so; with a word only a row with the same
		// sentence and word is, and that case is skipped without a message. New rows get mToday's
		// date and times 0.
		try{
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");		
			String daystr = formater.format(mToday);
			// Straight apostrophes become typographic ones before the sentence is placed inside
			// the single-quoted SQL literal, and the stored text keeps that form, so cutSeg
			// applies the same replacement to match it.
			String s = inseg.replaceAll("'", "’");
			SQLiteDatabase db = getWritableDatabase();								
		   	String selstr = "WHERE seg='" + s + "'";
			Cursor c = db.rawQuery("SELECT * FROM wordlib "+selstr, null);		   	
			boolean isNewSeg = true;
			
		    if(c.getCount()!=0)
		    {
		    	// 句子已存在时，比较单词判断是否重复。	 
		    	if(inword.equals("") == false)
		    	{
		    		// 取得指定列序号				
		    		c.moveToFirst();
					int nWord = c.getColumnIndex("word");
			    	for(int i = 0;i < c.getCount();i++)
			    	{
			    		String word = c.getString(nWord);
			    		if(word.equals(inword))
			    		{
			    			isNewSeg = false;
			    			break;
			    		}
			    		c.moveToNext();     // 移动指针 
			    	}
		    	}
		    	else
		    	{
		    		isNewSeg = false;
		    		mbobo.ShowDlg1("本句已添加,不要重复添加.");
		    	}
		    		
		    }
		    //如果不存在，则添加。
		    if(isNewSeg)
		    {
		    	ContentValues values = new ContentValues();
				values.put("word", inword);
				values.put("seg", s);
				values.put("segbegin", segbegin);
				values.put("segend", segend);
				values.put("localpath", inpath);
				values.put("data", daystr);
				values.put("isay", isay);
				values.put("times", 0);
				db.insert("wordlib", null, values);	
				
				mbobo.ShowDlg1("本句存入精华!("+s+")");									
		    }
		    
			c.close();
			db.close();					
		}
		catch (Throwable e) 
		{
		   
		}		
	}	
	
	//从本地特定文件恢复句子记录
	public void addNewSeg_save(String inword,String inseg,String inpath,
							int segbegin,int segend,String daystr,String isay)
	{	
		// Restore path: inserts only when no row has this sentence, whatever its word, keeps the
		// given save date, shows no message and swallows every error.
		try{
			String s = inseg.replaceAll("'", "’");
			SQLiteDatabase db = getWritableDatabase();								
		   	String selstr = "WHERE seg='" + s + "'";
			Cursor c = db.rawQuery("SELECT * FROM wordlib "+selstr, null);		   	

		    if(c.getCount()==0)
		    {
		    	ContentValues values = new ContentValues();
				values.put("word", inword);
				values.put("seg", s);
				values.put("segbegin", segbegin);
				values.put("segend", segend);
				values.put("localpath", inpath);
				values.put("data", daystr);
				values.put("isay", isay);
				values.put("times", 0);
				db.insert("wordlib", null, values);					
		    }
		    
			c.close();
			db.close();					
		}
		catch (Throwable e) {}		
	}

	//删除一条句子记录
	public void cutSeg(String inseg) 
	{			
		// Checks that a row with this sentence exists, deletes every such row regardless of word,
		// and reports either outcome in a dialog.
		try{
			SQLiteDatabase db = getWritableDatabase();
			String s = inseg.replaceAll("'", "’");
		   	String selstr = "WHERE seg='" + s + "'";
			Cursor c = db.rawQuery("SELECT * FROM wordlib "+ selstr, null);			   	
		    if(c.getCount()!=0)
		    {
		    	// delete takes the condition without its keyword, so the prefix is stripped from
		    	// the select clause.
		    	db.delete("wordlib", selstr.replace("WHERE ", ""), null);
		    	mbobo.ShowDlg1("句子条目("+s+")已删除!");				
		    }
		    else
		    {
		    	mbobo.ShowDlg1("无句子条目可删除!");	
		    }
		    c.close();
			db.close();		
		  }
		 catch (Throwable e) 
			 {
		         
			 }	        
	}	
}
