/*
 * Builds a playback settings panel. init1 inflates its layout, copies the activity's current
 * replay count and pause interval, fills two rows of three checkboxes, and adds a row of three
 * image buttons that forward previous, play/pause and next to the activity. Tapping either arrow
 * image opens a table of ten text choices for the same two settings. Checkbox listeners and table
 * clicks both write the chosen value into mAutoFuduTimes or mThinkTime, pass it to the activity,
 * then bring the checkboxes back in line with it. init1 must run first, because mbobo and the
 * checkbox fields stay null until then.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class autoPad extends LinearLayout{
	
	/**
	 * Set in init1. Every click handler calls back through it, and every row, checkbox and text
	 * button created here uses it as its Context.
	 */
	bobo16Activity  mbobo = null; //用以回调主程序
	
	/**
	 * Replay count. 99999 is the value behind the 无穷 choice, both in the checkboxes and in the
	 * pop-up table. The starting 3 is overwritten by the activity's setting in init1.
	 */
	int mAutoFuduTimes = 3;  //自动断点回放次数
	/**
	 * The checkboxes offer 0, 2000 and 4000. The pop-up table offers 0 to 9000 in steps of 1000.
	 */
	int mThinkTime=0; //断点回放休息间隔时间，单位毫秒
	
	CheckBox check1_1=null; //2次
	CheckBox check1_2=null; //3次
	CheckBox check1_3=null; //无穷
	CheckBox check2_1=null; //0秒
	CheckBox check2_2=null; //2秒
	CheckBox check2_3=null; //4秒
	
	/**
	 * One open/closed flag shared by both pop-up tables, so the two tables toggle it together
	 * rather than each keeping its own.
	 */
	boolean isShowMenu = false;  //是否已显示各个菜单项
	/**
	 * Base size from init1. The pause-row buttons receive 1.5 times it, e.g. 180 for the default
	 * 120.
	 */
	int bwMain = 120;
	
	private final int WC = LayoutParams.WRAP_CONTENT;
	private final int FP = LayoutParams.FILL_PARENT;
	
	public autoPad(Context context) {
		super(context);
	}
	
	 public autoPad(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        
	 }
	 
	 /**
	  * Copies mAutoFuduTimes onto the three boxes. Any value other than 2, 3 or 99999 (such as 5
	  * picked from the pop-up) clears all three. Unchecking fires FuduTimesListener with isChecked
	  * false, which returns at once. Checking the box that matches the current value also returns
	  * early there. So this method triggers no further calls to the activity.
	  */
	 public void setFuduTimesCheck()
	 {
		 
		  if( mAutoFuduTimes == 2)
		  {
			  check1_1.setChecked(true);
			  check1_2.setChecked(false);
			  check1_3.setChecked(false);
		  }
		  else  if( mAutoFuduTimes == 3)
		  {
			  check1_1.setChecked(false);
			  check1_2.setChecked(true);
			  check1_3.setChecked(false);
		  }
		  else   if( mAutoFuduTimes == 99999)
		  {
			  check1_1.setChecked(false);
			  check1_2.setChecked(false);
			  check1_3.setChecked(true);
		  }
		  else
		  {
			  check1_1.setChecked(false);
			  check1_2.setChecked(false);
			  check1_3.setChecked(false);
		  }
	 }
	 
	 /**
	  * Same mapping for the interval boxes. 0, 2000 and 4000 ms each check one box; any other
	  * value, such as 1000, leaves all three clear. ThinkTimeListener ignores the resulting events
	  * the same way.
	  */
	 public void setThinkTimeCheck()
	 {
		 
		  if( mThinkTime == 0)
		  {
			  check2_1.setChecked(true);
			  check2_2.setChecked(false);
			  check2_3.setChecked(false);
		  }
		  else  if( mThinkTime == 2000)
		  {
			  check2_1.setChecked(false);
			  check2_2.setChecked(true);
			  check2_3.setChecked(false);
		  }
		  else if( mThinkTime == 4000)
		  {
			  check2_1.setChecked(false);
			  check2_2.setChecked(false);
			  check2_3.setChecked(true);
		  }
		  else
		  {
			  check2_1.setChecked(false);
			  check2_2.setChecked(false);
			  check2_3.setChecked(false);
		  }
	 }
	 
	 /**
	  * Closes both pop-ups and resets the shared flag. The interval table is only looked up when
	  * the count table was found.
	  */
	 public void removeTimesBtns()
	 {
	 	isShowMenu =false;
	 	TableLayout  table01 = (TableLayout)findViewById(R.id.menuBox_times);
		if( table01 != null)
		{
			table01.removeAllViews();
			
			table01 = (TableLayout)findViewById(R.id.menuBox_time);
			if( table01 != null)
			{
				table01.removeAllViews();
			}
		}
	 }
	 
	 /**
	  * Toggles the count pop-up. Each call first empties the table, then either marks the menu
	  * open and rebuilds it, or marks it closed and leaves it empty.
	  */
	 public void showTimesBtns()
	 {
		TableLayout  table01 = (TableLayout)findViewById(R.id.menuBox_times);
		if( table01 == null)
		{
			return;
		}
		
		table01.removeAllViews();
		
		// The flag is shared, so if the interval pop-up is open, this call only flips the flag to
		// false and returns with its own table empty. The interval table stays on screen until a
		// choice is made or removeTimesBtns runs.
		if( isShowMenu == false)
		{
			isShowMenu = true;
		}
		else 
		{
			isShowMenu = false;
			return;
		}
		
		TextView[] timesText = new TextView[10];
		String[] btnName = {"1次","2次","3次","4次","5次","6次","7次","8次","9次","无穷"};
		// Parallel to btnName by index. 99999 stands for the 无穷 entry, matching the checkbox
		// value.
		int[]  btnID = {1,2,3,4,5,6,7,8,9,99999};
		
		table01.setStretchAllColumns(true);
		TableRow tableRow1 = new TableRow( mbobo );
		for(int i=0;i<10;i++)
		{
			timesText[i] = new TextView(  mbobo );
			timesText[i].setText( btnName[i] );
			
			timesText[i].setTextSize( 18 );
			timesText[i].setPadding(5, 25,5, 25);
			timesText[i].setGravity(Gravity.CENTER);
			
			// The current value is drawn white, the others yellow.
			if( mAutoFuduTimes == btnID[i])
			{
				timesText[i].setTextColor(Color.rgb(255, 255, 255));
			}
			else
			{
				timesText[i].setTextColor(Color.rgb(255, 255,0));
			}
			// The value reaches the click handler as a string tag and is parsed back to an int
			// there.
			timesText[i].setTag(  String.valueOf(btnID[i]) );
			timesText[i].setBackgroundColor(0xee000000);
			timesText[i].setClickable(true);
			timesText[i].setOnClickListener( new View.OnClickListener(){
			public void onClick(View v)
			{
			// Any failure, such as a tag that does not parse, is swallowed, and the setting stays
			// unchanged.
			try{
				String  tag = v.getTag().toString();
				int s=0;
				s=Integer.parseInt(tag);
				mAutoFuduTimes = s;
				mbobo.setFuduTimes(s);
				
				// Closes the pop-up before the resync. setFuduTimesCheck then checks the matching
				// box or clears all three.
				removeTimesBtns();
				
				setFuduTimesCheck();
			}catch(Throwable e)
			{
			}
			
			}});
			
			tableRow1.addView(timesText[i]); 
			// After the fifth item the row is added and a new one started, giving two rows of
			// five. The second row is added after the loop.
			if(i==4)  //每五个一行
			{
				table01.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
        			LayoutParams.WRAP_CONTENT));
				tableRow1 =  new TableRow( mbobo );
			}
			 
		}
		
		table01.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
        			LayoutParams.WRAP_CONTENT));
	 }
	 
	 /**
	  * Same toggle-and-rebuild flow as showTimesBtns, but for the pause interval, using the same
	  * shared isShowMenu flag. Stored values are milliseconds; labels are seconds.
	  */
	 public void showTimeBtns()
	 {
		 TableLayout  table01 = (TableLayout)findViewById(R.id.menuBox_time);
			if( table01 == null)
			{
				return;
			}
			
			table01.removeAllViews();
			
			if( isShowMenu == false)
			{
				isShowMenu = true;
			}
			else 
			{
				isShowMenu = false;
				return;
			}
			
			TextView[] timesText = new TextView[10];
			String[] btnName = {"0秒","1秒","2秒","3秒","4秒","5秒","6秒","7秒","8秒","9秒"};
			// Index i maps to i*1000 ms, e.g. 3秒 is 3000.
			int[]  btnID = new int[10];
			
			btnID[0] = 0;
			btnID[1] = 1000;
			btnID[2] = 2000;
			btnID[3] = 3000;
			btnID[4] = 4000;
			btnID[5] = 5000;
			btnID[6] = 6000;
			btnID[7] = 7000;
			btnID[8] = 8000;
			btnID[9] = 9000;
			
			table01.setStretchAllColumns(true);
			TableRow tableRow1 = new TableRow( mbobo );
			for(int i=0;i<10;i++)
			{
				timesText[i] = new TextView(  mbobo );
				timesText[i].setText( btnName[i] );
				
				timesText[i].setTextSize( 18 );
				timesText[i].setPadding(5, 25,5, 25);
				timesText[i].setGravity(Gravity.CENTER);
				
				if( mThinkTime == btnID[i])
				{
					timesText[i].setTextColor(Color.rgb(255, 255, 255));
				}
				else
				{
					timesText[i].setTextColor(Color.rgb(255, 255,0));
				}
				timesText[i].setTag(  String.valueOf(btnID[i]) );
				timesText[i].setBackgroundColor(0xee000000);
				timesText[i].setClickable(true);
				timesText[i].setOnClickListener( new View.OnClickListener(){
				public void onClick(View v)
				{
				try{
					String  tag = v.getTag().toString();
					int s=0;
					s=Integer.parseInt(tag);
					mThinkTime = s;
					mbobo.setThinkTime(s);
					
					// Closes both pop-ups. setThinkTimeCheck then checks the 0, 2 or 4 second box,
					// or clears all three for any other choice.
					removeTimesBtns();
					
					setThinkTimeCheck();
				}catch(Throwable e)
				{
				}
				
				}});
				
				tableRow1.addView(timesText[i]); 
				if(i==4)  //每五个一行
				{
					table01.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
	        			LayoutParams.WRAP_CONTENT));
					tableRow1 =  new TableRow( mbobo );
				}
				 
			}
			
			table01.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
	        			LayoutParams.WRAP_CONTENT));
	 }
	
	//1初始化函数，用以初始化布局
	 public void init1(bobo16Activity  inbobo,int bwmain)
	 {
		// Inflating with attachToRoot true places the layout inside this view, so the findViewById
		// calls below search it.
		String infService = Context.LAYOUT_INFLATER_SERVICE;  
		LayoutInflater li;  
		li = (LayoutInflater)getContext().getSystemService(infService);  
		li.inflate(R.layout.autopad, this, true);  	
		
		mbobo = inbobo;
		bwMain = bwmain;
		
		// The fields take the activity's values before addItems01 and addItems02 run, because
		// those check the boxes from these fields.
		mAutoFuduTimes = mbobo.mAutoTimes_Setted;
		mThinkTime = mbobo.mThinkTime;
		
		addItems01();
		addItems02();
		
		addPauseBtns();
	 }
	 
	 /**
	  * Labels the count row and builds its three boxes. Each box gets its own listener instance,
	  * but all of them work through the outer fields. Without rightPic1 in the layout, the count
	  * pop-up cannot be opened.
	  */
	 public void addItems01()
	 {
		 TextView mText = (TextView)findViewById(R.id.title01);
		 mText.setTextColor(-1);
		 mText.setTextSize(15);
		 mText.setText("次数:");
		 
		 TableLayout  mBtnsTable = (TableLayout)findViewById(R.id.checkbox01);
		 mBtnsTable.setStretchAllColumns(true);
		TableRow tableRow1 = new TableRow( mbobo );
		
		check1_1  = new CheckBox( mbobo );
		check1_1.setText("2次    ");
		check1_1.setOnCheckedChangeListener(new FuduTimesListener());
		tableRow1.addView(check1_1); 
		
		check1_2  = new CheckBox( mbobo );
		check1_2.setText("3次    ");
		check1_2.setOnCheckedChangeListener(new FuduTimesListener());
		tableRow1.addView(check1_2); 
		
		check1_3 = new CheckBox( mbobo );
		check1_3.setText("无穷    ");
		check1_3.setOnCheckedChangeListener(new FuduTimesListener());
		tableRow1.addView(check1_3); 
		// Runs after all three boxes exist, so the listener's null guard passes. The resulting
		// check event finds the value already current and returns without calling the activity.
		setFuduTimesCheck();
		
				 mBtnsTable.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
       		 LayoutParams.WRAP_CONTENT));
		 
		ImageView  timesBtn = (ImageView)(this.findViewById(R.id.rightPic1));
		 if( timesBtn != null)
		 {
			 timesBtn.setClickable(true);
			 	timesBtn.setOnClickListener( new View.OnClickListener(){
	                public void onClick(View v)
		{
					showTimesBtns();//显示自动断点回放次数选择
	}});
		 }
	 }
	 
	 /**
	  * Three buttons in one stretched row. Each click goes straight to the activity with no local
	  * state change.
	  */
	 public void addPauseBtns()
	 {
		//上一句		播放/暂停		下一句
		TableLayout  pauseBox = (TableLayout)findViewById(R.id.pauseBox);
		pauseBox.setStretchAllColumns(true);
		TableRow tableRow1 = new TableRow( mbobo );
		//上一个按钮
		myImageBtn  preBtn =  new myImageBtn(mbobo);
		
		// 1.5*bwMain is truncated to int, e.g. bwMain 121 gives 181.
		preBtn.setImageAndSize(R.drawable.auto_prebtn, (int) (1.5*bwMain));
		
		preBtn.setClickable(true);
		preBtn.setOnClickListener( new View.OnClickListener(){
        public void onClick(View v)
		{
			mbobo.OnPreLockSeg();
		}});
		
		tableRow1.addView(preBtn);//上一句
		
		//播放/暂停
		myImageBtn  pauseBtn =  new myImageBtn( mbobo );
		pauseBtn.setImageAndSize(R.drawable.auto_pausebtn, (int) (1.5*bwMain));
		
		pauseBtn.setClickable(true);
		pauseBtn.setOnClickListener( new View.OnClickListener(){
        public void onClick(View v)
		{
			mbobo.OnPlayAndPause();
		}});
		
		tableRow1.addView(pauseBtn);//播放/暂停

		//下一个按钮
		myImageBtn  fftBtn =  new myImageBtn(mbobo);
		fftBtn.setImageAndSize(R.drawable.auto_nextbtn, (int) (1.5*bwMain));
		
		fftBtn.setClickable(true);
		fftBtn.setOnClickListener( new View.OnClickListener(){
        public void onClick(View v)
		{
			mbobo.OnNextLockSeg();
		}});
		
		tableRow1.addView(fftBtn);//下一句
		
	
		pauseBox.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
        			LayoutParams.WRAP_CONTENT));
	 }
	 
	 /**
	  * Same structure as addItems01, for the interval. The labels 0秒, 2秒 and 4秒 map to 0, 2000 and
	  * 4000 ms in ThinkTimeListener.
	  */
	 public void addItems02()
	 {
		 TextView mText = (TextView)findViewById(R.id.title02);
		 mText.setTextColor(-1);
		 mText.setTextSize(15);
		 mText.setText("间隔:");
		 TableLayout  mBtnsTable = (TableLayout)findViewById(R.id.checkbox02);
		 mBtnsTable.setStretchAllColumns(true);
		TableRow tableRow1 = new TableRow( mbobo );
		
		check2_1 = new CheckBox( mbobo );
		check2_1.setText("0秒    ");
		check2_1.setOnCheckedChangeListener(new ThinkTimeListener());
		tableRow1.addView(check2_1); 
		
		check2_2 = new CheckBox( mbobo );
		check2_2.setText("2秒    ");
		check2_2.setOnCheckedChangeListener(new ThinkTimeListener());
		tableRow1.addView(check2_2); 
		
		check2_3 = new CheckBox( mbobo );
		check2_3.setText("4秒    ");
		check2_3.setOnCheckedChangeListener(new ThinkTimeListener());
		tableRow1.addView(check2_3); 
		
		mBtnsTable.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
       		 LayoutParams.WRAP_CONTENT));

		setThinkTimeCheck();
		
		ImageView  timeBtn = (ImageView)(this.findViewById(R.id.rightPic2));
		 if( timeBtn != null)
		 {
			 timeBtn.setClickable(true);
			 	timeBtn.setOnClickListener( new View.OnClickListener(){
	                public void onClick(View v)
		{
					showTimeBtns();//显示回放间隔时间选择
	}});
		 }
	 }
	 
	 /**
	  * Reacts to a box becoming checked. The label text picks the value: 2次→2, 3次→3, 无穷→99999. If
	  * that value is already current, it returns without touching the activity. Otherwise it
	  * stores the value, calls setFuduTimes, then unchecks the other two boxes. Those uncheck
	  * events re-enter with isChecked false and return.
	  */
	 class FuduTimesListener implements CompoundButton.OnCheckedChangeListener {
	        public void onCheckedChanged(CompoundButton buttonView,
	                boolean isChecked) {
	        	// Returns while any of the three boxes is still unassigned during addItems01.
	        	if( check1_1 == null || check1_2 == null || check1_3 == null)
	        	{
	        		return;
	        	}
	        	
	        	// Unchecking the checked box is ignored, so the value stays the same even though
	        	// no box shows it.
	        	if( isChecked == false)
	        	{
	        		return;
	        	}
	        	
	        	String fudutimes = ((CheckBox)buttonView).getText().toString();
	        	
	        	// Matching is by substring of the label, so the labels must keep containing these
	        	// exact texts.
	        	if( fudutimes.indexOf("2次") != -1)
	        	{
	        		if( mAutoFuduTimes == 2) 
	        		{
	        			return;
	        		}
	        		
	        		mAutoFuduTimes = 2;
	        		mbobo.setFuduTimes(2);
	        	}
	        	else   if( fudutimes.indexOf("3次") != -1)
	        			{
	        		if( mAutoFuduTimes == 3) 
	        		{
	        			return;
	        		}
	        		
	        		mAutoFuduTimes = 3;
	        		mbobo.setFuduTimes(3);
	        			}
	        	else    if( fudutimes.indexOf("无穷") != -1)
        				{
						 if( mAutoFuduTimes == 99999) 
					        		{
					        			return;
					        		}
					        		
						mAutoFuduTimes = 99999;
						mbobo.setFuduTimes(99999);
        			}
	        			
	        	
	        	if( mAutoFuduTimes == 2)
	        	{
	        		check1_2.setChecked(false);
	        		check1_3.setChecked(false);
	        	}
	        	else if( mAutoFuduTimes == 3)
	        	{
	        		check1_1.setChecked(false);
	        		check1_3.setChecked(false);
	        	}
	        	else if( mAutoFuduTimes == 99999)
	        	{
	        		check1_1.setChecked(false);
	        		check1_2.setChecked(false);
	        	}
	        }
	    }
	 
	 /**
	  * Same flow as FuduTimesListener for the interval: 0秒→0, 2秒→2000, 4秒→4000 ms, then the other
	  * two boxes are unchecked.
	  */
	 class ThinkTimeListener implements CompoundButton.OnCheckedChangeListener {
	        public void onCheckedChanged(CompoundButton buttonView,
	                boolean isChecked) {
	        	if( check2_1 == null || check2_2 == null || check2_3 == null)
	        	{
	        		return;
	        	}
	        	
	        	if( isChecked == false)
	        	{
	        		return;
	        	}
	        	
	        	String thinktime = ((CheckBox)buttonView).getText().toString();
	        	
	        	if( thinktime.indexOf("0秒") != -1)
	        	{
	        		if( mThinkTime == 0) 
	        		{
	        			return;
	        		}
	        		
	        		mThinkTime = 0;
	        		mbobo.setThinkTime(0);
	        	}
	        	else   if( thinktime.indexOf("2秒") != -1)
	        			{
	        		if( mThinkTime == 2000) 
	        		{
	        			return;
	        		}
	        		
	        		mThinkTime = 2000;
	        		mbobo.setThinkTime(2000);
	        			}
	        	else    if( thinktime.indexOf("4秒") != -1)
        				{
						 if( mThinkTime == 4000) 
					        		{
					        			return;
					        		}
					        		
						 mThinkTime = 4000;
						 mbobo.setThinkTime(4000);
        			}
	        			
	        	
	        	if( mThinkTime == 0)
	        	{
	        		check2_2.setChecked(false);
	        		check2_3.setChecked(false);
	        	}
	        	else if( mThinkTime == 2000)
	        	{
	        		check2_1.setChecked(false);
	        		check2_3.setChecked(false);
	        	}
	        	else if( mThinkTime == 4000)
	        	{
	        		check2_1.setChecked(false);
	        		check2_2.setChecked(false);
	        	}
	        }
	    }
	 
}
