/*
 * Keeps an in-memory English word list loaded from an asset file and answers exact,
 * suffix-stripped and prefix lookups against it. A second path queries a remote dictionary service
 * over HTTP and formats its JSON reply as text. init must supply the activity before InitDic,
 * which uses it to reach the assets. askWord and askHeadWord scan DicWords linearly up to numDic.
 * The SQLite side only creates the myWord table and does nothing on upgrade.
 */
package com.telmerix.itingbbc;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class myDic extends SQLiteOpenHelper {
	bobo16Activity mbobo=null;
	/**
	 * Entries with keys "word" (lower-cased) and "cstr"; only the first numDic slots are valid.
	 */
	ContentValues[] DicWords=null;
	int numDic=0;

	public myDic(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists myWord(id integer primary key autoincrement,word varchar,date varchar,filepath varchar,playpos integer,cstr varchar)");
	}
	public void init( bobo16Activity inbb ){
		mbobo=inbb;
	}
	/**
	 * Runs the HTTP request synchronously on the calling thread. It returns an empty string on a
	 * non-200 status, an I/O error or an empty body. For each symbol it adds every part label
	 * followed by its meanings, one per CRLF line, then the American and British phonetics when
	 * they are not empty. A missing JSON key stops parsing and returns what was built so far.
	 */
	public String askWord2(String inword) {
		String outstr = "",wordMean="";
		String urlpath="http://openapi.baidu.com/public/2.0/translate/dict/simple?client_id=YOUR_CLIENT_ID&q="+Uri.encode(inword)+"&from=en&to=zh";
		HttpGet httpGet = new HttpGet(urlpath);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int reponseCode = httpResponse.getStatusLine().getStatusCode();
				if(reponseCode == 200){
					HttpEntity entity = httpResponse.getEntity();
					outstr = EntityUtils.toString(entity);
				}
		} catch (ClientProtocolException e) {
				e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}
		if( outstr.equals("") )
			return wordMean;
		if(outstr.indexOf("0") == -1)
			return wordMean; 
		wordMean="";
		try
		{
			JSONObject  allresult = new JSONObject(outstr);
			JSONObject dataresult=allresult.getJSONObject("data");

			JSONArray contentArray = dataresult.getJSONArray("symbols");
			for (int i = 0; i < contentArray.length(); i++){
				JSONObject item = contentArray.getJSONObject(i);
				JSONArray partsarr=item.getJSONArray("parts");
				for (int k = 0; k < partsarr.length(); k++){
					JSONObject oj= partsarr.getJSONObject(k);
					String vnStr=oj.getString("part");
					wordMean+=vnStr+"  ";
					JSONArray meanArr=oj.getJSONArray("means");	
					for (int m = 0; m < meanArr.length(); m++){
						String str2= meanArr.getString(m);
						wordMean+=str2.toString()+"\r\n";
					}
				}
				String yibiao1=item.getString("ph_am");
				String yibiao2=item.getString("ph_en");
				if( ! yibiao1.equals("")) 
					wordMean+="美:["+yibiao1+"]\r\n";
				if( ! yibiao2.equals("")) 
					wordMean+="英:["+yibiao2+"]\r\n";	
			}
		}catch(Throwable t) {
		 }
		return wordMean;
	}
	/**
	 * Tries an exact match first, then strips the suffixes s, es, ing and ed in that order. For
	 * "ed" it also tries removing only the "d". So "boxes" tries "boxe" and then "box", and
	 * "liked" tries "lik" and then "like". Entries are lower case, so upper-case input finds
	 * nothing, and an empty string is the result when nothing matches.
	 */
	public String askWord(String inword) {
		for(int i=0;i<numDic;i++ ){
			if( inword.equals(DicWords[i].getAsString("word")) )
				return DicWords[i].getAsString("cstr");
		}
		String word1=inword;
		if(inword.endsWith("s")){
			word1=inword.substring(0,inword.length()-1);
			for(int i=0;i<numDic;i++ ){
				if( word1.equals(DicWords[i].getAsString("word")) )
					return DicWords[i].getAsString("cstr");				}				
		}
		if(inword.endsWith("es")){
			word1=inword.substring(0,inword.length()-2);
			for(int i=0;i<numDic;i++ ){
				if( word1.equals(DicWords[i].getAsString("word")) )
					return DicWords[i].getAsString("cstr");				}				
		}
		if(inword.endsWith("ing")){			
			word1=inword.substring(0,inword.length()-3);
			for(int i=0;i<numDic;i++ ){
				if( word1.equals(DicWords[i].getAsString("word")) )
					return DicWords[i].getAsString("cstr");				}
		}
		if(inword.endsWith("ed")){		
			word1=inword.substring(0,inword.length()-2);
			for(int i=0;i<numDic;i++ ){
				if( word1.equals(DicWords[i].getAsString("word")) )
					return DicWords[i].getAsString("cstr");				}
			word1=inword.substring(0,inword.length()-1);
			for(int i=0;i<numDic;i++ ){
				if( word1.equals(DicWords[i].getAsString("word")) )
					return DicWords[i].getAsString("cstr");				
			}
		}			
		return "";
	}
	/**
	 * Returns at most 10 words starting with inhead, in file order, each followed by a comma, for
	 * example "cab,cabin,".
	 */
	public String askHeadWord(String inhead) {
		String returnStr="";
		int num=0;
		for(int i=0;i<numDic;i++ ){
			if( DicWords[i].getAsString("word").indexOf(inhead)==0) {
				returnStr+=DicWords[i].getAsString("word")+",";
				num++;
				if (num>=10) return returnStr;
			}
		}
		return returnStr;
	}

	/**
	 * Each line is word#meaning. The array is allocated once and reused, and numDic is reset, so a
	 * reload overwrites the earlier entries. Errors are swallowed, which keeps the entries read up
	 * to that point.
	 */
	public void InitDic() {
		// 读取词典文件
		try {
			numDic=0;
			int maxWords=40*1000;
			if( DicWords == null )
				DicWords=new ContentValues[maxWords];
      InputStream is = mbobo.getResources().getAssets().open("dic4.txt");  
      InputStreamReader inputReader = new InputStreamReader(is,"GBK");  
      BufferedReader bufReader = new BufferedReader(inputReader);  
			LineNumberReader reader = new LineNumberReader( bufReader );
			String lineStr = "";
			while( true )	
			{
				lineStr =reader.readLine();
				if( lineStr == null ) 
					break;
				int pos = lineStr.indexOf("#");
				// Lines with no '#' or with '#' as the first char are skipped, so every entry has
				// a non-empty word.
				if( pos <= 0 ) continue;
				DicWords[numDic]= new ContentValues();					
				String word=lineStr.substring(0, pos).trim().toLowerCase();	
				
				String str0 = lineStr.substring(pos + 1,lineStr.length()).trim();
				
				DicWords[numDic].put("word", word);		
				DicWords[numDic].put("cstr", str0);
				numDic++;
				// Stops at the 40000-entry capacity so the array index stays in bounds.
				if ( numDic >= maxWords) break;
			}
			reader.close();
			bufReader.close();
		} catch (Throwable t) {
		}
	}
	public int getNumDic()
	{
		return numDic;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
