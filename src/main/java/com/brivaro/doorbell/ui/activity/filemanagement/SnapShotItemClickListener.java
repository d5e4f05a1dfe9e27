/*
 * Handles taps on the snapshot list. In edit mode a tap flips the row's checkbox, keeps the
 * picture's selected flag and the selected count in step, and updates the select-all state.
 * Outside edit mode an mp4 item opens the video player and closes this screen; any other item
 * opens the photo pager with the list of jpg paths and the position of the tapped picture.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.PictureItem;
import com.brivaro.doorbell.ui.adapter.SnapShotItemHolder;
import com.brivaro.doorbell.ui.widget.mediaplay.MediaPlayMainActivity;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Toggles item selection in edit mode, otherwise opens the video player or the photo pager
 */
class SnapShotItemClickListener implements AdapterView.OnItemClickListener {
	final SnapShotPicturesActivity activity;
	SnapShotItemClickListener(SnapShotPicturesActivity activity){
		this.activity =activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.editMode) {
			// The row view's tag must be the adapter's SnapShotItemHolder.
			SnapShotItemHolder holder = (SnapShotItemHolder) view.getTag();
			holder.checkBox.toggle();
			if (holder.checkBox.isChecked()) {
				activity.selectedCount++;
				activity.pictures.get(position).setSelected(true);
			} else {
				activity.selectedCount--;
				activity.pictures.get(position).setSelected(false);
			}

			activity.selectCountText.setText(activity.getString(R.string.select_count));

			//choose  all  and  cancel  all
			if (activity.pictures.size() == activity.selectedCount) {
				activity.selectAll = true;
				activity.selectAllIcon.setBackgroundResource(R.drawable.select_all_selected);
			} else {
				activity.selectAll = false;
				activity.selectAllIcon.setBackgroundResource(R.drawable.select_all_unselected);
			}

		} else {
			PictureItem item = activity.pictures.get(position);
			String fileExt = activity.getFileExtension(item.getFileName());
			String filePath = item.getFilePath();
			if("mp4".equals(fileExt)){
				Intent intent = new Intent(activity, MediaPlayMainActivity.class);
				intent.putExtra("alarmVideoLocalPath", filePath);
				activity.startActivity(intent);
				activity.finish();
			}else{
				ArrayList<String> imageUrls = new ArrayList<String>();
				int index = 0;
				for (int i = 0; i < activity.pictures.size(); i++) {
					item = activity.pictures.get(i);
					String itemExt = activity.getFileExtension(item.getFileName());
					// The index is taken before the add, so it counts only the jpg entries ahead
					// of the tapped item. For jpg, mp4, jpg with position 2, the index is 1, which
					// points at the tapped image in imageUrls.
					if (i == position) index = imageUrls.size();
					if ("jpg".equals(itemExt)) {
						imageUrls.add(StringUtils.join("file://", item.getFilePath()));
					}
				}
				Intent intent = new Intent(activity, PhotoPagerActivity.class);
				intent.putExtra("image_index", index);
				intent.putStringArrayListExtra("image_urls", imageUrls);
				activity.startActivity(intent);
			}

			activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}
}
