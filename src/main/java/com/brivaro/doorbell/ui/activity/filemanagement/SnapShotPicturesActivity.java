package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.PictureItem;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.tools.file.ToastUtil;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.service.AlarmUnreadTagDao;
import com.brivaro.doorbell.ui.adapter.SnapShotPicturesAdapter;
import com.brivaro.icvss.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

/**
 * Grid of snapshot pictures from the directory in the "path" extra. Pictures are grouped by
 * subfolder in descending name order, with an edit mode to select and delete them.
 */
public class SnapShotPicturesActivity extends BaseTitleActivity {

	private final String tag = "SnapShotPicturesActivity";
	
	private GridView gridView;
	SnapShotPicturesAdapter adapter;
	ArrayList<PictureItem> pictures;
	private LinearLayout bottomBar;
	private String currentFolder;
	private ArrayList selectedPictures;
	/** 相册分组索引集合map */
	private Map groupIndexMap = new HashMap();
	/** 相册分组计数器 */
	private static int groupCounter = 1;
	/** 编辑模式开关 */
	boolean editMode;
	boolean selectAll = false;
	/** 已选择的相片的个数 */
	int selectedCount = 0;

	Handler handler = new SnapShotHandler(this);

	String userName, bid;
	AlarmUnreadTagDao syncManager;

	/**
	 * Returns the lower-cased text after the last dot. Returns null when there is no dot or the
	 * dot is first or last. Example: "a.JPG" gives "jpg", ".jpg" gives null.
	 */
	String getFileExtension(String fileName) {
        int i = fileName.lastIndexOf('.');

        if (i > 0 && i < fileName.length() - 1) {
            return fileName.substring(i + 1).toLowerCase();
        }
        return null;
    }
	
	private void initTitle(){
		setTitleText(getString(R.string.snapshot_picture_));
		showLeftAction();
		showRightAction(R.string.edit);
		rightLayout.setOnClickListener(this);
	}

	private void initViews(){
		gridView = (GridView)findViewById(android.R.id.list);
		View emptyView = findViewById(android.R.id.empty);
		gridView.setEmptyView(emptyView);
		gridView.setClickable(false);
		TextView emptyTextView = (TextView) emptyView.findViewById(R.id.actionbar_right_text);
		emptyTextView.setText(R.string.media_list_intro_no_head);

		//bottom bar
		bottomBar = (LinearLayout) findViewById(R.id.bottom_layout);
		selectCountText = (TextView) findViewById(R.id.select_count_text);
		LinearLayout selectAllLayout = (LinearLayout) findViewById(R.id.actionbar_select_all_layout);
		selectAllLayout.setOnClickListener(this);
		selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
		LinearLayout deleteLayout = (LinearLayout) findViewById(R.id.actionbar_delete_layout);
		deleteLayout.setOnClickListener(this);
	}
	
	private void loadPictures(){
		syncManager = new AlarmUnreadTagDao(this);
		userName = getIntent().getStringExtra("userName");
		bid = getIntent().getStringExtra("bid");
		
		String dir = getIntent().getStringExtra("path");
		// Folders and files are sorted ascending and walked backwards, so the list ends up in
		// descending name order.
		String[] diaries = FileUtils.listDirectoryNames(dir);
		Arrays.sort(diaries);
		pictures = new ArrayList<PictureItem>();
		
		for (int i = diaries.length-1; i > -1; i--) {
			String diary = diaries[i];
			currentFolder = StringUtils.join(new String[]{ dir, diary});
			String [] files = FileUtils.listFileNames(currentFolder);
			Arrays.sort(files);
			
			for (int j = files.length-1; j > -1; j--) {
				String path = StringUtils.join(new String[]{currentFolder, File.separator, files[j]});
					PictureItem item = new PictureItem();
					item.setPath(path);
					item.setGroupName(diary);
					item.setFileName(files[j]);
				
					// A folder name gets its group index the first time it is seen. groupCounter
					// is static, so indices keep rising across instances in the same process
					// instead of restarting at 1.
					if (!groupIndexMap.containsKey(diary)) {
						item.setGroupIndex(groupCounter);
						groupIndexMap.put(diary, groupCounter);
						groupCounter++;
					} else {
						int id = (Integer) groupIndexMap.get(diary);
						groupIndexMap.put(diary, id);
						item.setGroupIndex(id);
					}
					
					pictures.add(item);
			}
		}
		for (int i = 0; i < pictures.size(); i++) {
			PictureItem item = pictures.get(i);
			Logger.info("", "2222: ", item.toString());
		}
		
		// With no pictures, no adapter is bound and the grid shows its empty view.
		if (!pictures.isEmpty()) {
			bindAdapter();
		}

	}

