package com.melrilio.atcvideokit.choose;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrilio.atcvideokit.base.BaseRecyclerAdapter;
import com.melrilio.atcvideokit.bgm.BGMUtils;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * Grid cells of the local videos: a frame of the video and its length.
 */
public class AHVideoChoseListAdapter extends BaseRecyclerAdapter<AHVideoFileInfo, AHVideoChoseListAdapter.ViewHolder> {
    private final Context mContext;

    public AHVideoChoseListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int side = parent.getResources().getDisplayMetrics().widthPixels / 4;
        FrameLayout cell = new FrameLayout(mContext);
        cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        ImageView thumb = new ImageView(mContext);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(Color.DKGRAY);
        cell.addView(thumb, new FrameLayout.LayoutParams(side, side));
        TextView duration = new TextView(mContext);
        duration.setTextColor(Color.WHITE);
        cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return new ViewHolder(cell, thumb, duration);
    }

    @Override
    protected void onBindItem(ViewHolder holder, int position) {
        AHVideoFileInfo info = getItem(position);
        holder.duration.setText(BGMUtils.formatMsecTime(info.getDuration()));
        holder.thumb.setImageBitmap(TXVideoInfoReader.getInstance().getSampleImage(0, info.getFilePath()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;

        ViewHolder(FrameLayout itemView, ImageView thumb, TextView duration) {
            super(itemView);
            this.thumb = thumb;
            this.duration = duration;
        }
    }
}
