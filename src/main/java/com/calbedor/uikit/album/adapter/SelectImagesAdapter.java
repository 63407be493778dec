/*
 * Deprecated ListView/GridView adapter that renders mList images as square tiles with an optional
 * numbered selection badge. getView inflates or reuses a ViewHolder stored in the row's tag. In
 * select types 2 and 3, position 0 becomes a camera tile. getView sizes the tiles to
 * mImageViewWith and loads each image from its file path at three quarters of that size. Selection
 * state is read from recordSelected by path, and getRecordSelected hands out that same list
 * object, so callers change the selection by editing it. Taps on the badge area reach mListener
 * through a Clicklistener that carries the row position.
 */
package com.calbedor.uikit.album.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.SelectDirectoryFragment;
import com.calbedor.uikit.album.bean.Image;
import com.calbedor.uikit.utils.CheckUtil;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 废弃，使用{@link SelectImageAdapter}
 */
@Deprecated
public class SelectImagesAdapter extends ArrayListAdapter<Image> {

    private static final String TAG = "SelectImagesAdapter";
    private int length;
    private List<String> recordSelected = new ArrayList<String>();
    private SelectDirectoryFragment.CheckClicklistener mListener;
    private GridView gridview;
    private int mMaxNum;

    public final static int APP_PAGE_SIZE = 12;
    private int mSelecteType;

    private AHDisplayOptions options = null;
    private int mImageViewWith;

    public static boolean sEnableLocalCache;

    static class ViewHolder {
        public AHPictureView logo;
        public TextView radio;
        public RelativeLayout radio_select_layout;
        public RelativeLayout item_camera;
    }

    /**
     * This constructor fixes the maximum at 1, which hides the badge in select types 1 and 2.
     */
    public SelectImagesAdapter(Activity mContext, int mSelecteType) {
        super(mContext);
        this.mSelecteType = mSelecteType;
        mMaxNum = 1;
        getImageViewWidth();
    }

    public SelectImagesAdapter(Activity mContext, int mSelecteType, int mMaxNum) {
        super(mContext);
        this.mMaxNum = 1;
        this.mSelecteType = mSelecteType;
        // Same mapping as SelectImageAdapter: 1 to 40 are kept, 41 to 49 become 50 minus the value
        // (for example, 43 gives 7), and anything else stays 1.
        if (mMaxNum > 0 && mMaxNum < 50) {
            this.mMaxNum = mMaxNum > 40 ? 50 - mMaxNum : mMaxNum;
        }
        getImageViewWidth();
    }

