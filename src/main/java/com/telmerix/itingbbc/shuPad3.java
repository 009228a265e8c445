/*
 * Builds a listening dictation pad: the audio pad's current sentence is shown with letters masked
 * by '*', and the learner picks each hidden letter, in order, from three buttons, gaining or
 * losing score held by the activity's record. init1 inflates the layout and loads the masking
 * interval. showPad then creates the score, tip, masked-text and caption views and starts either a
 * quiz round through page3_initSeg or a waiting state through page3_initSeg_Loop. Answerpos,
 * mTextStar2 and the letter buttons are shared across a round: page3_initSeg sets them, each
 * correct tap moves Answerpos to the next '*', and the value 10000 ends the round.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class shuPad3 extends LinearLayout {

	public shuPad3(Context context) {
		super(context);
		
	}
	public shuPad3(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	bobo16Activity mbobo=null;
	fullAudioPad mAuPad=null;
	/**
	 * mFen shows the score, mTip short feedback, mStarText the masked sentence and mCapText the
	 * caption or an instruction, while letter1, letter2 and letter3 are the answer buttons; all
	 * stay null until showPad and addLetterBtnPad create them.
	 */
	TextView mFen=null,letter1=null,letter2=null,letter3=null,mTip=null,mStarText=null,mCapText=null;
	/**
	 * Sets the answer row height as bw*1.35; it stays 30 until init1 replaces it.
	 */
	int bw=30;
	/**
	 * Lowercase letter currently hidden at Answerpos, set by page3_initLetter.
	 */
	private char curLetter='a';
	int screenWidth=100,screenHeight=100;
	float wave2X=0,wave2Y=0;
	myWavePad1 mAbPad=null;

	/**
	 * Must run before showPad: it inflates lesson_lay3 into this view, which supplies the boxes
	 * showPad looks up, and it stores the activity that serves as Context for every view made
	 * later and for the preferences read here.
	 */
	public void init1(bobo16Activity inbobo,fullAudioPad inPad,int inbw) {
		final String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater)getContext().getSystemService(infService);
        
		li.inflate(R.layout.lesson_lay3, this, true);
		mbobo = inbobo;
		mAuPad=inPad;
		bw=inbw;
		readPinWords();
	} 
	public void showPad() {
        
		// Each box is cleared before it is filled, so calling showPad again rebuilds the views
		// instead of stacking copies; because the checks are nested, a missing box skips
		// everything nested inside it.
		final LinearLayout starBox = (LinearLayout)findViewById(R.id.starBox);
        if (starBox!=null) {
            starBox.removeAllViews();
			addLetterBtnPad();
           
            FrameLayout fenBox=(FrameLayout)findViewById(R.id.fenBox);
            if (fenBox!=null) {
                fenBox.removeAllViews(); 
                mFen=null;
                mFen = new TextView(mbobo);
                mFen.setText("");
            	mFen.setTextSize(30);
            	mFen.setPadding(5, 5, 5, 5);
            	mFen.setGravity(Gravity.CENTER);
            	mFen.setTextColor(Color.rgb(255, 255, 0));
            	fenBox.addView(mFen);
            	
            	FrameLayout tipBox=(FrameLayout)findViewById(R.id.tipBox);
                if (tipBox!=null) {
                    tipBox.removeAllViews(); 
                	mTip=null;
		            mTip = new TextView(mbobo);
		            mTip.setText("");
		        	mTip.setTextSize(25);
		        	mTip.setPadding(5, 5, 5, 5);
		        	mTip.setGravity(Gravity.RIGHT);
		        	mTip.setTextColor(Color.rgb(255, 255, 0));
		        	tipBox.addView(mTip);

		        	mStarText=null;
		            mStarText = new TextView(mbobo);
		            mStarText.setText("");
		        	mStarText.setTextSize(20);
		        	mStarText.setPadding(5, 5, 5, 5);
		        	mStarText.setGravity(Gravity.CENTER);
		        	mStarText.setTextColor(Color.rgb(255, 255, 255));
		            // Tapping the masked text does one of two things: after a finished round
		            // onRightLetter leaves the next-sentence prompt here, and a tap then turns off
		            // segment looping, moves to the next segment and starts a new round; at any
		            // other time the tap replays the caption audio.
		            mStarText.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        
	                        if (mStarText.getText().equals("请听下一句！")){
	                            mbobo.setSeg2Loop(false,0,0);
				            	mbobo.OnNextLockSeg();
	                        	page3_initSeg();
	                        } else {
	                        	mAuPad.speakCaption();
	                        }	
	                        
	                    }
	                });
		            starBox.addView(mStarText);
		            
		            LinearLayout capBox=(LinearLayout)findViewById(R.id.capBox);
	                if (capBox!=null) {
	                    capBox.removeAllViews(); 
	                	mCapText=null;
	                	mCapText = new TextView(mbobo);
	                	mCapText.setText("");
	                	mCapText.setTextSize(20);
	                	mCapText.setPadding(5, 5, 5, 5);
	                	mCapText.setGravity(Gravity.CENTER);
	                	mCapText.setTextColor(Color.rgb(0, 0, 0));
	                	capBox.addView(mCapText);
			            
		                // An active loop starts a quiz round at once; without a loop the pad shows
		                // the waiting state, whose caption tap switches to loop mode.
		                if (mbobo.isLoop) {
		                	page3_initSeg();
		                } else {
		                	page3_initSeg_Loop();
		                }	
		            }
                }
                
            }
        }
       	
	}
    
    private final int FP=ViewGroup.LayoutParams.FILL_PARENT;
    private final int WC=ViewGroup.LayoutParams.WRAP_CONTENT;
  	
    /**
     * Rebuilds a one-row table of three letter buttons and sets the table height from bw, e.g.
     * bw=30 gives (int)40.5 = 40 pixels.
     */
    public void addLetterBtnPad() {
        
		TableLayout word_tb = (TableLayout)findViewById(R.id.lettertable);
		if (word_tb != null) {
    		word_tb.removeAllViews();
    		ViewGroup.LayoutParams lp=word_tb.getLayoutParams();
    		lp.height=(int)(bw*1.35);
			word_tb.setStretchAllColumns(true);
			
			TableRow tableRow1 = new TableRow(mbobo);
			
			letter1=new TextView(mbobo);
			// Buttons start as "E"; the touch handlers act only on lowercase a-z, so uppercase or
			// other placeholder text keeps a button inert until page3_initLetter fills it.
			letter1.setText("E");
			letter1.setTextSize(30);
			letter1.setPadding(5, 15, 5, 15);
			letter1.setGravity(Gravity.CENTER);
			letter1.setTextColor(Color.rgb(0, 0, 0));
			letter1.setBackgroundColor(0xaaff9999);
            letter1.setClickable(true);
            letter1.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down shows a pressed colour; up restores the button's own colour and, if it
                    // shows a letter, checks it, while returning false for a non-letter lets the
                    // event pass on.
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        letter1.setBackgroundColor(0xFFEEEEEE);
                        break;
                    case MotionEvent.ACTION_UP:
                        letter1.setBackgroundColor(0xaaff9999);
                        char inchar=letter1.getText().charAt(0);
                        if (inchar<='z'&&inchar>='a'){
                        	onLetterBtn(letter1.getText().charAt(0),1);	
                        } else {
                        	return false;
                        }

                     break;
                    }
                    return true;
                }
                
            });
			tableRow1.addView(letter1);
	
			// Behaves like letter1 but reports button 2 and restores its own background colour.
			letter2=new TextView(mbobo);
			letter2.setText("E");
			letter2.setTextSize(30);
			letter2.setPadding(5, 15, 5, 15);
			letter2.setGravity(Gravity.CENTER);
			letter2.setTextColor(Color.rgb(0, 0, 0));
			letter2.setBackgroundColor(0xaaffff00);
            letter2.setClickable(true);
            letter2.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        letter2.setBackgroundColor(0xFFEEEEEE);
                        break;
                    case MotionEvent.ACTION_UP:
                        letter2.setBackgroundColor(0xaaffff00);
                        char inchar=letter2.getText().charAt(0);
                        if (inchar<='z'&&inchar>='a'){
                        	onLetterBtn(letter2.getText().charAt(0),2);
                        } else {
                        	return false;
                        }
                     break;
                    }
                    return true;
                }
                
            });
			tableRow1.addView(letter2);
	
			// Behaves like letter1 but reports button 3 and restores its own background colour.
			letter3=new TextView(mbobo);
			letter3.setText("E");
			letter3.setTextSize(30);
			letter3.setPadding(5, 15, 5, 15);
			letter3.setGravity(Gravity.CENTER);
			letter3.setTextColor(Color.rgb(0, 0, 0));
			letter3.setBackgroundColor(0xaa9999ff);
            letter3.setClickable(true);
            letter3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        letter3.setBackgroundColor(0xFFEEEEEE);
                        break;
                    case MotionEvent.ACTION_UP:
                        letter3.setBackgroundColor(0xaa9999ff);
                        char inchar=letter3.getText().charAt(0);
                        if (inchar<='z'&&inchar>='a'){
                        	onLetterBtn(letter3.getText().charAt(0),3);
                        } else {
                        	return false;
                        }
                     break;
                    }
                    return true;
                }
                
            });
			tableRow1.addView(letter3);
	
			word_tb.addView(tableRow1, new TableLayout.LayoutParams(FP,WC));
    	}	
		
		
    }
    // three candidate letters offered for each target letter 'a'..'z'
    private String[] letterGroup={ 
	    	"aei",
	    	"bkd",
	    	"cks",
	    	"bkd",
	    	"aei",
	    	"fhv",
	    	"gkc",
	    	"hmn",
	    	"aei",
	    	"gjc",
        	"bkd",
	    	"lpq",
	    	"hmn",
	    	"hmn",
	    	"oru",
	    	"lpq",
	    	"lpq",
	    	"oru",
	    	"cks",
	    	"tvm",
	    	"oru",
	    	"fhv",
	    	"fwv",
	    	"xyz",
	    	"xyz",
	    	"xyz",
	    	
    };
    
    /**
     * Index of the current blank in mTextStar2: 0 in the waiting state and after a finished round,
     * 10000 as the end marker from getNextAnswerPos, and -1 when page3_initSeg found no blank.
     */
    private int Answerpos=0;
    
    /**
     * Waiting state: clears the masked text, puts a prompt in the caption and sets the buttons to
     * "E" so they ignore taps. The caption handler acts only while that prompt is shown; if the
     * activity is not looping it switches to loop mode and starts a round, and in either case it
     * calls full_HandLoop(true).
     */
    public void page3_initSeg_Loop() {
    	if (mCapText!=null && mTip!=null && mStarText!=null && mFen!=null) {
        	Answerpos=0;
    		mStarText.setText("");
    		mCapText.setText("请点'读当前句'");
    		mCapText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mCapText.getText().toString().equals("请点'读当前句'")){
                            if (!mbobo.isLoop) {
        	        			mbobo.changeToLoop();
        	        			mAuPad.addTopBtn_null();
        	                    page3_initSeg();
                            }
                            mbobo.full_HandLoop(true);
                        }    	
                     break;
                    }
                    return true;
                }
                
            });
    		mTip.setText("欢迎");
            if (mbobo.mRecord!=null&&true) {	
            	mFen.setText(String.valueOf(mbobo.mRecord.getTingFen())+"分");
            }	
    		letter1.setText("E");
        	letter2.setText("E");
        	letter3.setText("E");
    	}
    }
    
    /**
     * Lowercased copy of the current sentence with the chosen letters replaced by '*', built by
     * getTextStar_pinWord.
     */
    public String mTextStar="";

    /**
     * Starts a quiz round on the audio pad's current text by masking it and putting Answerpos on
     * the first '*'. A text with no masked letter, such as digits and punctuation only, leaves
     * every view as it was.
     */
    public void page3_initSeg() {
    	if (mCapText!=null && mTip!=null && mStarText!=null && mFen!=null) {
        	getTextStar_pinWord();
    		mTextStar2=mTextStar;
        	Answerpos=mTextStar2.indexOf("*");
        	if (Answerpos!=-1){
	    		mStarText.setText(mTextStar2);
	    		mCapText.setText("请点击正确字母");
	    		mTip.setText("");
	            if (mbobo.mRecord!=null) {	
	            	mFen.setText(String.valueOf(mbobo.mRecord.getTingFen())+"分");
	            }	
	    		page3_initLetter();
        	}	
    	}
    }
    /**
     * Works because masking keeps positions: the character at Answerpos in the lowercased original
     * is the letter under that '*'. Every letterGroup entry contains its own letter, so one button
     * is always right; e.g. a hidden 'd' offers b, k, d.
     */
    public void page3_initLetter() {
    	
		String text1=mAuPad.mText0.toLowerCase();
    	curLetter=text1.charAt(Answerpos);
    	if ((int)(curLetter-'a')>=0&&(int)(curLetter-'a')<=25) {
	    	letter1.setText(String.valueOf(letterGroup[(int)(curLetter-'a')].charAt(0)));
	    	letter2.setText(String.valueOf(letterGroup[(int)(curLetter-'a')].charAt(1)));
	    	letter3.setText(String.valueOf(letterGroup[(int)(curLetter-'a')].charAt(2)));
    	}	
    }
    
    /**
     * A wrong tap costs 3 points and replaces that button's text with a non-letter mark, which its
     * handler then ignores, so the same wrong choice can't be charged twice for this blank.
     */
    public void onLetterBtn(char inchar,int btn) {
    	String minstr=mAuPad.mText0.toLowerCase();
    	if (inchar==minstr.charAt(Answerpos)) {
    		onRightLetter();
    	} else {
    		if (btn==1)
    			letter1.setText("错");
    		else if (btn==2)    			
    			letter2.setText("错");
    		else if (btn==3)
    			letter3.setText("错");
    		mTip.setText("再试试");
            if (mbobo.mRecord!=null&&true) {	
                mbobo.mRecord.addTingFen(-3);
            	mFen.setText(String.valueOf(mbobo.mRecord.getTingFen())+"分");
            }	
    	}
    }
    /**
     * At the end marker it shows the whole sentence, adds 10 points, leaves the next-sentence
     * prompt for mStarText's click handler and sets the buttons to "O", "K", "!", which the
     * handlers ignore. Otherwise it adds 1 point, reveals the text before the new blank and loads
     * the next choices. Any Throwable is swallowed.
     */
    public void onRightLetter() {
    	try {
	    	getNextAnswerPos();
	    	if (Answerpos==10000) {
	    		mStarText.setText("请听下一句！");
	    		mCapText.setText(mAuPad.mText0);
	    		Answerpos=0;
	    		mTip.setText("牛死了");
	            if (mbobo.mRecord!=null&&true) {	
	                mbobo.mRecord.addTingFen(10);
	            	mFen.setText(String.valueOf(mbobo.mRecord.getTingFen())+"分");
	            }	
	    		letter1.setText("O");
	        	letter2.setText("K");
	        	letter3.setText("!");
	    	} else {
	    		mStarText.setText(mTextStar2.substring(Answerpos,mTextStar.length()));
	    		mCapText.setText(mAuPad.mText0.substring(0,Answerpos));
	    		mTip.setText("真牛!");
	            if (mbobo.mRecord!=null&&true) {	
	                mbobo.mRecord.addTingFen(1);
	            	mFen.setText(String.valueOf(mbobo.mRecord.getTingFen())+"分");
	            }	
	            page3_initLetter();
	    	}
    	} catch (Throwable t) {
        }	
    }
    
    public String mTextStar2="";
    /**
     * Masking interval in words: every pinWords-th word, starting with word 0, is hidden, and 1
     * hides them all. It must be above 0, since 0 makes the modulo throw ArithmeticException.
     */
    public int pinWords=1;
    public void getTextStar_pinWord() {
    	char[] star1=mAuPad.mText0.toLowerCase().toCharArray();
  	
    	int wordcount=0;
    	boolean flaga=false;
          for (int i=0;i< star1.length;i++) {
    		if (star1[i]>='a'&&star1[i]<='z') {
    			if ((wordcount%pinWords)==0) { 
    				star1[i]='*';
    			}	
    			flaga=false;
    		} else if (!flaga) {
    			wordcount++;
    			flaga=true;      			    			
     		}
     	}
     
   	  mTextStar=new String(star1);
	    	
    }
    
    /**
     * Uses the same preferences file and key as readPinWords, which falls back to 3; commit writes
     * synchronously.
     */
    public void savePinWords(){
        SharedPreferences user=mbobo.getSharedPreferences("user1_info",mbobo.MODE_PRIVATE);
    	SharedPreferences.Editor editor=user.edit();
    	editor.putInt("pinWords",pinWords);
    	editor.commit();
    }
    public void readPinWords() {
        SharedPreferences user=mbobo.getSharedPreferences("user1_info",mbobo.MODE_PRIVATE);
    	pinWords=user.getInt("pinWords",3);
    }
    /**
     * Scans from Answerpos+1 for the next '*', e.g. in "* am a ***" it steps from 0 to 7, 8 and 9
     * and then reaches the end marker; an Answerpos beyond the text length is left unchanged.
     */
    public void getNextAnswerPos() {
    	try {
	    	if (Answerpos>mTextStar2.length()) 
	    		return;
	    	boolean flag=true;
	    	for (int i=Answerpos+1;i<mTextStar2.length();i++) {
	    		if (mTextStar2.charAt(i)=='*') {
	    			flag=false;
	    			Answerpos=i;
	    			break;
	    		}	
	    	}	
	    	if (flag) {
	    		// no more blanks: 10000 marks the sentence as done
	    		Answerpos=10000;
	    	}	
    	} catch (Throwable t) {
        }	
    }
    
}
