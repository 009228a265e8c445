/*
 * Keeps one SQLite row per day in table studyRecord, keyed by a yyyy-MM-dd studyday string, with
 * that day's listening (tingfen) and speaking (shuofen) scores. From the stored history it derives
 * a persistence value and a star count. Methods that format a date read mToday, so init must run
 * first. Today's scores live in memory: getTodayFen loads them, the add and set methods change
 * them, and saveTodayFen writes them back. Database errors are caught and dropped, which leaves
 * fields as they were at that point.
 */
package com.telmerix.itingbbc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

//记录用户每天学习的 听力值,口语值  
public class StudyRecord extends SQLiteOpenHelper
{
	private int mTingFen=0;  //听力总分
	private int mShuoFen=0;  //口语总分
	/**
	 * Today's scores are held in memory and reach the table only through saveTodayFen.
	 */
	private int todayTingFen=0; //用户当天的听力分
	private int todayShuoFen=0; //用户当天的口语分
	/**
	 * Set only by init, so every day offset is measured back from that instant and does not roll
	 * over at midnight while the object lives.
	 */
	private Date mToday=null;   //今天
	bobo16Activity mbobo=null;
	/**
	 * Starts with one star, and InitUserFen appends one for each of yesterday and the day before
	 * that has a row; nUserStar mirrors its length.
	 */
	private String userStar="*";
	private int nUserStar=1;
	/**
	 * InitUserFen resets this to 0, so the starting 5 shows only if that method never runs.
	 */
	private int goodLuck=5;
	
	public StudyRecord(Context context, String name, SQLiteDatabase.CursorFactory factory,int version)
    { 
        super(context, name, factory, version); 
    } 
    
    
	//用户的star个数
	public int getUserStar()
	{
		return nUserStar;
	}

