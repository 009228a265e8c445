/*
 * Builds and drives the caption area of a lesson screen, which is inflated from lesson_lay2 and
 * wired to the activity and the audio pad by init1. showPad picks one of two layouts. In video
 * mode, a SurfaceView fills lessonBox02, and tapping it toggles a dark overlay in picBox02 that
 * holds an English and a Chinese caption. In the other mode, both captions sit in lessonBox02 in
 * CapColor, and a tap outside the English line lays a scaled picture over picBox02 until that
 * picture is tapped. On the English caption, a tap looks up the word under the finger, while a
 * horizontal swipe or a hold of 1.2 to 20 seconds offers to save the sentence through dialogSave
 * and saveCurSeg. Touch listeners share wave2X, wave2Y, bkClick and wordSave, and the audio pad's
 * mText0 and mText1 supply the caption text.
 */
package com.telmerix.itingbbc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

//字幕Layout
//---------------------------------------------------------------------------
public class shuPad2 extends LinearLayout{
	  
	 /**
	  * Set by init1; almost every method dereferences mbobo and mAuPad without a check, so init1
	  * must run before any of them.
	  */
	 bobo16Activity mbobo=null;
	 fullAudioPad mAuPad=null;
	  
	 TextView mCaption=null; //字幕TextView
	 TextView mCnCaption=null; //中文字幕TextView

	 /**
	  * Filled in lowercase by getWordByLocation on each press of the English caption; it is empty
	  * when the press misses a letter, and dialogSave and saveCurSeg read it later.
	  */
	 public String wordSave=""; //当前字幕某单词备份，用于点击放义，词库
	 
     /**
      * Timestamp of the last press on an English caption; the release handler subtracts it to tell
      * a tap from a hold.
      */
     long bkClick=0;//点击时间记录
     private myWordLib mWordLib=null; //精华库Db
     //------------------------------------------------------------------------------------
     private boolean isCapStar=false;//字幕是否星号显示
     /**
      * Rebuilt by getTextStar before each starred display.
      */
     public String mTextStar="";//字幕英文句子：mAuPad.mText0 的 *版本
	 /**
	  * Press position stored on ACTION_DOWN by every caption and box listener; the matching
	  * ACTION_UP compares against it to detect a swipe.
	  */
	 private float wave2X = 0; //2D 触屏X
     private float wave2Y = 0; //2D 触屏Y
   
     
     
