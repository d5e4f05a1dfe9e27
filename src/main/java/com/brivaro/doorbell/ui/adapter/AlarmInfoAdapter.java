/*
 * Binds a mixed list of call records and device alarm records to list rows, each with a thumbnail,
 * a type icon, a title, a time and a date header. getView reads the time, title, colour and image
 * source according to the record's type. It hands the thumbnail to the ImageLoader, then calls
 * updatePirIcons and bindDateHeader. The date header compares each row with the one before it, so
 * days group correctly only when records of the same day are adjacent. Selection state lives on
 * the records themselves: setAllChecked toggles it, and the check box shows it in edit mode.
 */
package com.brivaro.doorbell.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.CallHistory;
import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.ui.activity.service.AlarmDeviceStore;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.imageloader.ScreenUtils;
import com.brivaro.doorbell.ui.widget.TextSpanUtil;
import com.brivaro.doorbell.ui.widget.imageloader.ExecutionOrder;
import com.brivaro.doorbell.ui.widget.imageloader.ImageLoader;
import com.brivaro.icvss.api.ImageUrlResolver;
import com.brivaro.icvss.core.module.alarm.AlarmType;
import com.brivaro.icvss.core.module.setting.AlarmDeviceFor433;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public class AlarmInfoAdapter extends BaseAdapter{
	
	
	private final String TAG = "AlarmInfoAdapterNew";
	private Context  context ;	
	
	/**
	 * Raw list of CallHistory and DeviceRecord objects; setAllChecked and the type checks in
	 * getView skip any other element type.
	 */
	private ArrayList  items ;
	private LayoutInflater inflater;
	private ImageUrlResolver urlResolver;
	/**
	 * Opened and closed around each lookup in getDeviceName.
	 */
	private AlarmDeviceStore dataHelper;
	
	/**
	 * Compared with 3 in getView to choose which DeviceRecord field names the alarm image to
	 * request.
	 */
	private int  mode ;
	/**
	 * Passed to both URL builders in getView; the local key declared later in getView is a
	 * different value, the image cache key.
	 */
	private String  key ;
	private String   cachePath ;
	private String  folderName;
	/**
	 * Overwritten on every getView call, so it only holds the title of the row bound last.
	 */
	private String title;   
	private boolean editMode = false ;
	private boolean enabled =false ;
	private ImageLoader imageLoader;

	
	public AlarmInfoAdapter(Context context ,ArrayList  records ,ImageUrlResolver urlResolver ){
		
		this.context= context ;	
		this.urlResolver=urlResolver;
		
		this.items  = records ;
		this.dataHelper = new AlarmDeviceStore(context);
	
		// Obtained with thread count 3 and LIFO order, the same arguments SnapShotPicturesAdapter
		// uses.
		imageLoader=ImageLoader.getInstance(3, ExecutionOrder.LIFO);
		inflater = LayoutInflater.from(context);
	}
	
	   public void setMode(int mode) {
			this.mode=mode;
		}	
	   
	   public void setKey(String key) {
			this.key=key;
		}
	  

	public String getCachePath() {
		return cachePath;
	}


	/**
	 * Replaces the backing list and refreshes the list view at once.
	 */
	public void setItems(ArrayList  records ){
			
			this.items  = records ;
			notifyDataSetChanged();
	}

	/**
	 * Only stores the flag; rows change check box visibility on their next getView, so callers
	 * must refresh the list to apply it.
	 */
	public void setEditMode(boolean  isEditMode){
		
		this.editMode = isEditMode;
	}
	
	
	/**
	 * Writes selection into the records: the flag of each CallHistory and the enabled state of
	 * each DeviceRecord. getView shows these same values as checked. A null or empty list is left
	 * alone.
	 */
	public void setAllChecked( boolean isSelectAll) {
		
		 if( null != items && !items.isEmpty() ){
			
			 for(Object obj : items){
				
				 if(obj instanceof CallHistory){
					 
					 CallHistory  alarmInfo = (CallHistory ) obj;
					 if (isSelectAll) {
						 alarmInfo.setFlag(true);
					} else {
						alarmInfo.setFlag(false);
					}
				 }else if(obj instanceof DeviceRecord){
					 
					 DeviceRecord alarmInfo = (DeviceRecord) obj;
					 if (isSelectAll) {
						 alarmInfo.setEnabled(true);
					} else {
						alarmInfo.setEnabled(false);
					}
				 }
				 
				 notifyDataSetChanged();
			 }			 
		 }
	}
	
	@Override
	public int getCount() {
		
		return items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Row ids are positions, so they change whenever the list changes.
		return position;
	}	
	
	/**
	 * Looks up the 433 device by bid and mac, opening and closing the database on every call.
	 * Falls back to the undefined-name string when nothing matches.
	 */
	public String getDeviceName(String bid, String mac) {
		 dataHelper.openDatabase();
		 AlarmDeviceFor433 device = dataHelper.findByBidSn( bid,  mac);
		 dataHelper.closeDatabase();
		 
		 String deviceName =context.getString(R.string.hint_device_name_nodefined) ;
		 if(device != null){
			 deviceName =device.getNickName();
		 }
		return deviceName;
	}
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AlarmViewHolder  holder ;

		int  icon = 0 ;
		int width =0 ;
		int height =0 ;
		int color    = 0 ;
		int pirType  = 0 ;
		int typeText=0;
		
		String time =null;
		String imageUrlStr = null;
		String imagePathStr =null ;
		
		boolean best = false;
		
		// New rows inflate the layout and cache their views in a holder; recycled rows take the
		// holder back from the tag.
		if(convertView == null){
			
		
			convertView =inflater.inflate(R.layout.listview_item_camera_alarm,null);
			
			holder = new AlarmViewHolder();
			
			holder.container=convertView.findViewById(R.id.holder_container);
			holder.dateHeader=(RelativeLayout)convertView.findViewById(R.id.date_header_layout);
			holder.dateText=(TextView)convertView.findViewById(R.id.date_text);
			holder.icon=(ImageView)convertView.findViewById(R.id.item_icon);
			holder.timeText=(TextView)convertView.findViewById(R.id.time_text);
			holder.descText=(TextView)convertView.findViewById(R.id.item_type_text);
			holder.titleText=(TextView)convertView.findViewById(R.id.item_title_text);
			holder.thumbnail=(ImageView)convertView.findViewById(R.id.item_thumbnail);
			holder.pirVideoIcon =(ImageView)convertView.findViewById(R.id.alarm_icon);			
			holder.pirZipIcon =(ImageView)convertView.findViewById(R.id.alarm_zip_icon);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.check_box);
	
			convertView.setTag(holder);	
			
		    // The thumbnail is a third of the screen width at a 4:3 ratio, using integer division:
		    // a 1080 px screen gives 360 by 270.
		    width = ScreenUtils.getScreenWidth(context) / 3 ;
		    height = width*3/4;
		    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
		    holder.thumbnail.setLayoutParams(params);	
			convertView.setTag(holder);
		}else{
			
			holder =(AlarmViewHolder) convertView.getTag();	
		}	
		
		// INVISIBLE rather than GONE keeps the check box's space, so row content does not shift
		// when edit mode toggles.
		if(this.editMode){		
			holder.checkBox.setVisibility(View.VISIBLE);				
		}else{
			
			holder.checkBox.setVisibility(View.INVISIBLE);	
		}	

		Object record = getItem(position);	
			
		if(record instanceof CallHistory){
				 
			 CallHistory callInfo = (CallHistory) record;
			 
			 // For a call, the URL comes from DoorBellService.brivaroUser with the file id and the
			 // key field. The local image path is the stored path cut at ".jpg" by
			 // AppTool.substringBetween.
			 String url = callInfo.getPath();
			 String fid =callInfo.getFid();
			 
			 imageUrlStr = DoorBellService.brivaroUser.getCallImageUrl(fid, key).toString();
			
			 imagePathStr = AppTool.substringBetween(url,null,".jpg");    	

			 Logger.logValue(TAG, " MyAdapterTest CallHistory imageUrlStr: ", imageUrlStr );
			 Logger.logValue(TAG, " MyAdapterTest CallHistory imagePathStr: ", imagePathStr );
			                 
				 best = callInfo.isFlag();
				 time = callInfo.getTime();
				 color = context.getResources().getColor(R.color.holo_purple_blue);
				 title = callInfo.getDevNick();
				 icon = R.drawable.ic_call_made_white_24dp;
				 typeText =R.string.alarm_callinfo_type;
			 
		}else if(record instanceof DeviceRecord){
			 
			 DeviceRecord devAlarmInfo = (DeviceRecord) record;	 
			 // The row's timestamp comes from getVersion and its alarm type code from getWidth;
			 // updatePirIcons later picks the markers from that code.
			 time = devAlarmInfo.getVersion();
			 pirType = devAlarmInfo.getWidth();

			 String pirTime = devAlarmInfo.getFileName();
			 imagePathStr = devAlarmInfo.getPath();
			 
			 best = devAlarmInfo.isEnabled();
			
			 // Without a stored path, the image path is built from the notify folder plus the
			 // compact form of the timestamp.
			 if(StringUtils.isEmpty(imagePathStr)){
				 
				 String date = DateUtil.formatCompactTimestamp(time);			 
				 imagePathStr =AppTool.getNotifyPath(context, getCachePath(), folderName)+date;
			 }
			 		 
			 // In mode 3 the status text, not the file name, identifies the image to request. If
			 // the chosen value is empty, imageUrlStr stays null and the row shows the default
			 // image.
			 if(mode == 3){
				 
				 pirTime = devAlarmInfo.getStatusText();			 
			 }
			 if(StringUtils.isNotEmpty(pirTime)){
				 	 		
				 	imageUrlStr = urlResolver.getAlarmImageUrl(pirTime,key).toString();
				 
				}
			 
			 color = context.getResources().getColor(R.color.holo_green_mb);
			 Logger.logValue(TAG, " MyAdapterTest DevAlarmInfo imageUrlStr: ", imageUrlStr );
			 Logger.logValue(TAG, " MyAdapterTest DevAlarmInfo imagePathStr: ",imagePathStr );
			 
			  // 433 PIR image alarms put the sensor's stored nickname, found by token and model,
			  // into the title, as "name(nickname)".
			  if (pirType == AlarmType.ALARM_433DEV_PIR_IMAGE.code ){
				  
				  String bid = devAlarmInfo.getToken();
				  String mac = devAlarmInfo.getModel();
				  String deviceName = getDeviceName( bid,  mac);
		
				  String name = devAlarmInfo.getThumbnail();
				  title =  name +"(" + deviceName + ")";

				  icon = R.drawable.ic_pirwireless_picture;
				  typeText =R.string.alarm_433pir_type;
			  }else{
			  
				title = devAlarmInfo.getThumbnail();	
				icon = R.drawable.ic_pirwireless_picture;
				typeText =R.string.alarm_pir_type; 
			 }	
		}
		
	
		if(imageUrlStr ==null){
			
			Logger.log(TAG, "ImageLoaderLogs, ImageLoaderTask loadImage urlStr is null...");
		}
		
		// The cache file is the image path plus ".jpge". Concatenation never yields an empty
		// string, so whether the load starts depends only on imageUrlStr.
		String  imageFile = imagePathStr  +".jpge";
		// The cache key is the part of the path after "DoorBell", taken by
		// AppTool.substringBetween; it shadows the key field used above.
		String key = AppTool.substringBetween(imagePathStr, "DoorBell", null);
	
		Logger.log(TAG, "ImageLoaderLogs, ImageLoaderTask loadImage isScrollStateIdle start.........");
		
		// Tagging before the load lets a recycled view carry the key of the row it now shows.
		holder.thumbnail.setTag(key);			
		if(StringUtils.isNotEmpty(imageUrlStr) && StringUtils.isNotEmpty(imageFile)){
			
	    	imageLoader.loadImage(imageUrlStr,holder.thumbnail, imageFile, key);
		
		}else{
			
			holder.thumbnail.setImageResource(R.drawable.default_image_background);
		}
		
		// Set on every bind because a recycled check box keeps the state of its previous row.
		holder.checkBox.setChecked(best);
		 
	    holder.icon.setBackgroundResource(icon);
		holder.descText.setText(typeText);
	    holder.titleText.setBackgroundColor(color);
	    holder.titleText.setText(title);
	    
	    updatePirIcons( pirType,  holder);
	    
	    bindDateHeader(time, holder, position,record);
	    
	    return convertView;
	}

	/**
	 * Shows the zip or video marker for those alarm codes and hides both for plain images. Any
	 * other code, including the 0 left for call rows, leaves the markers as the recycled view had
	 * them.
	 */
	private void updatePirIcons( int pirType,AlarmViewHolder holder) {
		
		 if( pirType == AlarmType.PIR_ZIP.code){
			 
			holder.pirZipIcon.setVisibility(View.VISIBLE);
			holder.pirVideoIcon.setVisibility(View.GONE);
			
		 } else if (pirType == AlarmType.PIR_VIDEO.code ){
			 
			 holder.pirVideoIcon.setVisibility(View.VISIBLE);	
			 holder.pirZipIcon.setVisibility(View.GONE);
			 
		 }else if (pirType == AlarmType.PIR_IMAGE.code ){
			 
			 holder.pirZipIcon.setVisibility(View.GONE);
			 holder.pirVideoIcon.setVisibility(View.GONE);
		 }
	}


	private void bindDateHeader(String time, AlarmViewHolder holder, int position, Object record) {
		
		// The yyyyMMdd form compares days; the "dd MMM" form is the header label.
		String date = DateUtil.formatTimestamp(time, "yyyyMMdd");
		String timeStr= DateUtil.formatTimestamp(time,"dd MMM"); 
		
		 // The span runs from after the first space to the end, which is the month part: "05 Mar"
		 // gives 3 to 6. With no space, indexOf gives -1, so the span covers the whole label.
		 int staIndex = timeStr.indexOf(" ")+1;
		 int endIndex=timeStr.length();
		 Logger.logValue(TAG, "staIndex--------->", staIndex);
		 Logger.logValue(TAG, "endIndex--------->", endIndex);
		 SpannableString dateSpan = TextSpanUtil.halfSizeSpan(timeStr, staIndex, endIndex);
		 
		 // These params are edited in place and set back at the end. The container spans from the
		 // header down when the header shows, and covers only the item otherwise.
		 RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
	     
		// The first row always opens with a header.
		if(position == 0 ){
			 
			 	holder.dateHeader.setVisibility(View.VISIBLE);  			   
				holder.dateText.setText(dateSpan);
				pp.addRule(RelativeLayout.ALIGN_TOP, R.id.date_header_layout);
				pp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_layout);
			 }else{			

				// the date header is shown only when the day differs from the previous item
				Object recordNew =getItem(position-1);
				String time1 =null;
				if ( recordNew instanceof CallHistory ){				
					CallHistory callInfoNew = (CallHistory) recordNew;
					 time1 = callInfoNew.getTime();					
	            
				}else if( recordNew instanceof DeviceRecord){
				
					DeviceRecord devAlarmInfoNew = (DeviceRecord) recordNew;	
					 time1 = devAlarmInfoNew.getVersion();					
				}
				// Day of the previous record in the same format; a record of another type leaves
				// time1 null.
				String  dateNew = DateUtil.formatTimestamp(time1, "yyyyMMdd");				
				
				if (date.equals(dateNew)) {
					
					holder.dateHeader.setVisibility(View.GONE);
					pp.addRule(RelativeLayout.ALIGN_TOP, R.id.item_layout);
					pp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_layout);
				}else {
					holder.dateHeader.setVisibility(View.VISIBLE);  
					holder.dateText.setText(dateSpan);		
					pp.addRule(RelativeLayout.ALIGN_TOP, R.id.date_header_layout);
					pp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_layout);
				}
				
			}
		String mTime = DateUtil.formatTimestamp(time,"HH:mm");
		
		holder.timeText.setText(mTime);

		holder.container.setLayoutParams(pp);
	}

	 
	

}
