/*
 * A registration panel. init inflates the inputregpad layout, fills the code field with the stored
 * code, and adds an instruction line and a list of three purchase offers. Pressing the OK image
 * saves the typed code through the bobo16Activity and shows a dialog chosen from checkSN's result.
 * Every offer in the list opens the same web payment page. init must be given a non-null activity,
 * because it calls it directly.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class myRegPad  extends LinearLayout
{
	
	private bobo16Activity mbobo=null;
	
	public myRegPad(Context context)
	{
		super(context);
	}
	
	public myRegPad(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}	
	
	public void init(bobo16Activity inbobo)
	{
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		
		li = (LayoutInflater)getContext().getSystemService(infService);
		li.inflate(R.layout.inputregpad, this, true);
		mbobo=inbobo;
		
		ImageView  mOk=(ImageView)findViewById(R.id.inputok);
		mOk.setImageResource(R.drawable.ok1);	
		mOk.setClickable(true);
		// Pressing swaps in the pressed image, and lifting restores it and submits the code from
		// the regcode field.
		mOk.setOnTouchListener(new OnTouchListener()
		{		
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN://手指按下屏幕
					((ImageView)v).setImageResource(R.drawable.ok2);
					break;
				case MotionEvent.ACTION_UP://手指离开屏幕
					((ImageView)v).setImageResource(R.drawable.ok1);
					
					EditText uName = (EditText)findViewById(R.id.regcode);
					mbobo.saveRegCode(uName.getText().toString().trim());
					mbobo.getRegCode();
					
					// checkSN is called again for each branch. Results of 3 or more, 2, 1, and
					// anything else, including negatives, each give their own dialog message.
					if(mbobo.checkSN()>=3)
						mbobo.ShowDlg1("恭喜，成功手机vip会员！");
					else if(mbobo.checkSN()==2)
						mbobo.ShowDlg1("恭喜，成功注册为聊斋志异关卡会员！");
					else if(mbobo.checkSN()==1)
						mbobo.ShowDlg1("对不起，非本版本注册码！");
					else
						mbobo.ShowDlg1("对不起，注册码不正确,未成功订阅！");
					break;
				}
				// Returning true consumes every event, so this listener alone drives both the
				// image swap and the submit.
				return true;//消费此事件
			}
		});		
		
		// The field is pre-filled from getRegCode1 after getRegCode, and its trimmed text is saved
		// back straight away.
		mbobo.getRegCode();
		EditText uName = (EditText)findViewById(R.id.regcode);
		uName.setText(mbobo.getRegCode1());
		mbobo.saveRegCode(uName.getText().toString().trim());
		LinearLayout shuoBox=(LinearLayout)findViewById(R.id.shu);
		TextView shuoming=new TextView(mbobo);
		shuoming.setTextColor(Color.BLACK);
		shuoming.setTextSize(18);
		shuoming.setText("    亲!PC端请访问示例官方网站(www.vendor.example)购买示例产品服务!");
		shuoming.setPadding(5, 10, 5, 10);
		shuoBox.addView(shuoming);
		
		ShowPayList();
	}
	
	/**
	 * Removes bottombox's children first, so calling this again replaces the list instead of
	 * adding a second one. SimpleAdapter binds each map's drawable id, title and text to the row
	 * views by matching the key array to the id array in order.
	 */
	public void ShowPayList()
	{
		LinearLayout  bottomBox=(LinearLayout)findViewById(R.id.bottombox);
		bottomBox.removeAllViews();

		ListView paylist=new ListView(mbobo);
		List<HashMap<String,Object>>  mylist2=new ArrayList<HashMap<String,Object>>();//声明一个列表对象。
		HashMap<String,Object>  map = new HashMap<String,Object>();
		map.put("imageTitle", R.drawable.segok2);
		map.put("itemTitle", "手机版VIP会员,29.9元!点击订阅！");
		map.put("itemText", "比免费版内容增加很多，趣味性、时事性、文化性更加突出，视频节目更丰富。只需一次性支付29.9元，终生免费!");
		mylist2.add(map);
		HashMap<String,Object>  map1 = new HashMap<String,Object>();
		map1.put("imageTitle", R.drawable.segok2);
		map1.put("itemTitle", "示例复读机PC航母版注册码,24.9元,点击订阅!");
		map1.put("itemText", "本软件的PC版,是android版软件的最佳伴侣和最好配件，支持几乎所有影音格式,可以在电脑上方便地生成android版所需课件!用它DIY制做您所需的任何内容，然后传给您的手机或平板可以了!PC版就像是航母,手机版就像战斗机");
		mylist2.add(map1);
		HashMap<String,Object>  map2 = new HashMap<String,Object>();
		map2.put("imageTitle", R.drawable.segok2);
		map2.put("itemTitle", "促销套餐,35元!点击订阅!");
		map2.put("itemText", "套餐包括:示例复读机PC航母版+手机VIP版会员,只需一次性支付，立省20元，终生免费!");
		mylist2.add(map2);		
		SimpleAdapter   adapter = new SimpleAdapter(
				mbobo,mylist2, 
				R.layout.mainlist_regpad,
				new String[] {"imageTitle","itemTitle","itemText"},
				new int[] {R.id.imageTitle,R.id.itemTitle,R.id.itemText});
		paylist.setAdapter(adapter);
		// A cache color hint of 0 makes the list draw with a transparent scroll cache, so the
		// parent background shows through.
		paylist.setCacheColorHint(0);
		paylist.setPadding(5, 10, 5, 10);
		bottomBox.addView(paylist);
		paylist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// The clicked row is ignored: all three offers open the same page in whichever app
			// handles ACTION_VIEW for that URL.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				//到支付网页
				Intent intent = new Intent();          
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse("http://vip.vendor.example/software/zhifubaofuwu.html");   
				intent.setData(content_url);  
				mbobo.startActivity(intent);	
			}			
		});
	}
	
}
