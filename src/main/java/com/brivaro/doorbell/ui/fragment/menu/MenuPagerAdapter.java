/*
 * Supplies one DeviceFragment page per BuddyInfo in items for a view pager. Each page passes
 * through bindFragment, whether getItem creates it or the fragment manager restores it in
 * instantiateItem. There it gets the buddy at its position plus the service, event handler and
 * status listener held here. Those three should be set before pages are built, or the fragments
 * receive null. Together with POSITION_NONE, setData makes every page rebuild and rebind to the
 * new list.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.doorbell.ui.fragment.DeviceFragment;

import java.util.ArrayList;

public class MenuPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private ArrayList items;

	private DoorBellService doorBellService;
	
	private DeviceDetailsDao evenHandler;
	
	private LockInfoDao statusListener;
	
    public MenuPagerAdapter(Context context, FragmentManager fm, ArrayList items) {
        super(fm);
        this.context = context;
        this.items = items;
    }

    private long itemIdBase = 0;
    /**
     * Reuses the given fragment or makes a new one; items must hold a BuddyInfo at position.
     */
    private DeviceFragment bindFragment(DeviceFragment rtn, int position) {
        if (rtn == null) {
            rtn = new DeviceFragment();
        }
        
        rtn.setBuddyInfo((BuddyInfo)items.get(position));
        rtn.setDoorBellService(getDoorBellService());
        rtn.setServiceCallback(getEventHandler());
        rtn.setServiceListener(getStatusListener());
        
        return rtn;
    }
    public DoorBellService getDoorBellService(){
    	return doorBellService;
    }
    public void setData(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }
    public void setDoorBellService(DoorBellService doorBellService) {
    	this.doorBellService = doorBellService;
    }
    public void setEventHandler(DeviceDetailsDao evenHandler) {
    	this.evenHandler = evenHandler;
    }
    public void setStatusListener(LockInfoDao statusListener) {
    	this.statusListener = statusListener;
    }
    public DeviceDetailsDao getEventHandler(){
    	return evenHandler;
    }
    public LockInfoDao getStatusListener(){
    	return statusListener;
    }
    
    @Override
    public int getCount() {
        return items.isEmpty()?0: items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return bindFragment(null, position);
    }

    public long getItemId(int position) {
        // With itemIdBase at 0, the page at position 2 gets id 2, which FragmentPagerAdapter uses
        // to tag and find that fragment.
        return itemIdBase + position;
    }

    /** 返回 POSITION_NONE，使 notifyDataSetChanged 后所有页面重新创建 */
    @Override
    public int getItemPosition(Object item) {
    	return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	// The superclass may return a fragment restored from the FragmentManager that still holds
    	// an earlier buddy, so it is rebound here.
    	DeviceFragment deviceFragment = (DeviceFragment) super.instantiateItem(container, position);
        return bindFragment(deviceFragment, position);
    }
	
}