    @SuppressWarnings("deprecation")
    private void getImageViewWidth() {
        int padding = (int) mContext.getResources().getDimension(R.dimen.ahalbum_seriesimg_gridview_horizontalSpacing);
        // The width here is not scaled; the three-quarter reduction is applied at load time
        // instead. The options object is built once and shared by every holder.
        mImageViewWith = (ScreenUtils.getScreenWidth(mContext) - padding * 2) / 3;
        options = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP);
    }

    public class Clicklistener implements View.OnClickListener {

        private int index;

        public Clicklistener(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View v) {
            // mListener must be set through setClickListener before any badge is tapped.
            mListener.onClick(index);
        }

    }

    private void radioVisibility(ViewHolder holder, boolean isVisible) {
        holder.radio.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.radio_select_layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public List<String> getRecordSelected() {
        return recordSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        Image item = mList.get(position);
        if (convertView == null) {
            // Inflation uses a null parent, so layout params from the item's root are not applied
            // against the grid.
            convertView = mContext.getLayoutInflater().inflate(
                    R.layout.ahalbum_select_images_item, null);
            holder = new ViewHolder();
            holder.logo = (AHPictureView) convertView.findViewById(R.id.image_view);
            holder.logo.setDisplayOptions(options);
            holder.logo.setBitmapConfig((Bitmap.Config.RGB_565));
            holder.radio = (TextView) convertView.findViewById(R.id.radio_select);
            holder.radio_select_layout = (RelativeLayout) convertView
                    .findViewById(R.id.radio_select_layout);
            holder.item_camera = (RelativeLayout) convertView.findViewById(R.id.item_camera);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In types 2 and 3, the first row is always the camera tile, whatever image sits at index
        // 0 of mList.
        if (mSelecteType == 2 || mSelecteType == 3) {
            if (position == 0) {
                holder.logo.setVisibility(View.INVISIBLE);
                holder.item_camera.setVisibility(View.VISIBLE);
            } else {
                holder.logo.setVisibility(View.VISIBLE);
                holder.item_camera.setVisibility(View.GONE);
            }
        } else {
            holder.logo.setVisibility(View.VISIBLE);
            holder.item_camera.setVisibility(View.GONE);
        }

        // A width of 0 leaves the layout's own sizes in place.
        if (mImageViewWith != 0) {
            ViewGroup.LayoutParams picParams = holder.logo.getLayoutParams();
            picParams.width = mImageViewWith;
            picParams.height = mImageViewWith;
            ViewGroup.LayoutParams cameraParams = holder.item_camera.getLayoutParams();
            cameraParams.width = mImageViewWith;
            cameraParams.height = mImageViewWith;
        }

        // Matching is by path, and the badge number is the path's index plus one: the third
        // selected path shows "3".
        if (recordSelected.contains(item.path)) {
            if (LogUtil.isDebug) {
                LogUtil.d(TAG, ",,,,recordSelected.contains(image.path:" + item.path);
            }
            holder.radio.setSelected(true);
            if(!CheckUtil.isEmpty(recordSelected) && !CheckUtil.isEmpty(item.path)){
                try {
                    if (LogUtil.isDebug) {
                        LogUtil.d(TAG, ",,,holder.radio.setText.size()" + recordSelected.indexOf(item.path));
                    }
                    holder.radio.setText(recordSelected.indexOf(item.path) + 1 + "");
                } catch (Exception e) {
                    LogUtil.e(TAG, ",,,holder.radio.setText(e):" + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            // Clears both the selected state and the text, so a reused view does not keep an old
            // number.
            LogUtil.d(TAG, ",,,,radio.setSelected(false)");
            holder.radio.setSelected(false);
            holder.radio.setText("");
        }

        // Types 0 and 3 never show the badge. Type 2 hides it on the camera row and when only one
        // pick is allowed. Type 1 shows it on every row unless the maximum is 1.
        if (mSelecteType == 0 || 3 == mSelecteType) {

            // 选择图片查看
            holder.radio.setVisibility(View.GONE);
            holder.radio_select_layout.setVisibility(View.GONE);

        } else if (2 == mSelecteType) {
            // 允许多选
            radioVisibility(holder, position != 0 && mMaxNum != 1);
        } else if (mSelecteType == 1) {
            // 选择图片发帖（多选）
            radioVisibility(holder, mMaxNum != 1);
        }

        holder.logo.setTag(mList.get(position).path);
        if(mSelecteType == 2 || mSelecteType == 3) {
            if( 0 == position) {
                // The camera row clears its drawable so a recycled view does not show an earlier
                // photo behind the camera tile.
                holder.logo.setImageDrawable(null);
            } else {
                // Integer math divides before multiplying: 353 / 4 = 88, then 88 * 3 = 264.
                int mImageViewSize = mImageViewWith / 4 * 3;
                // The flag can only switch the disk cache on here; a view that was switched on
                // earlier keeps it.
                if(sEnableLocalCache) {
                    holder.logo.setLocalFileDiskCacheEnabled(true);
                }
                holder.logo.setPictureUrl("file://" + mList.get(position).path,
                        mImageViewSize, mImageViewSize);
            }
        } else {
            int mImageViewSize = mImageViewWith / 4 * 3;
            if(sEnableLocalCache) {
                holder.logo.setLocalFileDiskCacheEnabled(true);
            }
            holder.logo.setPictureUrl("file://" + mList.get(position).path,
                    mImageViewSize, mImageViewSize);
        }

        // A new listener is attached on every call so it carries the current position of a
        // recycled view.
        holder.radio_select_layout.setOnClickListener(new Clicklistener(position));
        return convertView;
    }

    /**
     * Recomputes the width with a fixed 5dp padding per side instead of the spacing dimension.
     * Views pick up the new size only when getView runs again.
     */
    public void onConfigurationChanged() {
        int padding = ScreenUtils.dpToPxInt(mContext, 5);
        mImageViewWith = (ScreenUtils.getScreenWidth(mContext) - padding * 2) / 3;
    }

    public void setClickListener(SelectDirectoryFragment.CheckClicklistener listener) {
        mListener = listener;
    }

    public void setGridview(GridView gridview) {
        this.gridview = gridview;
        length = ScreenUtils.dpToPxInt(mContext, 70);
    }
}
