/*
 * Feeds rows, each a map with a title, a text and an isHaveRecord flag, into list views and gives
 * every row a speak button of its own. Tapping a row's button, title, text or wave icon deselects
 * the previous row, makes this row's button mBtn and tells the shuPad4 pad to switch to that
 * segment and then play, record or replay it. curItem and mBtn hold the selection across rows, and
 * the forwarding methods pass recording and playback calls to mBtn only once a row is selected.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class speakAdapter extends BaseAdapter {
	
	private Context context;
	private List<HashMap<String, Object>> mList;
	private LayoutInflater inflator;
	private int resource;
	bobo16Activity mbobo=null;
	HashMap<String, Object> map=null;
	shuPad4 mPad4=null;
	/**
	 * Button of the selected row; it is null until the first tap, so the forwarding methods do
	 * nothing before that.
	 */
	public myBtn_speak mBtn=null;
	/**
	 * One button per row position, sized from the list at construction; a later position beyond
	 * that size throws in getView.
	 */
	public myBtn_speak[] mPicList=null;
	/**
	 * Row selected last; it starts at 0, so the first selection deselects row 0's button.
	 */
	public int curItem=0;
	
	/**
	 * Leaves the list, context and button array null, so only the other constructor prepares the
	 * adapter for getView.
	 */
	public speakAdapter() {
		super();
	}

	public speakAdapter(Context context, List<HashMap<String, Object>> mylist1,int resource,bobo16Activity bobo,shuPad4 inPad) {
		this.context = context;
		this.mList = mylist1;
		this.resource = resource;
		mbobo=bobo;
		mPad4=inPad;
		mPicList=new myBtn_speak[mList.size()];
		
	}
	
    /**
     * Each forwarding method like this one acts on the selected row's button and does nothing when
     * none is selected.
     */
    public void playRecordWaveFile() {
    	if (mBtn!=null) {
    		mBtn.playRecordWaveFile();
    	}	
	}
	public void setBobo(bobo16Activity inbobo) {
	  mbobo=inbobo;
	}
    public void setFileDuration(int inLength) {
    	if (mBtn!=null) {
    		mBtn.setFileDuration(inLength);
    	}	
    }
	
	
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setDuration(int induration) {
		if (mBtn!=null){
			mBtn.setDuration(induration);
		}	
	}
	
	public void setCurX(float inX) {
		if (mBtn!=null) {
    		mBtn.setCurX(inX);
    	}	
	}

	public void RecordWave() {
		if (mBtn!=null) {
			mBtn.RecordWave();
		}	
	}
	
	public void beginRecord() {
		if (mBtn!=null) {
			mBtn.beginRecord();
		}	
	}
	/**
	 * Deselects the button at pos if it has been created; pos must lie within mPicList.
	 */
	public void restorePicBtn(int pos) {
		if (mPicList[pos]!=null) {
			mPicList[pos].setIsSelect(false);
		}	
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Without the activity no row can be built; setBobo supplies it.
		if (mbobo==null) return null;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            convertView = inflator.inflate(resource, null);
            holder.mPicBox=(LinearLayout)convertView.findViewById(R.id.imageBox);
            holder.mText=(TextView)convertView.findViewById(R.id.itemTitle);
            holder.mText1=(TextView)convertView.findViewById(R.id.itemText);
            holder.mImageRight=(ImageView)convertView.findViewById(R.id.imageRight);
			
		} else {
			holder = (ViewHolder) convertView.getTag(); 
		}
		try {
			
			map = mList.get(position);
			
			// Clearing the box drops the button that a recycled row still holds from another
			// position before this position's button is added.
			holder.mPicBox.removeAllViews();
			
            // The button for this position is made once and reused on later binds, so its selection
            // and state follow what is shown.
            if (mPicList[position]==null) {
            	mPicList[position]=new myBtn_speak(mbobo);
            	mPicList[position].init(mbobo,mbobo.px2dip(mbobo,60),mbobo.px2dip(mbobo,60),mPad4);
            } else if (mPicList[position].getParent()!=null) {
            	((ViewGroup)mPicList[position].getParent()).removeView(mPicList[position]);
            }

			mPicList[position].setClickable(true);
			// Each map must carry isHaveRecord, itemTitle and itemText; a missing or non-numeric
			// value throws, is caught, and is rethrown.
			int isHaveRecord=Integer.parseInt(map.get("isHaveRecord").toString());
            
            // Rows with a recording get button state 1 and a wave icon whose tap records that row
            // again; rows without one get state 0, a blank icon and no listener or tag, so a
            // recycled icon can't keep another row's handler.
            if (isHaveRecord==1) {	
            	mPicList[position].setBtn(1);
    			
    			holder.mImageRight.setImageResource(R.drawable.wave_0);
    			holder.mImageRight.setTag(String.valueOf(position));
    			holder.mImageRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	mPad4.page2_removeWavePad();
                    	restorePicBtn(curItem);
						// The position comes back from the tag set while binding, so the same
						// listener code serves every row.
						curItem=Integer.parseInt(v.getTag().toString());
            			if (curItem>mList.size()) 
            				return;
            			if (mPicList[curItem]!=null) {
            				mBtn=mPicList[curItem];
            				mBtn.setIsSelect(true);
            			}
            			mPad4.changeSeg(curItem);
						mPad4._begin_Rec();
                    }
                });
            } else {
            	mPicList[position].setBtn(0);
				holder.mImageRight.setImageResource(R.drawable.clearblack);
				holder.mImageRight.setOnClickListener(null);
				holder.mImageRight.setTag(null);
            }	
            mPicList[position].setTag(String.valueOf(position));
            // On down only the pad's wave view is removed; on up the row is selected, and a row
            // with a recording replays it while a row without one starts recording. Returning
            // false when the activity or pad is missing lets the event pass on.
            mPicList[position].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    	mPad4.page2_removeWavePad();
                        break;
                    case MotionEvent.ACTION_UP:
                    	if (mbobo==null||mPad4==null) 
                    		return false;
                		restorePicBtn(curItem);
						curItem=Integer.parseInt(v.getTag().toString());
            			if (curItem>mList.size()) 
            				return true;
            			if (mPicList[curItem]!=null) {
            				mBtn=mPicList[curItem];
            				mBtn.setIsSelect(true);
            			}	
            			mPad4.changeSeg(curItem);
				    	if (mList.get(curItem).get("isHaveRecord").toString().equals("1")) {
				    		mPad4._begin_playRecWave();
				    	} else {
				    		mPad4._begin_Rec();
				    	}	
                     break;
                    }
                    return true;
                }
                
            });
            holder.mPicBox.addView(mPicList[position]);
            
            // Titles are numbered from 1; a tap on the title or the text selects the row and plays
            // its segment.
            holder.mText.setText(String.valueOf(position+1)+" "+map.get("itemTitle").toString());
            holder.mText.setTag(String.valueOf(position));
            holder.mText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	mPad4.page2_removeWavePad();
                		restorePicBtn(curItem);
            			curItem=Integer.parseInt(v.getTag().toString());
            			if (curItem>mList.size()) 
            				return;
            			if (mPicList[curItem]!=null) {
            				mBtn=mPicList[curItem];
            				mBtn.setIsSelect(true);
            			}	
            			mPad4.changeSeg(curItem);
            			mPad4._begin_Play();
                    }
            });
            holder.mText1.setText(map.get("itemText").toString());
            holder.mText1.setTag(String.valueOf(position));
    		holder.mText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	mPad4.page2_removeWavePad();
                		restorePicBtn(curItem);
						curItem=Integer.parseInt(v.getTag().toString());
            			if (curItem>mList.size()) 
            				return;
            			if (mPicList[curItem]!=null) {
            				mBtn=mPicList[curItem];
            				mBtn.setIsSelect(true);
            			}	
            			mPad4.changeSeg(curItem);
						mPad4._begin_Play();
                    }
            });
            
            // The holder is stored on the row so that a recycled convertView reuses the child
            // views already looked up.
            convertView.setTag(holder);
            return convertView;
	    	    			
		} catch (Throwable t) {
			// Wrapping in RuntimeException lets checked and unchecked failures alike leave
			// getView, which declares no exceptions.
			throw new RuntimeException(t);
	    } 
	}
	/**
	 * Holds the four child views found in a row's layout, so findViewById runs only when a row is
	 * first inflated.
	 */
	private class ViewHolder {
		public TextView mText;
		public TextView mText1;
		public LinearLayout mPicBox;
		public ImageView mImageRight;
    }
	

	
}
