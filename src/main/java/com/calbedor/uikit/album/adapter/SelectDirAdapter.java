/*
 * Cursor-backed list of image directories. Each cursor row is turned into a Directory in bindView
 * and getItem. newView inflates a row and caches its views in a ViewHolder tag, and bindView fills
 * in the name, the count with the "张" suffix, the cover picture and the selected marker. The row
 * whose bucket id equals currentSelectID is drawn in the highlight colour, and the owner changes
 * it through setCurrentSelectID.
 */
package com.calbedor.uikit.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.bean.Directory;

/**
 * 图片目录的CursorAdapter
 */
public class SelectDirAdapter extends CursorAdapter {


    /**
     * Bucket id of the directory to highlight; null highlights no row, because bindView compares
     * against it only when mBucketId is non-null.
     */
    String currentSelectID;

    public SelectDirAdapter(Context context) {
        // Starts with no cursor and with autoRequery off, so rows appear only once a cursor is
        // supplied through the CursorAdapter API.
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is always the ViewHolder set in newView, because CursorAdapter only binds views
        // that this adapter created.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Directory entity = Directory.valueOf(cursor);

        viewHolder.title.setText(entity.mDisplayName);
        viewHolder.subtitle.setText(entity.count + "张");
        viewHolder.logo.setTag(entity.mCoverImageUri);
        AHDisplayOptions mAhDisplayOptions =
                AHDisplayOptions.newInstance(viewHolder.logo.getResources(),
                        ImageView.ScaleType.CENTER_CROP);
        mAhDisplayOptions.setPlaceholderImage(R.drawable.ahlib_logo_640_480, ImageView.ScaleType.CENTER);
        viewHolder.logo.setDisplayOptions(mAhDisplayOptions);
        // Cover thumbnails are decoded as RGB_565 to save memory.
        viewHolder.logo.setBitmapConfig(Bitmap.Config.RGB_565);

        viewHolder.logo.setPictureURI(entity.mCoverImageUri);

        // A match shows the title and subtitle in the highlight colour; otherwise both get their
        // normal colours, which resets rows that are reused.
        if (entity.mBucketId != null && entity.mBucketId.equals(currentSelectID)) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.ahalbum_color01));
            viewHolder.subtitle.setTextColor(context.getResources().getColor(R.color.ahalbum_color01));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.ahalbum_color02));
            viewHolder.subtitle.setTextColor(context.getResources().getColor(R.color.ahalbum_color05));
        }
        view.setBackgroundResource(R.drawable.ahalbum_bg_list_item);
        viewHolder.radioButton.setSelected(entity.isSelect);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.ahalbum_select_directory_row, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.logo = (AHPictureView) v.findViewById(R.id.imagetitle);
        viewHolder.title = (TextView) v.findViewById(R.id.mytitle);
        viewHolder.subtitle = (TextView) v.findViewById(R.id.subtitle);
        viewHolder.radioButton = (ImageView) v.findViewById(R.id.image_directory_radiobutton);
        v.setTag(viewHolder);
        return v;
    }


    public void setCurrentSelectID(String currentSelectID) {
        this.currentSelectID = currentSelectID;
    }

    @Override
    public Directory getItem(int position) {
        // super.getItem returns the cursor moved to that position, and it is read into a new
        // Directory on each call.
        return Directory.valueOf((Cursor) super.getItem(position));
    }

    static class ViewHolder {
        public AHPictureView logo;
        public ImageView radioButton;
        public TextView title;
        public TextView subtitle;
    }
}
