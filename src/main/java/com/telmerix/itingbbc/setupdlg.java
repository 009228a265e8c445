/*
 * Builds a settings panel, inflated into this LinearLayout, that shows four groups of checkboxes
 * for video display, local search depth, dictation voice and dictionary source, and writes each
 * choice back to the bobo16Activity host. init1 must run first: it inflates the layout, copies the
 * host's current values into local fields, wires the close controls and then builds each row.
 * Every group behaves like a radio group: its listener reads the clicked box's label, stores the
 * matching code, calls the host setter and unchecks the group's other boxes.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class setupdlg extends LinearLayout{
	
	public setupdlg(Context context) {
		super(context);
	}
	public setupdlg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	boolean isShowAgain = true;
	bobo16Activity mbobo = null;

    /**
     * Local copies of the host's settings, filled in by init1; the listeners compare against these
     * so that re-selecting the current option does nothing.
     */
    int mVideoStyle = 0;	
    int mFoldStages = 3;
    int daili = 0;
    CheckBox check3_1 =  null;
    CheckBox check3_2 =  null;
    CheckBox check4_1 = null;
    CheckBox check4_2 = null;
    CheckBox check4_3 = null;
    CheckBox check5_1 = null;	
    CheckBox check5_2 = null;
	
    CheckBox check6_1 = null;	
    CheckBox check6_2 = null;	
    
    /**
     * Height in pixels given to the top bar; init1 replaces it with its bwmain argument.
     */
    int bwMain = 120;
    
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
    
	/**
	 * Checks the box for the current code and unchecks the other; a code other than 0 or 1 leaves
	 * both boxes as they are. Calling it before addItems03 has created the boxes dereferences
	 * null.
	 */
	public void setVideoStyleCheck(){
		if(mVideoStyle == 0){
			check3_1.setChecked(true);
			check3_2.setChecked(false);
		}else if(mVideoStyle == 1){
			check3_1.setChecked(false);
			check3_2.setChecked(true);
		}			
	}
	/**
	 * Fold stages map 3 to the first box, 4 to the second and 7 to the third; any other value
	 * changes nothing.
	 */
	public void setFoldStagesCheck(){
		if(mFoldStages ==3){
			check4_1.setChecked(true);
			check4_2.setChecked(false);		
			check4_3.setChecked(false);
		}else if(mFoldStages ==4){
			check4_1.setChecked(false);
			check4_2.setChecked(true);		
			check4_3.setChecked(false);
		}else if(mFoldStages ==7){
			check4_1.setChecked(false);
			check4_2.setChecked(false);		
			check4_3.setChecked(true);
		}		
	}
	public void setDaiLiCheck(){
		if(daili==0){
			check5_1.setChecked(true);
			check5_2.setChecked(false);
		}else if(daili==1){
			check5_1.setChecked(false);
			check5_2.setChecked(true);
		}		
	} 
	
	/**
	 * Reads dictID straight from the host rather than from a local copy, so mbobo must already be
	 * set.
	 */
	public void setDictCheck(){
		if(mbobo.dictID ==0){
			check6_1.setChecked(true);
			check6_2.setChecked(false);
		}else if(mbobo.dictID==1){
			check6_1.setChecked(false);
			check6_2.setChecked(true);
		}		
	} 	
	/**
	 * Entry point that must run before any other method here, because the rows and the
	 * findViewById lookups depend on the inflated layout and on mbobo.
	 */
	public void init1(bobo16Activity inbobo,int bwmain){

		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		
		li = (LayoutInflater) getContext().getSystemService(infService);
		li.inflate(R.layout.setupdlg, this, true);

		mbobo = inbobo;
		bwMain = bwmain;
		// The fields must be copied before the addItems calls, since each row's initial check
		// state is taken from them.
		mVideoStyle = mbobo.mVideoStyle;
		mFoldStages = mbobo.mFoldStage;
		daili = mbobo.teacherid;

    	ImageView tipsPic = (ImageView) findViewById(R.id.tipview);
		tipsPic.setImageResource(R.drawable.setuppic2);
		tipsPic.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout Layout5 = (RelativeLayout)findViewById(R.id.topBar);
	      Layout5.setBackgroundResource(R.drawable.main_bk60);
	      ViewGroup.LayoutParams lp = Layout5.getLayoutParams();
	      // Only the height of the bar's existing layout params is changed, set to the bwmain
	      // value passed in.
	      lp.height = bwMain; 

        final ImageView mReturnBtn = (ImageView)findViewById(R.id.returnbtn);
        mReturnBtn.setImageResource(R.drawable.pre2);
        mReturnBtn.setClickable(true);
        mReturnBtn.setOnTouchListener(new OnTouchListener() {		
      		@Override
      		public boolean onTouch(View v, MotionEvent event) {
      			switch(event.getAction()){				
      			// Only the release of a touch closes the dialog; returning false lets the view's
      			// own touch handling run as well.
      			case MotionEvent.ACTION_UP:
      				mbobo.setup_closeSetupDlg();
      				break; 	
      			}	
      			return false;			
      		}
      	});   

		TextView mText = (TextView)findViewById(R.id.lefttext);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);
		mText.setText("设置");
		mText.setClickable(true);
		// Unlike the return button, this handler does not test the action, so the dialog closes on
		// the first event it gets, the press itself.
		mText.setOnTouchListener(new OnTouchListener() {		
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    				mbobo.setup_closeSetupDlg();
    				return false;			
    		}
    	});   

		// Rows are built in on-screen order; each one looks up its title and table by id in the
		// layout inflated above.
		addItems03();
		addItems04();

		addItems05();
		addItems06();

	
	}
	
	

	public void addItems03(){
		TextView mText = (TextView)findViewById(R.id.title03);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);
		mText.setText("视频画面:");
		 
		 
		 
		TableLayout mBtnsTable = (TableLayout)findViewById(R.id.checkbox03);
		// Rows and boxes are created with the host activity as their Context.
		TableRow mBtnsRow = new TableRow(mbobo);
		check3_1 = new CheckBox (mbobo);
		check3_1.setText("拉伸充满     ");
		check3_1.setOnCheckedChangeListener(new VideoStyleListener());
		mBtnsRow.addView(check3_1);
		
		
		check3_2 = new CheckBox (mbobo);
		check3_2.setText("保持比例    ");
		check3_2.setOnCheckedChangeListener(new VideoStyleListener());
		mBtnsRow.addView(check3_2);
		
		
		// Runs after both listeners are attached, so the setChecked(true) it makes fires a
		// listener; that listener returns at once because the stored code already matches.
		setVideoStyleCheck();

		mBtnsTable.addView(mBtnsRow, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}	
	

	public void addItems04(){

		TextView mText = (TextView)findViewById(R.id.title04);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);
		mText.setText("本地搜索:");
		 
		 
		 
		TableLayout mBtnsTable = (TableLayout)findViewById(R.id.checkbox04);
		TableRow mBtnsRow = new TableRow(mbobo);
		check4_1 = new CheckBox (mbobo);
		check4_1.setText("快速    ");
		check4_1.setOnCheckedChangeListener(new FoldStageListener());
		mBtnsRow.addView(check4_1);

		check4_2 = new CheckBox (mbobo);
		check4_2.setText("标准    ");
		check4_2.setOnCheckedChangeListener(new FoldStageListener());
		mBtnsRow.addView(check4_2);

		check4_3 = new CheckBox (mbobo);
		check4_3.setText("全面    ");

		check4_3.setOnCheckedChangeListener(new FoldStageListener());
		mBtnsRow.addView(check4_3);

		// With mFoldStages 4 this checks the second box; its listener sees 4 already stored and
		// exits without calling the host.
		setFoldStagesCheck();
		
		
		mBtnsTable.addView(mBtnsRow, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}	
	


	public void addItems05(){

		TextView mText = (TextView)findViewById(R.id.title05);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);
		mText.setText("听写助理:");
		 
		 
		 
		TableLayout mBtnsTable = (TableLayout)findViewById(R.id.checkbox05);
		TableRow mBtnsRow = new TableRow(mbobo);
		check5_1 = new CheckBox (mbobo);
		check5_1.setText("女声    ");
		check5_1.setOnCheckedChangeListener(new ZhuLiListener());
		mBtnsRow.addView(check5_1);

		check5_2 = new CheckBox (mbobo);
		check5_2.setText("男声    ");
		check5_2.setOnCheckedChangeListener(new ZhuLiListener());
		mBtnsRow.addView(check5_2);

		
		setDaiLiCheck();
		
		mBtnsTable.addView(mBtnsRow, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}	
	
	public void addItems06(){

		TextView mText = (TextView)findViewById(R.id.title06);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);
		mText.setText("词典设置:");
		 
		 
		 
		TableLayout mBtnsTable = (TableLayout)findViewById(R.id.checkbox06);
		TableRow mBtnsRow = new TableRow(mbobo);
		check6_1 = new CheckBox (mbobo);
		check6_1.setText("内置词典");
		check6_1.setOnCheckedChangeListener(new DictListener());
		mBtnsRow.addView(check6_1);
		

		check6_2 = new CheckBox (mbobo);
		check6_2.setText("外置深蓝");
		check6_2.setOnCheckedChangeListener(new DictListener());
		mBtnsRow.addView(check6_2);

		
		setDictCheck();
		
		mBtnsTable.addView(mBtnsRow, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}	
	
	
    
	/**
	 * Keeps at most one dictionary box checked and tells the host of a change through setDictID.
	 */
	class DictListener implements CompoundButton.OnCheckedChangeListener {		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Ignores events until both boxes of the group exist.
			if(check6_1 == null || check6_2 == null) return;

			// Unchecked events, including those caused by the setChecked(false) calls below, are
			// ignored, so clearing a box never feeds back into this handler.
			if(isChecked){
				// The option is identified by the box's visible label, so these strings must match
				// the ones set in addItems06.
				String dict = ((CheckBox)buttonView).getText().toString();
				if(dict.indexOf("内置词典")!=-1) {
					if(mbobo.dictID ==0) return ;
					mbobo.dictID = 0;
					mbobo.setDictID(0);
				}else if(dict.indexOf("外置深蓝")!=-1) {
					if(mbobo.dictID ==1) return ;
					// External dictionary is chosen only if the host reports it present. Otherwise
					// the host's dialog is shown and dictID stays 0, so the branch below unchecks
					// the box that was just clicked.
					if(mbobo.isHaveBlueDict()){
						mbobo.dictID = 1;
						mbobo.setDictID(1);
					}else{
						mbobo.dialog_bluedict();
					}
				} 
			
				// Derives which box to clear from the stored ID, not from the clicked box.
				// Example: dictID 0, user checks the external box without the dictionary, dictID
				// stays 0 and the external box is unchecked again.
				if(mbobo.dictID ==0) {
					check6_2.setChecked(false);
				}else if(mbobo.dictID ==1){
					check6_1.setChecked(false);
				}
			}
		}
	}

	/**
	 * Maps the three search labels to fold stage codes 3, 4 and 7, stores the code and passes it
	 * to setFoldStage.
	 */
	class FoldStageListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(check4_1 == null || check4_2 == null || check4_3 == null) return;

			if(isChecked){
				String fudutimes = ((CheckBox)buttonView).getText().toString();
				if(fudutimes.indexOf("快速")!=-1) {
					// Re-selecting the current stage returns before the host is called and before
					// the other boxes are touched.
					if(mFoldStages ==3) return ;
					mFoldStages = 3;
					mbobo.setFoldStage(3);
				}else if(fudutimes.indexOf("标准")!=-1) {
					if(mFoldStages ==4) return ;
					mFoldStages = 4;
					mbobo.setFoldStage(4);
				} else if(fudutimes.indexOf("全面")!=-1) {
					if(mFoldStages ==7) return ;
					mFoldStages = 7;
					mbobo.setFoldStage(7);
				}
			
				// After a change, clears the two boxes not matching the new stage. Example:
				// choosing the third label sets 7 and unchecks the first and second boxes.
				if(mFoldStages ==3) {
					check4_2.setChecked(false);
					check4_3.setChecked(false);
				}else if(mFoldStages ==4){
					check4_1.setChecked(false);
					check4_3.setChecked(false);
				}else if(mFoldStages ==7){
					check4_1.setChecked(false);
					check4_2.setChecked(false);
				}
			}
		}
	}
	
	/**
	 * Maps the two video labels to style 0 or 1 and passes a change to setup_setVideoStyle.
	 */
	class VideoStyleListener implements CompoundButton.OnCheckedChangeListener {		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(check3_1 == null || check3_2 == null) return;

			if(isChecked){
				String videostyle = ((CheckBox)buttonView).getText().toString();
				if(videostyle.indexOf("拉伸充满")!=-1) {
					if(mVideoStyle ==0) return ;
					mVideoStyle = 0;
					mbobo.setup_setVideoStyle(0);
				}else if(videostyle.indexOf("保持比例")!=-1) {
					if(mVideoStyle ==1) return ;
					mVideoStyle = 1;
					mbobo.setup_setVideoStyle(1);
				} 
			
				if(mVideoStyle ==0) {
					check3_2.setChecked(false);
				}else if(mVideoStyle ==1){
					check3_1.setChecked(false);
				}
			}
		}
	}	
	
	/**
	 * Maps the two voice labels to 0 or 1, stores it in daili and passes a change to setZhuLi,
	 * then unchecks the other voice box.
	 */
	class ZhuLiListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(check5_1 == null || check5_2 == null) return;

			if(isChecked){
				String fudutimes = ((CheckBox)buttonView).getText().toString();
				if(fudutimes.indexOf("女声")!=-1) {
					if(daili ==0) return ;
					daili = 0;
					mbobo.setZhuLi(0);
				}else if(fudutimes.indexOf("男声")!=-1) {
					if(daili ==1) return ;
					daili = 1;
					mbobo.setZhuLi(1);
				} 
			
				if(daili ==0) {
					check5_2.setChecked(false);
				}else if(daili ==1){
					check5_1.setChecked(false);
				}
			}
		}
	}
	
}
