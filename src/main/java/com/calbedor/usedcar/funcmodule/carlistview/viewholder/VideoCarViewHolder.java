/*
 * A row of car videos shown in a horizontally paging scroll view. The holder is also the
 * PageAdapter that supplies the scroll view's count, margin and item views. bind copies the video
 * list into the holder and appends a "more" entry when there are fewer than six videos. It then
 * refreshes the scroll view and attaches it to the binding's container, but only once. Tapping a
 * video reports the car and its index to the listener, and tapping the "more" entry calls
 * onMoreClicked.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemVideocarBinding;
import com.calbedor.usedcar.databinding.ItemVideocarViewBinding;
import com.calbedor.usedcar.uccarlist.bean.VideoCarBean;
import com.calbedor.usedcar.widget.pagescrollview.HorizontalPageScrollView;
import com.calbedor.usedcar.widget.pagescrollview.PageAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoCarViewHolder extends RecyclerView.ViewHolder implements PageAdapter {

    // infoid of the trailing "more" entry added when there are fewer than 6 videos
    private final static int PLACEHOLDER_ID = -1201;
    private Context context;
    private OnVideoCarClickListener listener;
    private ItemVideocarViewBinding binding;
    private HorizontalPageScrollView scrollView;
    /**
     * Owned by the holder and refilled on every bind; getCount and getView read from it for the
     * scroll view.
     */
    private List<VideoCarBean> videos = new ArrayList<>();

    public VideoCarViewHolder(Context context, ItemVideocarViewBinding binding, OnVideoCarClickListener listener) {
        // A null binding passes a null view to super, which RecyclerView.ViewHolder rejects with
        // an exception.
        super(binding == null ? null : binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        this.context = context;

        // One scroll view is created per holder with this holder as its adapter, and it is
        // attached to the layout later, in setVideos.
        scrollView = new HorizontalPageScrollView(this.context, this);
        scrollView.setDefaultPadding(DeviceUtil.dpToPx(context, 5));
        scrollView.setScollPage(false);
    }

    public static RecyclerView.ViewHolder create(Context context, OnVideoCarClickListener listener, ViewGroup parent) {
        ItemVideocarViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_videocar_view, parent, false);
        return new VideoCarViewHolder(context, binding, listener);
    }


    public static void bind(@NonNull VideoCarViewHolder viewHolder, @NonNull List<VideoCarBean> videoCars) {
        if (viewHolder == null || viewHolder.binding == null) {
            return;
        }
        viewHolder.setVideos(videoCars);
    }

    private void setVideos(List<VideoCarBean> videoCars) {
        // binding itself is not checked here because bind has already rejected a null binding.
        if (videoCars == null || scrollView == null || binding.attentionScrollView == null) {
            return;
        }
        if (videos != null) {
            videos.clear();
        }
        // The caller's list is copied, so later changes to it show only after the next bind.
        videos.addAll(videoCars);
        // Example: 4 videos become 5 entries, with the "more" entry last. 6 or more get no extra
        // entry, and an empty list shows only the "more" entry.
        if (videos.size() < 6) {
            VideoCarBean moreVideoCar = new VideoCarBean();
            moreVideoCar.infoid = PLACEHOLDER_ID;
            videos.add(moreVideoCar);
        }
        scrollView.refresh();
        // The scroll view is added only while the container is empty, because adding a view that
        // already has a parent throws.
        if (binding.attentionScrollView.getChildCount() == 0) {
            binding.attentionScrollView.addView(scrollView);
        }
    }

    public interface OnVideoCarClickListener {
        void onVideoClicked(VideoCarBean car, int pos);
        void onMoreClicked();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public int getItemWidth() {
        return 0;
    }

    @Override
    public int getItemMargin() {
        // Uses the same 5dp as the scroll view's default padding.
        return DeviceUtil.dpToPx(context, 5);
    }

    @Override
    public View getView(int position) {
        final VideoCarBean videoCar = videos.get(position);
        // A null entry yields no view.
        if (videoCar==null){
            return null;
        }
        // Each call inflates a new cell binding, with no parent and no reuse.
        ItemVideocarBinding itemVideocarBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_videocar, null, false);
        // INVISIBLE rather than GONE keeps the hidden views' space, so the "more" cell keeps the
        // same layout as video cells.
        if (videoCar.infoid == PLACEHOLDER_ID) {
            itemVideocarBinding.defaultIconImage.setVisibility(View.VISIBLE);
            itemVideocarBinding.iconImage.setVisibility(View.INVISIBLE);
            itemVideocarBinding.shopLayout.setVisibility(View.INVISIBLE);
        } else {
            itemVideocarBinding.defaultIconImage.setVisibility(View.INVISIBLE);
            itemVideocarBinding.iconImage.setVisibility(View.VISIBLE);
            //视频图片加载
            UCImageUtils.initImageCorners(itemVideocarBinding.iconImage, videoCar.videoimg);
            //视频标题加载
            itemVideocarBinding.titleText.setText(videoCar.videotitle);
            //门店加载
            itemVideocarBinding.shopLayout.setVisibility(View.VISIBLE);
            itemVideocarBinding.shopText.setText(videoCar.dealername);
        }
        itemVideocarBinding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (videoCar.infoid == PLACEHOLDER_ID) {
                        listener.onMoreClicked();
                    } else {
                        // position indexes the copied list. Because the "more" entry is only ever
                        // appended at the end, this equals the index in the caller's list.
                        listener.onVideoClicked(videoCar, position);
                    }
                }
            }
        });
        return itemVideocarBinding.getRoot();
    }
}