	private void bindAdapter() {
		if (adapter != null) {
			adapter.setItems(pictures);
		} else {
			adapter = new SnapShotPicturesAdapter(this, pictures);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SnapShotItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.snap_shot_pictures_layout);
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.blue), 100);
		initTitle();
		initViews();
		loadPictures();
	}

	TextView selectCountText;
	ImageView selectAllIcon;

	final void exitEditMode(){
		editMode = false;
		bottomBar.setVisibility(View.GONE);

		selectAll = false;
		selectedCount = 0;
		selectAllIcon.setBackgroundResource(R.drawable.select_all_unselected);
		adapter.selectAll(selectAll);

		setRightText(R.string.edit);
	}

	/**
	 * Only acts in edit mode with pictures present. Selected items are taken out of the list
	 * before the delete task starts, and i-- keeps the index on the item that moved into the freed
	 * slot. Files are deleted on a background thread that reports to handler.
	 */
	private void deleteSelected() {
		if (pictures.isEmpty() || !editMode) {
			return;
		}

		selectedPictures = new ArrayList();

		for (int i = 0; i < pictures.size(); i++) {
			PictureItem item= pictures.get(i);
			if (item.isSelected()) {
				selectedPictures.add(item);
				pictures.remove(item);
				i--;
			}
		}

		int choice = 1;
		DelLocalPicture task = new DelLocalPicture(selectedPictures, handler, choice);
		new Thread(task).start();
	}

	/**
	 * Entering edit mode clears all selections and shows the bottom bar, and needs pictures to be
	 * loaded. Leaving resets the selection through exitEditMode.
	 */
	public void toggleEditMode() {
		if (!editMode) {
			if (pictures != null) {
				for (int i = 0; i < pictures.size(); i++) {
					PictureItem item= pictures.get(i);
					item.setSelected(false);

				}
				selectedCount = 0;
				selectCountText.setText(getString(R.string.file_manager_choose));
				editMode = true;
				bottomBar.setVisibility(View.VISIBLE);
				setRightText(R.string.button_ok);
			}
		} else {
			exitEditMode();
		}

		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_select_all_layout:
			// Select-all sets the count to either every picture or zero.
			selectAll = !selectAll;
			int resId;
			if (selectAll) {
				selectedCount = pictures.size();
				resId = R.drawable.select_all_selected;
			} else {
				selectedCount = 0;
				resId = R.drawable.select_all_unselected;
			}

			selectAllIcon.setBackgroundResource(resId);
			adapter.selectAll(selectAll);
			selectCountText.setText(getString(R.string.file_manager_choose));
			break;
		case R.id.actionbar_right_more_btn:
		    // Edit mode is not offered for an empty list.
		    if (pictures.isEmpty()) {
		        Logger.showTip(this,"数据为空");
		        break;
		    }
			toggleEditMode();
			break;
		case R.id.actionbar_delete_layout:
			// Deleting needs at least one selected picture.
			if (selectedCount <= 0) {
			    ToastUtil.showToast(this, getString(R.string.snapshot_nodelete));
				return;
			} else {
				deleteSelected();
			}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clears the unread flag for this bid and user only when a record exists. The DAO is
		// opened and closed around the query.
		syncManager.open();
		if (bid != null && userName != null && syncManager.findByBidAndUserName(bid, userName) != null) {
			syncManager.updateImageInfoUnreadFlag(0, userName, bid);
		}
		syncManager.close();
	}

}
