/*
 * Deprecated list adapter for image folders, built on the mList and mContext of ArrayListAdapter.
 * getView reuses rows through a ViewHolder tag. It shows the last segment of each folder path, the
 * image count and the first image as a file URL thumbnail. Rows whose entity has isSelect set are
 * highlighted.
 */
package com.calbedor.uikit.album.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.bean.DirectoryEntity;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 选择图片文件文件夹的adapter
 *
 */
@Deprecated
public class SelectDirectoryAdapter extends ArrayListAdapter<DirectoryEntity>  {
	/**
	 * Row thumbnail edge, 70 dp converted to pixels; the picture is requested at three quarters of
	 * it.
	 */
	private int length;

	public SelectDirectoryAdapter(Activity activity){
		super(activity);
		this.length = ScreenUtils.dpToPxInt(this.mContext, 70);
	}

	
	@Override
	public View getView(int position, View cv, ViewGroup arg2) {
		DirectoryEntity entity = this.mList.get(position);
		ViewHolder viewHolder;
		if (cv == null) {
			cv = mContext.getLayoutInflater().inflate(R.layout.ahalbum_select_directory_row, null);

			viewHolder = new ViewHolder();
			viewHolder.logo = (AHPictureView) cv.findViewById(R.id.imagetitle);
			viewHolder.title = (TextView) cv.findViewById(R.id.mytitle);
			viewHolder.subtitle = (TextView) cv.findViewById(R.id.subtitle);
			viewHolder.radioButton = (ImageView) cv.findViewById(R.id.image_directory_radiobutton);
			cv.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) cv.getTag();
			
		}
		
		cv.setBackgroundColor(-460552);
		
		String title = entity.path;
		// Shows the part after the last slash, so "/sdcard/DCIM/Camera" gives "Camera". A path
		// without a slash gives lastIndexOf -1 and is shown whole.
		viewHolder.title.setText(title.substring(title.lastIndexOf("/") + 1, entity.path.length()));
		viewHolder.subtitle.setText(entity.count + "张");
		viewHolder.logo.setTag(entity.headImagePath);
		
		AHDisplayOptions mAhDisplayOptions = AHDisplayOptions.newInstance(viewHolder.logo.getResources(), ImageView.ScaleType.CENTER_CROP);
		mAhDisplayOptions.setPlaceholderImage(R.drawable.ahlib_carback, ImageView.ScaleType.FIT_CENTER);
		viewHolder.logo.setDisplayOptions(mAhDisplayOptions);
		viewHolder.logo.setBitmapConfig(Bitmap.Config.RGB_565);
		// Local-file disk caching follows a static switch in SelectImagesAdapter.
		if(SelectImagesAdapter.sEnableLocalCache){
			viewHolder.logo.setLocalFileDiskCacheEnabled(true);
		}
		
		// Integer division runs first: 140 px gives 140/4*3, which is 35*3, so 105 px on each
		// side.
		viewHolder.logo.setPictureUrl("file://" + entity.headImagePath, this.length/4*3, this.length/4*3);

		if (entity.isSelect) {
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.ahalbum_color01));
			viewHolder.subtitle.setTextColor(mContext.getResources().getColor(R.color.ahalbum_color01));
		}else{
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.ahalbum_color02));
			viewHolder.subtitle.setTextColor(mContext.getResources().getColor(R.color.ahalbum_color05));
		}
		cv.setBackgroundResource(R.drawable.ahalbum_bg_list_item);
		viewHolder.radioButton.setSelected(entity.isSelect);
		
		return cv;
	}
	
	static class ViewHolder {
		 public AHPictureView logo;
		 public ImageView radioButton;
		 public TextView title;
		 public TextView subtitle;
	} 

	@Override
	public void setListView(ListView mListView) {
		// Stores the list on the field inherited from ArrayListAdapter.
		this.mListView = mListView;
	}

}
