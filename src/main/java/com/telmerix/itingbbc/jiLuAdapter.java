/*
 * Feeds a ListView of rows from a list of string-keyed maps: it inflates the layout id given at
 * construction, then fills an icon, a title and a right-hand image for each row. Releasing a touch
 * on the right image asks the bobo16Activity for a delete dialog, and tapping the row background
 * calls onclick_myBookMarker; both receive the row's list position.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class jiLuAdapter extends BaseAdapter {
	bobo16Activity mbobo = null;
	HashMap<String,Object> map = null;
	private List<HashMap<String,Object>> mList = null;
	private Context context = null;
	private LayoutInflater inflator;
	private int resource;
		
	public jiLuAdapter()
	{
		
	}
	public jiLuAdapter(Context context, List<HashMap<String, Object>> mylist1, int resource, bobo16Activity bobo)
	{
		this.context = context;
		mList = mylist1;
		this.resource = resource;
		mbobo = bobo;
	}
	public void setBobo(bobo16Activity inbobo)
	{
		mbobo = inbobo;
	}
	@Override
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
	private class ViewHolder { 
        public ImageView mImageTitle; 
        public ImageView mImageRight; 
        public TextView mText;
        public RelativeLayout mbk;
    } 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
        if (convertView == null) {         
	        //获得容器      
        	holder = new ViewHolder();     
        	
           //获得容器的布局解析器      
	       inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 	   
           //把布局信息从xml文件中解析出来      
           convertView = inflator.inflate(resource , null);  
           
           //填充布局内的控件      
           holder.mImageTitle = (ImageView)convertView.findViewById(R.id.imageTitle);   
           holder.mImageRight = (ImageView)convertView.findViewById(R.id.imageRight);   
           holder.mText = (TextView)convertView.findViewById(R.id.itemTitle);   
           holder.mbk = (RelativeLayout)convertView.findViewById(R.id.myListItem);
           
        }else {      
            // On a freshly inflated view the holder is attached only at the end of the try block,
            // so if filling fails the view is returned as null.
            holder = (ViewHolder)convertView.getTag();      
        }      
        
        //设置列表内容
        try
		{
			map = mList.get(position);
	        //设置内容      
			holder.mImageRight.setTag(String.valueOf(position));
			holder.mImageRight.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
					public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction())
					{
					// Only the finger lifting triggers the dialog; every other action is consumed
					// without effect.
					case MotionEvent.ACTION_UP:
						if(mbobo==null) return false;
						mbobo.jilu_DelDialog(Integer.parseInt(v.getTag().toString()));
						break;
					}
					return true;
				}
			});
			
			holder.mImageTitle.setImageResource(Integer.parseInt(map.get("imageTitle").toString()));
			
			holder.mText.setText(map.get("itemTitle").toString());
			// The position is stored as the background view's id, and the click listener reads it
			// back with getId.
			holder.mbk.setId(position);
			
			holder.mbk.setOnClickListener(new View.OnClickListener(){
 
				@Override
				public void onClick(View v) {
					int curID = v.getId();
					mbobo.onclick_myBookMarker(curID);
				}
				
			});
			convertView.setTag(holder);
		}
		catch (Throwable t)
        { 
        	// Any failure while filling the row returns null instead of a partly filled row.
        	convertView = null;
        }      
	    return convertView;
	}
		
}
