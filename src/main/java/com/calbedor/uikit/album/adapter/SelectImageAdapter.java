/*
 * Shows album cursor rows in a RecyclerView grid, where each row becomes either a capture tile or
 * an image tile. The choice depends on whether the row's _ID equals Image.ITEM_ID_CAPTURE. Tile
 * width comes from the screen width when the adapter is built or the configuration changes.
 * onBindViewHolder turns the current cursor row into an Image and passes it, the width, the
 * position and the shared click listener to the grid item. It also sets the check mark and the
 * 1-based order number from selectedList. setItemClickListener should be called before items are
 * bound, because holders copy the listener only at bind time.
 */
package com.calbedor.uikit.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.album.bean.Image;
import com.calbedor.uikit.album.view.ImageGridItem;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {

    static final float IMAGE_SCALE = 0.75f;
    Context mContext;
    ImageGridItem.OnGridItemClickListener itemClickListener;
    int mImageWith;

    static final int VIEW_TYPE_CAPTURE = 1;
    static final int VIEW_TYPE_IMAGE = 2;

    public SelectImageAdapter(Activity ctx, int selectedType, int maxNum) {
        mContext = ctx;
        mSelectType = selectedType;
        // Values 1 to 40 are kept as they are, and 41 to 49 become 50 minus the value, so 45 gives
        // 5. Zero, negatives and 50 or more leave mMaxNum at its default of 1.
        if (maxNum > 0 && maxNum < 50) {
            mMaxNum = maxNum > 40 ? 50 - maxNum : maxNum;
        }
        initImageWidth();
    }

    private void initImageWidth() {
        // The width is one third of the screen width less two spacings, then scaled by
        // IMAGE_SCALE. For a 1080px screen and 10px spacing, (1080 - 20) / 3 = 353, and 353 * 0.75
        // = 264.75, which truncates to 264.
        int padding = (int) mContext.getResources().getDimension(R.dimen.ahalbum_seriesimg_gridview_horizontalSpacing);
        mImageWith = (ScreenUtils.getScreenWidth(mContext) - padding * 2) / 3;
        mImageWith = (int) (mImageWith * IMAGE_SCALE);
    }

    /**
     * Returns null when no cursor is set, and an empty list when the cursor has no rows. The walk
     * moves the shared cursor's position, leaving it past the last row.
     */
    public ArrayList<Image> getAllImages() {
        Cursor cursor = getCursor();
        if (null == cursor) {
            return null;
        }
        LogUtil.d("uikit.SlctImg", "start dump all cursor data");
        ArrayList<Image> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Image item = Image.valueOf(cursor);
                list.add(item);
            } while (cursor.moveToNext());
        }
        LogUtil.d("uikit.SlctImg", "start dump all cursor data");
        return list;

    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageGridItem item;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            item = (ImageGridItem) itemView;
        }
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {

        ImageGridItem.OnGridItemClickListener itemClickListener;

        CameraViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The capture tile reports a fresh Image carrying only the capture id, with a
                    // null view and position 0. The listener field is filled only in
                    // onBindViewHolder, so the holder must have been bound before it is clicked.
                    Image item = new Image();
                    item.id = Image.ITEM_ID_CAPTURE;
                    itemClickListener.onGridItemClicked(null, item, 0);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        // Parses the whole row only to test its id; rows whose _ID is -1 get the capture layout.
        return Image.valueOf(cursor).isCamera() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_IMAGE;
    }

    @Override protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {

        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).itemClickListener = itemClickListener;
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            Image item = Image.valueOf(cursor);
            imageHolder.item.setImageData(item,
                    mImageWith, position);
            imageHolder.item.setOnGridItemClickListener(itemClickListener);

            // Select type 0, or a maximum of one, hides the check mark. Types 1 and 2 show it.
            if(mSelectType == 0 || mMaxNum == 1) {
                imageHolder.item.setCheckVisible(false);
            } else if(mSelectType == 2 || mSelectType == 1) {
                imageHolder.item.setCheckVisible(true);
                // Clears the check first, so a recycled holder does not keep an old mark while
                // selectedList is null.
                imageHolder.item.setChecked(false);
                if(null != selectedList) {

                    // The number is the path's 1-based place in selectedList: a path at index 2
                    // shows "3", and a path not found shows an empty string.
                    int indexFromteList = selectedList.indexOf(item.path);
                    imageHolder.item
                            .setChecked(indexFromteList >= 0);
                    imageHolder.item
                            .setCheckedNumber(indexFromteList >= 0 ? (indexFromteList + 1) + ""
                                    : "");
                }
            }
        }
    }

    /**
     * Only recomputes the width; already bound items keep their size until they are bound again.
     */
    public void onConfigurationChanged() {
        initImageWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAPTURE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ahalbum_select_capture, parent, false);
            return new CameraViewHolder(v);
        } else if (viewType == VIEW_TYPE_IMAGE){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ahalbum_select_image_item, parent, false);
            return new ImageViewHolder(v);
        }
        return null;
    }

    public void setItemClickListener(ImageGridItem.OnGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    int mSelectType;
    /**
     * Stays 1 unless the constructor's range check replaces it.
     */
    int mMaxNum = 1;

    @Deprecated
    public static boolean sEnableLocalCache;

    /**
     * Image paths in selection order; null means no item is shown as checked.
     */
    List<String> selectedList;

    /**
     * Replaces the reference rather than copying it, then rebinds every item so check marks and
     * numbers follow the new order.
     */
    public void updateSelectList(List<String> selectedList) {
        this.selectedList = selectedList;
        this.notifyDataSetChanged();
    }

}
