package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.LocalImage;
import com.calbedor.usedcar.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The old photo picker's grid of one album's photos. A tap (changeState) selects or unselects a
 * photo; no more than the remaining allowance given to the constructor can be selected at once.
 * The selection is kept on the photos themselves (LocalImage.isSelected).
 */
public class PhotoGridViewAdapter extends BaseAdapter {

    /** Which picture the sale form is asking for; the picker hands it over as "photostyle". */
    public enum PhotoStyle {
        DEFAULT, CHECKREPORT, CARBAIL, REGISTERCARD, DRIVELICENSE
    }

    private final Context mContext;
    private final List<LocalImage> mPhotos;
    private final int mMaxCount;
    private final PhotoStyle mPhotoStyle;

    public PhotoGridViewAdapter(Context context, List<LocalImage> photos, int maxCount, PhotoStyle photoStyle) {
        mContext = context;
        mPhotos = photos;
        mMaxCount = maxCount;
        mPhotoStyle = photoStyle;
    }

    @Override
    public int getCount() {
        return mPhotos == null ? 0 : mPhotos.size();
    }

    @Override
    public LocalImage getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Selects the photo at position, or unselects it if it was selected. */
    public void changeState(int position) {
        LocalImage photo = getItem(position);
        if (!photo.isSelected() && getCurrentPhotos().size() >= mMaxCount) {
            CustomToast.showToast(mContext, "最多只能选择" + Math.max(mMaxCount, 0) + "张照片");
            return;
        }
        photo.setSelected(!photo.isSelected());
        notifyDataSetChanged();
    }

    /** The selected photos of this album, in grid order. */
    public List<LocalImage> getCurrentPhotos() {
        ArrayList<LocalImage> selected = new ArrayList<LocalImage>();
        if (mPhotos != null) {
            for (LocalImage photo : mPhotos) {
                if (photo.isSelected()) {
                    selected.add(photo);
                }
            }
        }
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_grid_item, parent, false);
        }
        LocalImage photo = getItem(position);
        Glide.with(mContext).load(new File(photo.getOriginalUrl())).placeholder(R.drawable.display_load)
                .into((ImageView) convertView.findViewById(R.id.photo_iv_grid));
        convertView.findViewById(R.id.photo_iv_grid_check).setVisibility(photo.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