	//创建表
	@Override
    public void onCreate(SQLiteDatabase db) 
    { 
	 	 // Days are stored as text, so lookups compare exact yyyy-MM-dd strings, and nothing makes
	 	 // studyday unique.
	 	 String SQL=
		 		 "create table if not exists studyRecord(id integer primary key autoincrement,"
		 		 +"studyday varchar,tingfen integer,shuofen integer)";
		 db.execSQL(SQL);   	 
    }
	//空更新
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion)
	{} 
	
	//初始化,调入和用户学习记录相关的一些变量  
	public void init(bobo16Activity inbb)
	{
		 mToday=new Date(); //获得用户的日期
		 mbobo=inbb;
	} 
	
	//通过听力值和口语分  , 返回用户的积极值   
	public int fenToLuck(int fen) 
	{    
	    // Maps a score total to 0..5: below 500 gives 0, 5500 and up gives 5, and in between it
	    // steps once per 1000 above 500, e.g. 2700 -> 2200/1000+1 = 3.
	    return (fen<500)?0:(fen<5500)?((fen-500)/1000+1):5; 
	} 
	
	//初始化这几个全局变量  
	public void InitUserFen()
	{
		mTingFen=0;
		mShuoFen=0;
		goodLuck=0;
		//日期格式化  
		String cfStrData="yyyy-MM-dd";
		SimpleDateFormat formater=new SimpleDateFormat(cfStrData);
		
		//昨天和前天
		Date yesToday=new Date(mToday.getTime()-1000*60*60*24);
		Date yes2Today=new Date(mToday.getTime()-1000*60*60*24*2);
		String yesterdayStr=formater.format(yesToday);
		String twoDaysAgoStr=formater.format(yes2Today);
		
		try
		{
			SQLiteDatabase db=this.getWritableDatabase(); 
	        //读取全部学习记录
			Cursor c=db.rawQuery("SELECT * FROM studyRecord", null);
		    int rowCount=c.getCount();
		    if(0>=rowCount)
		    {
		    	mTingFen=0;
		    	mShuoFen=0;
		    	goodLuck=0;
		    }
		    else
		    {
		    	int tingColumn=c.getColumnIndex("tingfen");
		        int shuoColumn=c.getColumnIndex("shuofen"); 
		        c.moveToFirst();
		        // goodLuck adds fenToLuck of the running cumulative total after each row, not of
		        // the row alone; e.g. rows (300,300) then (400,0) give totals 600 and 1000, each
		        // worth 1, so goodLuck is 2.
		        for(int i=0; i<rowCount; i++)
		        {   
		        	mTingFen+=c.getInt(tingColumn); 
		        	mShuoFen+=c.getInt(shuoColumn);
		        	//连续以来 
		        	goodLuck+=fenToLuck(mTingFen+mShuoFen);
		            c.moveToNext(); 
		        }
		    }
		    c.close();
		    
		    //判断昨天的情况
		    String selstr="SELECT * FROM studyRecord Where studyday='"+yesterdayStr+"'";		   
		    Cursor cy=db.rawQuery(selstr, null);
			rowCount=cy.getCount();
			// Any row for that day earns a star; its scores are not checked.
			if(0<rowCount)  userStar+="*";
			cy.close();
			
			//判断前天的情况
			selstr="SELECT * FROM studyRecord Where studyday='"+twoDaysAgoStr+"'";
			cy=db.rawQuery(selstr, null);
			rowCount=cy.getCount();
			if(0<rowCount)  userStar+="*";
			cy.close();
		    db.close();
		}
		catch(Throwable t)
		{} 
		
		// Runs even after a caught error, so the count reflects whichever checks completed; on a
		// fresh object this gives 1 to 3.
		nUserStar=userStar.length();
	}
	//获得用户今天的好运气 
	public int getGoodLuck()
	{
		return goodLuck;
	}
	public String getLuckString(String inname)
	{  
		String userName=inname;
	    String result=new String();
	    if(0==goodLuck)
	    {
	    	result="Hi，"+userName+"!";
	    }
	    else
	    {
	    	result="Hi，"+userName+"(坚持值:"+String.valueOf(goodLuck)+")";
	    }
	    
	 	return result;
	}
	
	
	//读取当天的听力分
	public int getTingFen()
	{
		return todayTingFen;
	}
	//读取当天的口语分
	public int getShuoFen()
	{
		return todayShuoFen;
	}
	//改变当天的听力值
	public void addTingFen(int fen)
	{
		todayTingFen+=fen;
	}
	//改变当天的口语值 
	public void addShuoFen(int fen)
	{
		todayShuoFen+=fen;	
	}
	//改变当天听力值
	public void setTingFen(int fen)
	{
		todayTingFen=fen;
	}
	//改变当天的口语值
	public void setShuoFen(int fen)
	{
		todayShuoFen=fen;	
	}  
	//保存当天的学习结果 
	public void saveTodayFen()
	{
		try
		{
			//日期格式化  
			String cfStrData="yyyy-MM-dd";
			SimpleDateFormat formater=new SimpleDateFormat(cfStrData);
			String daystr=formater.format(mToday);
			
			//创建或更新听力分,口语分
	        SQLiteDatabase db=this.getWritableDatabase();
	        String selstr="";
	        
	        //检查日期是否存在
			selstr="WHERE studyday='"+daystr;
			selstr=selstr+"'";
			Cursor checkCursor=db.rawQuery("SELECT * FROM studyRecord "+selstr, null);
		    int rowCount=checkCursor.getCount();
		    // An existing row for today is updated; otherwise a new row is inserted.
		    if(0!=rowCount)
		    {
		    	ContentValues values= new ContentValues();
		    	values.put("tingfen",todayTingFen);
		    	values.put("shuofen",todayShuoFen);		    

		    	selstr=selstr.replace("WHERE ", "");
				db.update("studyRecord", values, selstr, null);
		    }
		    else
		    {
		    	ContentValues values= new ContentValues(); 
		    	values.put("studyday",daystr); 
		    	values.put("tingfen",todayTingFen);
		    	values.put("shuofen",todayShuoFen);		  
		    	db.insert("studyRecord", null, values);
		    }
		    
		    checkCursor.close();
		    db.close(); 
		    
		}
		catch(Throwable t)
		{}
	}
	/**
	 * Describes the day lastday days before mToday, where 0 is today. It returns a no-score
	 * message if no row matches. Otherwise it reports the first row's scores with fenToLuck of
	 * that day's own total, unlike the cumulative total in InitUserFen. A caught error returns st
	 * as created.
	 */
	public String getDayFen(int lastday)
	{
		// lastday is multiplied in long arithmetic, so the product does not overflow for large
		// values.
		Date day=new Date(mToday.getTime()-lastday*24L*60*60*1000);
		//日期格式化  
		String cfStrData="yyyy-MM-dd";
		SimpleDateFormat formater=new SimpleDateFormat(cfStrData);
		String dayStr=formater.format(day);
		String st=new String();
		
		try
		{
			SQLiteDatabase db=this.getWritableDatabase();
	        String selstr="";
	        //检查日期是否存在 
			selstr="WHERE studyday='"+dayStr;
			selstr=selstr+"'";
			Cursor checkCursor=db.rawQuery("SELECT * FROM studyRecord "+selstr, null);
		    int rowCount=checkCursor.getCount(); 
		    if(0>=rowCount)
		    { 
		    	checkCursor.close();
		    	db.close();
		    	st="本天没有学习得分!";
		    	return st;
		    } 
		    
		    int tingColumn=checkCursor.getColumnIndex("tingfen");
		    int shuoColumn=checkCursor.getColumnIndex("shuofen");
			//取出听力分和口语分        
	        checkCursor.moveToFirst(); 
	        int tingFen=0;
	        int shuoFen=0;
	        int luckFen=0;
			tingFen=checkCursor.getInt(tingColumn); 
			shuoFen=checkCursor.getInt(shuoColumn);		
			luckFen=fenToLuck(tingFen+shuoFen);
			checkCursor.close();
			db.close();
			// e.g. scores 2000 and 1000 give a total of 3000 and a persistence value of 3.
			st="坚持值:"+String.valueOf(luckFen)+"(听力分:"+String.valueOf(tingFen)+",口语分:"+String.valueOf(shuoFen)+")";
		}
		catch(Throwable t)
		{}
		
		return st;
	}
	public String getDayString(int lastday)
	{
		// Uses the same offset as getDayFen, so the label matches the day that method reports.
		Date day=new Date(mToday.getTime()-lastday*24L*60*60*1000);
		//日期格式化  
		String cfStrData="yyyy-MM-dd";
		SimpleDateFormat formater=new SimpleDateFormat(cfStrData);
		String dayStr=formater.format(day);
		return dayStr;
	}
	
	//从数据库表中读取今天的听力和口语分
	public void getTodayFen()
	{
		//日期格式化  
		String cfStrData="yyyy-MM-dd";
		SimpleDateFormat formater=new SimpleDateFormat(cfStrData);
		String daystr=formater.format(mToday);
		try
		{
			SQLiteDatabase db=this.getWritableDatabase();
	        String selstr="";
	        //检查日期是否存在 
			selstr="WHERE studyday='"+daystr;
			selstr=selstr+"'";
			Cursor checkCursor=db.rawQuery("SELECT * FROM studyRecord "+selstr, null);
		    int rowCount=checkCursor.getCount();
		    
		    // With no row, today's scores are reset to zero; with several rows, only the first is
		    // read.
		    if(0==rowCount)  
		    {
		    	todayTingFen=0;
		    	todayShuoFen=0;
		    }
		    else
		    { 
			    int tingColumn=checkCursor.getColumnIndex("tingfen");
			    int shuoColumn=checkCursor.getColumnIndex("shuofen"); 
				//取出听力分和口语分        
		        checkCursor.moveToFirst(); 
				todayTingFen=checkCursor.getInt(tingColumn); 
				todayShuoFen=checkCursor.getInt(shuoColumn);		
		    } 
		    checkCursor.close();
		    db.close();
		}
		catch(Throwable t)
		{} 
		
		
	}

}
