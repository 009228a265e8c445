/*
 * Backs a list of segment rows, each a map holding "itemTitle" and "itemText" strings, by
 * inflating the given row layout and reusing rows through a holder kept in the row's tag. One row
 * at a time is highlighted: selectItem holds its position, and setSelectItem stores a new one and
 * redraws the list. A tap on a row's picture or title passes that row's position to
 * mWordBen._playbackSeg and then selects it. A tap on the delete picture passes the position to
 * mWordBen.setDleSeg and then calls mWordBen.dialogCut.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class myWriteAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> mList;
	private int resource;
	private LayoutInflater inflator;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	/**
	 * Scratch reference that getView points at the row being bound; after binding it holds the
	 * last row drawn.
	 */
	HashMap<String,Object> map = null;
	private myWordBen mWordBen = null;

	public myWriteAdapter() {
	}

	/**
	 * The list is kept by reference, so edits to it show after notifyDataSetChanged; mWordBen
	 * receives every click callback.
	 */
	public myWriteAdapter(Context context,List<HashMap<String, Object>> mylist,
			int resource ,myWordBen inWordBen) {
		this.context=context;
		this.mList=mylist;
		this.resource=resource;
		
		mWordBen = inWordBen;
	}
	
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
    /**
     * notifyDataSetChanged makes each visible row run getView again, which clears the old
     * highlight and draws the new one.
     */
    public void setSelectItem(int newSelectItem) {
    	selectItem = newSelectItem;
		notifyDataSetChanged();
    }
    
	/**
	 * Keeps a row's child views so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		
		public TextView mTitle;
		public TextView mDate;
		public ImageView mPic;
		public ImageView delPic;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflator.inflate(resource, null);

			holder.mPic = (ImageView) convertView.findViewById(R.id.imageTitle);

			holder.mTitle = (TextView) convertView.findViewById(R.id.itemTitle);
			holder.mDate = (TextView) convertView.findViewById(R.id.itemText);

			holder.delPic = (ImageView) convertView.findViewById(R.id.del_Pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both "itemText" and "itemTitle" must be present and non-null, since toString is called
		// on each.
		map=mList.get(position);

		holder.mDate.setText(map.get("itemText").toString());		
		
		// Both branches set the picture and the background, because a recycled row may still show
		// the look of the row it served before.
		if (position == selectItem) {
			holder.mPic.setImageResource(R.drawable.segok8);

			holder.mTitle.setBackgroundResource(R.drawable.listitem02);
		} else {
			holder.mPic.setImageResource(R.drawable.segok3);
			holder.mTitle.setBackgroundResource(0);
		}
		
		// The position is stored as a String tag at bind time, so a listener reads the row its
		// view now shows; a view first built for row 2 and reused for row 7 gets the tag "7".
		holder.mPic.setTag(String.valueOf(position));
		holder.mPic.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				int pos = -1;
				try{
					pos = Integer.parseInt(v.getTag().toString());// 解析出存在ImageViewTag中的位置，并调用点击回调函数
					
					mWordBen._playbackSeg(pos);
					
			        setSelectItem(pos);
					
				}catch (Throwable e) {
				}
			}
		});
		
		holder.mTitle.setText(map.get("itemTitle").toString());
		
		
		holder.mTitle.setTag(String.valueOf(position));
		holder.mTitle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				int pos = -1;
				try{
					pos = Integer.parseInt(v.getTag().toString());// 解析出存在ImageViewTag中的位置，并调用点击回调函数
					
					mWordBen._playbackSeg(pos);
					

			        setSelectItem(pos);
					
				}catch (Throwable e) {
				}
			}
		});
	
		holder.delPic.setTag(String.valueOf(position));
		holder.delPic.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				int pos = -1;
				try{
					pos = Integer.parseInt(v.getTag().toString());// 解析出存在ImageViewTag中的位置，并调用点击回调函数
					
					
					// Deleting only records the position and opens a dialog; the list itself is
					// not changed here.
					mWordBen.setDleSeg(pos);
					mWordBen.dialogCut();
					
				}catch (Throwable e) {
				}
			}
		});
		
		return convertView;
	}

}
