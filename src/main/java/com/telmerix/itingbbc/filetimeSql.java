/*
 * SQLite helper storing a saved time and a loop flag for each file path. addFileTime updates the
 * row for a path, or inserts one when none exists. readFileTime loads the values into fields that
 * getCurTime and getIsLoop return, so readFileTime must be called before the getters. Failures in
 * either method are swallowed.
 */
package com.telmerix.itingbbc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class filetimeSql extends SQLiteOpenHelper {
	
	private int curtime = 0;
	/**
	 * Stored as an int column, like curtime.
	 */
	private int isloop = 0; //循环标志
	public filetimeSql(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//id主键int类型自增			 filepath varchar可变字符类型
		db.execSQL("create table if not exists filetime(id integer primary key autoincrement,curtime int,isloop int,filepath varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {//arg1旧版本号arg2新版本号
	}
	
	public void addFileTime( String inpath,int intime,int inloop) 
	{
		try
		{
		SQLiteDatabase db= this.getWritableDatabase();
		
		String  whereClause="WHERE filepath=?";
		
		Cursor cur = db.rawQuery("SELECT * FROM filetime "+whereClause, new String[]{String.valueOf(inpath)});
		
		// The update rewrites every row with this path. For example, the first save of a path
		// inserts a row; later saves overwrite its curtime and isloop.
		if(cur.getCount()!=0)
		{
			ContentValues values= new ContentValues();
			
			values.put("curtime", intime);
			values.put("isloop", inloop);
	         
	        db.update("filetime", values, "filepath=?", new String[]{inpath});
		}
		else
		{
			 ContentValues values= new ContentValues();
			
			values.put("curtime", intime);
			values.put("isloop", inloop);
			values.put("filepath",inpath);
			
			db.insert("filetime", null, values);
		}
		
		cur.close();
		db.close();
		}
		catch(Throwable e)
		{}
		
	}
	
	public void readFileTime(String inpath)
	{
		try
		{
			// Reset before the query, so a path with no row reports 0 for both values rather than
			// the previous path's values.
			curtime = 0;
			isloop = 0;
			
			SQLiteDatabase db= this.getReadableDatabase();
			
			String whereClause="WHERE filepath=?";
			
			Cursor c = db.rawQuery("SELECT * FROM filetime "+whereClause, new String[]{String.valueOf(inpath)});
			if (c.getCount()> 0) {

			    int columIdxCurtime = c.getColumnIndex("curtime");
			    int columIdxIsLoop = c.getColumnIndex("isloop");
				 // Only the first matching row is read.
				 c.moveToFirst();
			        
			        curtime = c.getInt(columIdxCurtime); 
			        isloop = c.getInt(columIdxIsLoop);
			    
			}
			    c.close();
			    db.close();
			
		}catch(Throwable e)
		{}
	}
	
	public int	getCurTime()
	{
		return curtime;
	}
	
	public int getIsLoop()
	{
		return isloop;
	}
}
