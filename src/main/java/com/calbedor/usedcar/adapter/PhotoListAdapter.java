package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ImageInfo;

import java.io.File;
import java.util.List;

/**
 * The old photo picker's album list: each album's first photo, its name and its photo count.
 */
public class PhotoListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ImageInfo> mAlbums;

    public PhotoListAdapter(Context context, List<ImageInfo> albums) {
        mContext = context;
        mAlbums = albums;
    }

    @Override
    public int getCount() {
        return mAlbums == null ? 0 : mAlbums.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_list_item, parent, false);
        }
        ImageInfo album = getItem(position);
        ((TextView) convertView.findViewById(R.id.photo_tv_album_name)).setText(album.getDisplayName());
        ((TextView) convertView.findViewById(R.id.photo_tv_album_count)).setText("(" + album.picturecount + ")");
        ImageView cover = (ImageView) convertView.findViewById(R.id.photo_iv_album);
        if (album.getPhotos() != null && !album.getPhotos().isEmpty()) {
            Glide.with(mContext).load(new File(album.getPhotos().get(0).getOriginalUrl()))
                    .placeholder(R.drawable.display_load).into(cover);
        } else {
            cover.setImageResource(R.drawable.display_load);
        }
        return convertView;
    }
}
