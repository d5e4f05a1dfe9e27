/*
 * Shows snapshot pictures in a grid grouped under sticky headers, each cell a thumbnail with an
 * optional selection check box. Every list element is cast to PictureItem: its header id groups
 * cells and its header text labels the group. Thumbnails load through the ImageLoader from the
 * picture's own file path, which is also passed as the cache path. Selection lives on the
 * PictureItem objects; selectAll sets it and edit mode shows it.
 */
package com.brivaro.doorbell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.PictureItem;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.imageloader.ScreenUtils;
import com.brivaro.doorbell.ui.widget.imageloader.ExecutionOrder;
import com.brivaro.doorbell.ui.widget.imageloader.ImageLoader;
import com.brivaro.doorbell.ui.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public class SnapShotPicturesAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private final String TAG = "SnapShotPicturesAdapter";
	private Context  context ;	
		
	private ArrayList  items ;
	private LayoutInflater inflater;

	private boolean editMode; 
	
	private ImageLoader imageLoader;
	
	public SnapShotPicturesAdapter(Context context,ArrayList  items){
		
		this.context= context ;
		this.items = items;

		imageLoader=ImageLoader.getInstance(3, ExecutionOrder.LIFO);
		inflater = LayoutInflater.from(context);
		
	}

	/**
	 * Reuses the holder from the tag the same way getView does. The label is the header text of
	 * the item at the requested position.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		 SnapShotHeaderHolder holder =null;
	        if (convertView == null) {
	        	
	            holder = new SnapShotHeaderHolder();
	            convertView = inflater.inflate(R.layout.common_header, parent, false);
	            holder.headerText = (TextView) convertView.findViewById(R.id.header_text);
	            convertView.setTag(holder);
	        } else {
	        	
	            holder = (SnapShotHeaderHolder) convertView.getTag();
	        }

	        PictureItem item = getPicture(position);      
	        String headerText =item.getHeaderText();
	        holder.headerText.setText(headerText);
	        
	        return convertView;
	}
	
	/**
	 * Casts without checking, so every element of items must be a PictureItem.
	 */
	public PictureItem getPicture(int position){
		
		return (PictureItem)this.items .get(position);
	}
	

	
	public void setItems(ArrayList  pictures){
		
			this.items  = pictures;
			notifyDataSetChanged();
	}
	
	/**
	 * Only stores the flag; it takes effect on the next getView, so callers must refresh the grid.
	 */
	public void setEditMode(boolean  isEditMode){
		
		this.editMode = isEditMode;
	}
	
	/**
	 * Cells that return the same id are grouped under one header.
	 */
	@Override
	public long getHeaderId(int position) {
			
	    return ((PictureItem) items.get(position)).getHeaderId();		

	}
	/**
	 * Sets every picture's selected flag, then refreshes the grid, even when the list is null.
	 */
	public void selectAll(boolean selectAll){

		if( null != items  ){
	    	
	    	for (int i = 0; i < items.size(); i++) {
	    	
	    		if(selectAll){
	    			
	    			getPicture(i).setSelected(true);
	    		}else {
				
	    			getPicture(i).setSelected(false);
	    		}
			}
	

	    }
	    notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		
		return items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return getPicture(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		SnapShotItemHolder  holder ;
		
		if(convertView == null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.snapshot_listview_item,null);
			holder = new SnapShotItemHolder();
			holder.thumbnail= (ImageView) convertView.findViewById(R.id.snapshot_item_picture);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.snapshot_item_check_box);
			convertView.setTag(holder);
			
			// A third of the screen width at 4:3 with integer division: a 720 px screen gives 240
			// by 180.
			int  width = ScreenUtils.getScreenWidth(context) / 3 ;
		    int  height = width*3/4;
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
		    holder.thumbnail.setLayoutParams(params);
				
			convertView.setTag(holder);
		
		}else{
			
			holder =(SnapShotItemHolder) convertView.getTag();	
		}

		// GONE removes the check box from the layout outside edit mode.
		if(this.editMode){
			
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{

			holder.checkBox.setVisibility(View.GONE);	
		}
		
		// Set on every bind because a recycled cell keeps its previous check state.
		holder.checkBox.setChecked(getPicture(position).isSelected());
		
		String pathStr =getPicture(position).getFilePath();	
	
		// Pictures without a path show the default background and start no load.
		if(StringUtils.isNotEmpty(pathStr)){
			
	    	// The cache key is the path after "DoorBell", cut before a trailing ".jpg" when there
	    	// is one. The same path serves as both the image source and the cache file.
	    	String  key = AppTool.substringBetween(pathStr, "DoorBell", pathStr.endsWith(".jpg") ? ".jpg" : null);
	    	holder.thumbnail.setTag(key);
	    	imageLoader.loadImage(pathStr,holder.thumbnail, pathStr, key);
	    	
		}else{
			
			holder.thumbnail.setImageResource(R.drawable.default_image_background);
		}

		return convertView;
	}
	
}