     public shuPad2(Context context) {
		super(context);
	}
     public shuPad2(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	 /**
	  * Inflates lesson_lay2 as children of this layout, so the picBox02 and lessonBox02 lookups in
	  * the other methods only work after this call.
	  */
	 public void init1(bobo16Activity inbobo,fullAudioPad inPad){//shuPad2
		 
		 String infService=Context.LAYOUT_INFLATER_SERVICE;
		 LayoutInflater li=(LayoutInflater)getContext().getSystemService(infService);
		  
		 li.inflate(R.layout.lesson_lay2, this,true);
		  
		 mbobo=inbobo;
		 mAuPad=inPad;
		 
	 }
	 
	 /**
	  * The colour is stored as well as applied, so captions rebuilt later by showBkCaption and
	  * text restored by removePic use it; overlay captions in showVCaption stay white.
	  */
	 public void setCapColor(int icolor){
		 if (mCaption!=null)
		  mCaption.setTextColor(icolor);
		 if (mCnCaption!=null)
		  mCnCaption.setTextColor(icolor); 
		 CapColor=icolor;	
	 }
    /**
     * Default caption colour for the background-caption mode until setCapColor changes it.
     */
    int CapColor=Color.rgb(0, 0, 66); //深兰色
	 
	 /**
	  * Shared entry point of the swipe gestures: saving is only offered while the activity is
	  * looping one segment, otherwise a hint dialog is shown.
	  */
	 public void saveSeg(){
		if (mbobo.isLoop){//单次复读状态下才能够存句
		  //--------------存句子-----dialog   
		  dialogSave();		
		}
		else
		  mbobo.ShowDlg1("提示:请在复读状态下保存句子!");
	}	 
	
	
	 /**
	  * Clearing mCaption and mCnCaption is what lets showVideo's tap handler know the overlay is
	  * gone and makes showCaption skip updates.
	  */
	 public void removeVCaption(){
		//------------------------------------------- 
		LinearLayout pageBox=(LinearLayout)findViewById(R.id.picBox02);
		if (pageBox!=null){
			pageBox.setBackgroundColor(Color.TRANSPARENT); 
			pageBox.removeAllViews();
			mCaption=null;
			mCnCaption=null;
		}
		

	}
	 /**
	  * Rebuilds the overlay from scratch each time, so stale caption views and listeners never
	  * pile up in picBox02.
	  */
	 public void showVCaption(){
		//------------------------------------------- 
		
		LinearLayout pageBox=(LinearLayout)findViewById(R.id.picBox02);
		
		if (pageBox!=null){
			pageBox.removeAllViews();
		 mCaption=new TextView(mbobo);
		 mCaption.setPadding(5, 5, 5, 5);
		 // 3.4 px of extra spacing plus a 1.1 line-height multiplier, the same values every
		 // caption view here uses.
		 mCaption.setLineSpacing(3.40f, (float) 1.1);
		 mCaption.setTextSize(18);
		 mCaption.setTextColor(Color.rgb(255, 255, 255));
		 
		 
		 // English caption gestures: the press finds the word under the finger; the release is
		 // checked in order for a swipe, then a hold, then a plain tap that shows the word's
		 // meaning.
		 mCaption.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if (mCaption==null)
						return false;
					
					switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						if (mAuPad!=null){
						
							int line=0;
							int st=0;
							mAuPad.removeWordMeanbox();
							
							
							wave2X = event.getX();
							wave2Y = event.getY();
							
							//======find word==================================			
							
							line=mCaption.getLayout().getLineForVertical(
									(int)event.getY()+ mCaption.getScrollY() - mCaption.getTotalPaddingTop());
							// Touch coordinates are shifted by scroll and padding into text-layout
							// space, then mapped to a line and a character offset within that
							// line.
							st=mCaption.getLayout().getOffsetForHorizontal(line,event.getX()+mCaption.getScrollX() - mCaption.getTotalPaddingLeft());
							wordSave=getWordByLocation(st,mCaption);
							bkClick=System.currentTimeMillis();
							//=======End find word========================
						}
							else return false;	
					    break;
				  case MotionEvent.ACTION_UP:
							float secondX = event.getX();
						    float secondY = event.getY();
						    // Swipe rule: horizontal travel must exceed mAuPad.sbw and also exceed
						    // vertical travel. Example with sbw 50: press at x 100 and release at
						    // x 20 with 10 px of vertical drift gives 80 > 50 and 80 > 10, so a
						    // left swipe.
						    if (secondX < wave2X - mAuPad.sbw
							   && (wave2X - secondX) > Math.abs(secondY - wave2Y)) {
							  saveSeg();
							  return false;
						    } else if (secondX > wave2X + mAuPad.sbw
							&& (secondX - wave2X) > Math.abs(secondY - wave2Y)) {
						  saveSeg();
						  return false;
					     }
						
					   //单词查询----------------------------------------
				       long secClick=System.currentTimeMillis();
					   // A hold lasting from 1.2 s to 20 s offers to save instead of looking up a
					   // word. For example, 3000 ms qualifies, while 800 ms falls through to the
					   // tap lookup.
					   if (secClick-bkClick>1200
							   &&secClick-bkClick<20000){//hold-click 保存句子
				    	 if (mbobo.isLoop){//单次复读状态下才能够存句
						 //--------------存句子-----dialog   
				    	  dialogSave();		
				    	  return false;
				    	 }
				    	 else{
				    		 mbobo.ShowDlg1("提示:请在复读状态下保存句子!");
				    		 return false;
				    	 }
					   }
					   // With starred captions the word under the finger is hidden, so no meaning
					   // box is opened.
					   if (isCapStar)
						return false;
					   	   				 			   
					   // An empty wordSave means the press landed on a space, punctuation or
					   // non-Latin text, so any open meaning box is closed instead.
					   String word=wordSave;
					   if (!word.equals("")){
							   String mean=mAuPad.getWordMean(word);
							   if (!mean.equals("")){
								   mAuPad.addWordMeanBox(word+"\r\n\r\n"+mean);
							   }
							   else{
								   mAuPad.addWordMeanBox(word+"\r\n未查询到本单词!");						   
							   }   
						  }	   
					   else
								  mAuPad.removeWordMeanbox();
					             					   	   				 			   		
							break;
						default:
							break;
						}//end-switch		
					// Returning true consumes the gesture, which keeps this press from reaching
					// pageBox's listener, where a tap would close the overlay.
					return true;
				}
			  });
		 pageBox.addView(mCaption);		
		 //---------------------------------------------------------------------------------------------mCnCaption
		 mCnCaption=new TextView(mbobo);
		 mCnCaption.setPadding(5, 5, 5, 5);
		 mCnCaption.setLineSpacing(3.40f, (float) 1.1);
		 mCnCaption.setTextSize(18);
		 mCnCaption.setTextColor(Color.rgb(255, 255, 255));
		 
		 
		 // The Chinese caption only reacts to swipes; it never sets bkClick or wordSave, so a save
		 // started here uses the word last pressed on the English line.
		 mCnCaption.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if (mCaption==null)
							return false;
					
					switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						if (mAuPad!=null){
							mAuPad.removeWordMeanbox();
									
							wave2X = event.getX();
							wave2Y = event.getY();
						}
						else return false;	
						break;
		           case MotionEvent.ACTION_UP:
			        		 float secondX = event.getX();
						     float secondY = event.getY();
						     if (secondX < wave2X - mAuPad.sbw
							    && (wave2X - secondX) > Math.abs(secondY - wave2Y)) {
							     saveSeg();
							     return false;
						     } else if (secondX > wave2X + mAuPad.sbw
						        && (secondX - wave2X) > Math.abs(secondY - wave2Y)) {
					     saveSeg();
					     return false;
				        }
							
									
							break;
						default:
							break;
						}//end-switch		
					return true;
				}
			  });
		 pageBox.addView(mCnCaption);		
		//------------
		 pageBox.setBackgroundColor(Color.argb(180,0,0, 0));
		 // Gets the touches that land on the overlay outside the two captions: a swipe saves, and
		 // any other tap closes the overlay.
		 pageBox.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						if (mAuPad!=null){
							mAuPad.removeWordMeanbox();
									
							wave2X = event.getX();
							wave2Y = event.getY();
						}
						else return false;	
						break;
					case MotionEvent.ACTION_UP:
						mAuPad.removeWordMeanbox();							

					      float secondX = event.getX();
					      float secondY = event.getY();
					      if (secondX < wave2X - mAuPad.sbw
						         && (wave2X - secondX) > Math.abs(secondY - wave2Y)) {
						      saveSeg();
						      return false;
					      } else if (secondX > wave2X + mAuPad.sbw
					         && (secondX - wave2X) > Math.abs(secondY - wave2Y)) {
				      saveSeg();
				      return false;
			        }
							
							removeVCaption();
							break;
						default:
							break;
						}//end-switch		
					return true;
				}
			  });
			
				
				// Runs only after both caption views exist and are attached, so whatever the pad
				// writes into them has a target.
				if (mAuPad!=null)
 		             mAuPad.setCurCaption();
				
		}	
	
	}
	 
	 /**
	  * Layout for the non-video format: both captions go into lessonBox02 in CapColor, with the
	  * same word, swipe and hold gestures as the overlay.
	  */
	 public void showBkCaption(){
			//-------------------------------------------   
			LinearLayout pageBox=(LinearLayout)findViewById(R.id.lessonBox02);
			
			if (pageBox!=null){
				 pageBox.removeAllViews();
				 
				 mCaption=new TextView(mbobo);
				 mCaption.setPadding(5, 5, 5, 5);
				 mCaption.setLineSpacing(3.40f, (float) 1.1);
				 mCaption.setTextSize(18);
				 mCaption.setTextColor(CapColor);
				 mCaption.setOnTouchListener(new OnTouchListener(){

										@Override
										public boolean onTouch(View v, MotionEvent event) {
											
											if (mCaption==null)
												return false;
											
											switch (event.getAction()){
												case MotionEvent.ACTION_DOWN:
													
													if (mAuPad!=null){

														int line=0;
														int st=0;
														mAuPad.removeWordMeanbox();
														
														
														wave2X = event.getX();
														wave2Y = event.getY();
														
														//======find word==================================			
														
														line=mCaption.getLayout().getLineForVertical(
																(int)event.getY()+ mCaption.getScrollY() - mCaption.getTotalPaddingTop());
														st=mCaption.getLayout().getOffsetForHorizontal(line,event.getX()+mCaption.getScrollX() - mCaption.getTotalPaddingLeft());
														wordSave=getWordByLocation(st,mCaption);
														bkClick=System.currentTimeMillis();
														//=======End find word========================
													}
													else return false;	
													 break;
												case MotionEvent.ACTION_UP:
															float secondX = event.getX();
														    float secondY = event.getY();
														    if (secondX < wave2X - mAuPad.sbw
															   && (wave2X - secondX) > Math.abs(secondY - wave2Y)) {
															  saveSeg();
															  return false;
														    } else if (secondX > wave2X + mAuPad.sbw
															&& (secondX - wave2X) > Math.abs(secondY - wave2Y)) {
														  saveSeg();
														  return false;
													     }
														
													   //单词查询----------------------------------------
												       long secClick=System.currentTimeMillis();
													   if (secClick-bkClick>1200
															   &&secClick-bkClick<20000){//hold-click 保存句子
												    	 if (mbobo.isLoop){//单次复读状态下才能够存句
														 //--------------存句子-----dialog   
												    	  dialogSave();		
												    	  return false;
												    	 }
												    	 else{
												    		 mbobo.ShowDlg1("提示:请在复读状态下保存句子!");
												    		 return false;
												    	 }
													   }
													   if (isCapStar)
														return false;
													   	   				 			   
													   String word=wordSave;
													   if (!word.equals("")){
															   String mean=mAuPad.getWordMean(word);
															   if (!mean.equals("")){
																   mAuPad.addWordMeanBox(word+"\r\n\r\n"+mean);
															   }
															   else{
																   mAuPad.addWordMeanBox(word+"\r\n未查询到本单词!");						   
															   }   
														  }	   
													   else
																  mAuPad.removeWordMeanbox();
													             					   	   				 			   		
															break;
												default:
																			break;
											}//end-switch		
											return true;
										}
							  });
				 pageBox.addView(mCaption);		
				 //---------------------------------------------------------------------------------------------mCnCaption
				 mCnCaption=new TextView(mbobo);
				 mCnCaption.setPadding(5, 5, 5, 5);
				 mCnCaption.setLineSpacing(3.40f, (float) 1.1);
				 mCnCaption.setTextSize(18);
				 mCnCaption.setTextColor(CapColor);
				 
				 // Here a plain tap on the Chinese line brings up the lesson picture instead of
				 // doing nothing.
				 mCnCaption.setOnTouchListener(new OnTouchListener(){
					
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										if (mCaption==null)
											return false;
										switch (event.getAction()){
											case MotionEvent.ACTION_DOWN:
												if (mAuPad!=null){
													mAuPad.removeWordMeanbox();
															
													wave2X = event.getX();
													wave2Y = event.getY();
												}
												else return false;	
												break;
											case MotionEvent.ACTION_UP:

							 					     float secondX = event.getX();
												     float secondY = event.getY();
												     if (secondX < wave2X - mAuPad.sbw
													    && (wave2X - secondX) > Math.abs(secondY - wave2Y)) {
													     saveSeg();
													     return false;
												     } else if (secondX > wave2X + mAuPad.sbw
												        && (secondX - wave2X) > Math.abs(secondY - wave2Y)) {
											     saveSeg();
											     return false;
										        }
												// Reached only when the release was not a swipe.
												showPic();
												break;
												default:
													break;
											}//end-switch		
										return true;
									}
							  });
				 pageBox.addView(mCnCaption);		
							  
				 // A tap on free space in lessonBox02 also shows the picture; any pending meaning
				 // box is closed first.
				 pageBox.setOnTouchListener(new OnTouchListener(){
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										switch (event.getAction()){
										case MotionEvent.ACTION_DOWN:
											if (mAuPad!=null){
												mAuPad.removeWordMeanbox();
														
												wave2X = event.getX();
												wave2Y = event.getY();
											}
											else return false;	
											break;
										case MotionEvent.ACTION_UP:
											mAuPad.removeWordMeanbox();							

											float secondX = event.getX();
											float secondY = event.getY();
											if (secondX < wave2X - mAuPad.sbw
											   && (wave2X - secondX) > Math.abs(secondY - wave2Y)) {
										      saveSeg();
										      return false;
											} else if (secondX > wave2X + mAuPad.sbw
											    && (secondX - wave2X) > Math.abs(secondY - wave2Y)) {
										      saveSeg();
										      return false;
									         }
												
												showPic();
												break;
											}//end-switch		
										return true;
									}
							  });
				}	
			
			}
	 
       /**
        * Entry point for each new sentence: it starts the activity timer and then builds the
        * layout for the file format, where format 1 means video.
        */
       public void showPad(){//新的句文，显示
          mbobo.addTimer();
		  if (mbobo.fileFormat==1)
 			   showVideo();
		  else
		       showBkCaption();
	   }	
	/**
	 * Confirmation step before anything is written; the message names wordSave when a word was
	 * picked, and only the positive button reaches saveCurSeg.
	 */
	protected void dialogSave() {
	   
	   AlertDialog.Builder builder = new AlertDialog.Builder(mbobo);
	   if (wordSave.equals(""))
	      builder.setMessage("亲！将本句存为精华，请确认哟!");	 
	   else
	 	  builder.setMessage("亲！将单词("+wordSave+")和句子存为精华，请确认!");
	  
	   builder.setTitle("保存精华-提示：").setIcon(R.drawable.ic_launcher);

	   builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {            
	    public void onClick(DialogInterface dialog, int whichButton) {
	     dialog.dismiss();
	     saveCurSeg();
	    }
	   });
	   builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {           
	    public void onClick(DialogInterface dialog, int whichButton) {
	     dialog.dismiss();
	    }
	   });
	   builder.create().show();
	 }
         
      //根据触屏位置，取得单词
  	//-------------------------------------------------------------
    public String  getWordByLocation(int pos,TextView inView){
 	 // Extracts the run of ASCII letters around index pos in the view's text and returns it in
 	 // lowercase. Example: for "Hi, you there" with pos 5, the forward scan stops at index 7 and
 	 // the backward scan at index 3, giving substring(4,7) = "you".
 	 String str1="";
 	 String str=""; 
 	 int len=0;
 	 if (inView==null)
		   return "";
 	 
 	 str1=inView.getText().toString();
 	 len=str1.length();
 	 if (len==0)
 		 return "";
 	 
 	 char cha;
 	 str=str1.toLowerCase();
 	 int jj,pos1=-1,pos2=len; 
 	 // Out-of-range offsets are clamped into the text, so a touch past the end still reads the
 	 // last word.
 	 if (pos>=len)
 		 pos=len-1;
 		if (pos<0)
 		 pos=0;
 		  //---
 		  jj=pos;
 		  // Forward scan: pos2 becomes the index of the first non-letter at or after pos, or stays
 		  // len when the letters run to the end.
 		  while (jj<len){
 			 cha=str.charAt(jj++);
 			 if (cha<'a'||cha >'z'){
 				 pos2=jj-1;
 				 break;
 			 }	
 		}
 		  //---
 		  jj=pos;
 		  // pos1 ends up as the index of the non-letter before the word, which is why the general
 		  // case below starts at pos1+1. If no non-letter is found, pos1 stays -1 and the word
 		  // starts at the beginning.
 		  while (jj>=0){
 			 cha=str.charAt(jj--);
 			 if (cha<'a'||cha >'z'){
 				 pos1=jj+1;
 				 break;
 			 }	
 		}
 		  //---
 		  try{
 		  // pos1 stays -1 when letters reach back to index 0, e.g. pos 1 in "hi," gives "hi".
 		  if (pos1==-1){
 			 str1=str.substring(0,pos2);
 		  }
 		  else if (pos1>=pos2){
 			  str1=str.substring(pos1,pos2);
 		  }
 		  else{
 			 str1=str.substring(pos1+1,pos2);
 		  }
 		  }
 		  catch(Throwable e){
 			  // Any substring failure yields no word, which callers treat like a miss.
 			  str1="";
 		  }
 		  return str1;		
 	    } 
  	
       /**
        * The word database is opened on first use and then reused. The record holds the selected
        * word, the English sentence, the local media path and the segment's begin and end, and
        * write errors are swallowed.
        */
       public void saveCurSeg(){
   	   if (mWordLib==null){
 		 mWordLib=new myWordLib(mbobo,"wordlib.db",null,1);
 		 mWordLib.init(mbobo);  
 	   }
 	   
 	   // A sentence without English text is refused with a message rather than stored.
 	   if (mAuPad.mText0.equals("")){
 		   mbobo.ShowDlg("本句字幕为空，无法添加精华!");
 	    }   
 	   else{
 		   try{
 		     mWordLib.addNewSeg(wordSave,mAuPad.mText0,mAuPad.mLocalPath,mbobo.mSegBegin,mbobo.mSegEnd,"");
 		   }
 		   catch(Throwable e){}
 	   }
	   
	}  	
       
       /**
        * mCnCaption is created and cleared together with mCaption, so the single null check covers
        * both. The Chinese line keeps its old text when mText1 is empty.
        */
       public void showCaption(){
    	 if (mCaption!=null){
    	 if (isCapStar){
    		 getTextStar();
        	 mCaption.setText(mTextStar);
    	 }
    	 else
    	     mCaption.setText(mAuPad.mText0);
    	 
    	 if (!mAuPad.mText1.equals("")){
        	 mCnCaption.setText(mAuPad.mText1);
    	}
    	 }
       }


    /**
     * Lowercases the sentence and then masks a to z, so every Latin letter of either case becomes
     * '*'. Digits, punctuation and non-Latin characters stay as they are: "Hi, 2 you!" becomes
     * "**, 2 ***!".
     */
    public void getTextStar(){
  	  int i=0;
  	  char chars1[];
  	  String str="";
  	  //-----
        str=mAuPad.mText0.toLowerCase();
  	  chars1=str.toCharArray();
  	  //------------
  	  for (i=0;i<chars1.length;i++){
  		  if (chars1[i]>='a'&&chars1[i]<='z')
  		     chars1[i]='*';
  	  }
  	  //--------------------------
  	mTextStar=new String(chars1);
  	  
    }

      /**
       * Toggles between plain and starred English text and redraws at once. Star mode also turns
       * off tap lookups, while swipe and hold saving still work.
       */
      public void showCapStar(){
 	    isCapStar=!isCapStar;
 		showCaption();
      }
	
   /**
    * Last scaled picture, kept across calls so a new ImageView can show it at once while the new
    * one is decoded.
    */
   Bitmap resizeBmp=null;
      
   /**
    * Lays the lesson picture, or a built-in default when the file is absent, over picBox02, scaled
    * to the space left under a square of screen width. The picture goes away when tapped.
    */
   public void showPic(){
	 
	 LinearLayout bkpic02=(LinearLayout)findViewById(R.id.picBox02);
     if (bkpic02==null)
    	 return;
    
     String picstr=mbobo.mLessonPic;
	 File pic01=new File(picstr);
	
		
		
		
		    ImageView mbk=new ImageView(mbobo);
			mbk.setScaleType(ImageView.ScaleType.FIT_XY);
		    if (resizeBmp!=null)
		       mbk.setImageBitmap(resizeBmp);
			Bitmap bmp0,bmp1;
			
			//========================================
			if (pic01.exists()){//jpg
				
			   //-----------------
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the image size, so the scale factors are known
				// before the full bitmap is loaded.
				options.inJustDecodeBounds = true;
				bmp0 = BitmapFactory.decodeFile(picstr, options);
				int width1=options.outWidth;
				int height1=options.outHeight;

				options.inJustDecodeBounds = false;
				bmp0 = BitmapFactory.decodeFile(picstr, options);
				
				
				 int pw,ph;
				 
				 pw=mAuPad.screenWidth;
				 // Target height is the screen height minus a square of screen width, the seekbar
				 // and the title bar. Example: for 720x1280 with a 60 px seekbar and a 75 px
				 // title, 1280-720-60-75 = 425.
				 ph=mAuPad.screenHeight-mAuPad.screenWidth-mAuPad.seekbarHeight-mbobo.sysTitleHeight;
				 
				//=============
				float rw=(float)pw/width1;
				float rh=(float)ph/height1;
				
				Matrix matrix = new Matrix();
			    // Width is scaled 1.2 times more than needed. A 600x400 image with pw 720 and ph
			    // 425 gives factors 1.44 and 1.0625, producing about 864x425; FIT_XY then fits it
			    // to the view.
			    matrix.postScale((float)(rw*1.2), rh); 
			   
				  // The source bitmap is recycled right after the scaled copy is made, and only
				  // resizeBmp is kept.
				  resizeBmp= Bitmap.createBitmap(bmp0, 0, 0, width1,height1,matrix,true);
				  bmp0.recycle(); 
 				
 				
			mbk.setImageBitmap(resizeBmp);		
			mAuPad.setTimeBoxBk(true);
			}
			else{
				// For the default picture the caption text is made transparent; removePic restores
				// CapColor.
				bmp1=mbobo.getBmpFromResorce(R.drawable.default_caption);

				int width1=bmp1.getWidth();
			    int height1=bmp1.getHeight();			
						
				 int pw,ph;
				 
				 pw=mAuPad.screenWidth;
				 ph=mAuPad.screenHeight-mAuPad.screenWidth-mAuPad.seekbarHeight-mbobo.sysTitleHeight;
				 
				//=============
				float rw=(float)pw/width1;
				float rh=(float)ph/height1;
				
				Matrix matrix = new Matrix();
			    matrix.postScale((float)(rw*1.2), rh); 
			    
				  resizeBmp= Bitmap.createBitmap(bmp1, 0, 0, width1,height1, matrix, true);
				  bmp1.recycle(); 
 				
			  
				
			mbk.setImageBitmap(resizeBmp);	
			if (mCaption!=null)
				 mCaption.setTextColor(Color.TRANSPARENT);
			 if (mCnCaption!=null)
			  mCnCaption.setTextColor(Color.TRANSPARENT);	
			mAuPad.setTimeBoxBk(false);
			}
		
			
			//============================================================	

	     
	     
			mbk.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 switch (event.getAction()){
			         case MotionEvent.ACTION_DOWN:
			        	 break;
			         case MotionEvent.ACTION_UP:
					    // A release anywhere on the picture removes it, whatever the press did.
					    removePic();
					    break;						 
					}//end-switch	
					return true;
			    }
		    });
			
			//===============
				bkpic02.addView(mbk);	
			
	 
   }
    /**
     * Surface of the current video; its holder reports surface events to the activity.
     */
    SurfaceView mVideoBox=null;
   public void showVideo(){
	 
	  LinearLayout bkbox=(LinearLayout)findViewById(R.id.lessonBox02);
      if (bkbox==null)
    	 return;
    
     bkbox.removeAllViews();
   
       ViewGroup.LayoutParams lp1=bkbox.getLayoutParams();
       
       int w=mAuPad.screenWidth;
       // The same free-height formula as showPic; when the pad is on page 6 the seekbar height is
       // not subtracted.
       int h=mAuPad.screenHeight-mAuPad.screenWidth-mAuPad.seekbarHeight-mbobo.sysTitleHeight;
       
       if (mAuPad.curPage==6)
           h=mAuPad.screenHeight-mAuPad.screenWidth-mbobo.sysTitleHeight;

       
       lp1.width=w;
       lp1.height=h;
       
       mVideoBox=new SurfaceView(mbobo);  
       
       final SurfaceHolder holder = mVideoBox.getHolder(); 
       // The activity is registered as the surface callback, so it learns when the surface can be
       // drawn on.
       holder.addCallback(mbobo);  
       holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
       // The buffer is fixed to the box size computed above, the same w and h written into
       // lessonBox02's layout params.
       holder.setFixedSize(w, h);
       mVideoBox.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
       mVideoBox.setClickable(true);
       mVideoBox.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
		        case MotionEvent.ACTION_DOWN:
		        	 break;
		        case MotionEvent.ACTION_UP:
		        	// mCaption is null exactly when no overlay is shown, so each tap on the video
		        	// toggles the caption overlay.
		        	if (mCaption==null)
		        	  showVCaption();
		        	else 
		      	     removeVCaption();
				    break;
				}//end-switch	
								
				return true;
			}
       
       });
       bkbox.addView(mVideoBox);
      
     
  }
   /**
    * Clears picBox02, which in video mode holds the caption overlay. It restores caption colours
    * after the default picture hid them and resets the pad's time-box background.
    */
   public void removePic(){
	    
	   LinearLayout bkpic02=(LinearLayout)findViewById(R.id.picBox02);
		if (bkpic02!=null){
			 bkpic02.removeAllViews();
			 
			  mVideoBox=null;
			 if (mCaption!=null)
				 mCaption.setTextColor(CapColor);
			 if (mCnCaption!=null)
			  mCnCaption.setTextColor(CapColor);	
			 mAuPad.setTimeBoxBk(false);
		}
		

	}
   
}
//---------------------------------------------------------------------------
