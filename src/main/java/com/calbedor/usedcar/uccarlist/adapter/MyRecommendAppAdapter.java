/*
 * Feeds a RecyclerView with recommended app entries, one setting_recommend_item row per entry.
 * bindHolder fills in the icon, name and optional tag, and stores the entry on the holder. The
 * shared click listener reads the entry back from the clicked view's tag and passes it to the page
 * callback. Long clicks are not handled.
 */
package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.calbedor.ahkit.image.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.MyPageView;
import com.calbedor.usedcar.uccontent.bean.RecommendAppBean;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.ItemClickListener;

import java.util.List;

public class MyRecommendAppAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RecommendAppBean.Recommend> recommends;
    private MyPageView.PageActionListener callback;

    /**
     * One listener instance is shared by all rows. It forwards a click only when the view's tag is
     * a Recommend with a non-empty url and a callback was given, so entries without a url do
     * nothing when tapped.
     */
    private ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position, int viewType) {
            if(v.getTag() != null && v.getTag() instanceof RecommendAppBean.Recommend){
                RecommendAppBean.Recommend r = (RecommendAppBean.Recommend) v.getTag();
                if (r != null && !TextUtils.isEmpty(r.url)) {
                    if (callback != null) {
                        callback.onRecommendClick(r);
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(View v, int position, int viewType) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    };

    public MyRecommendAppAdapter(Context context, List<RecommendAppBean.Recommend> recommends, MyPageView.PageActionListener callback){
        this.context = context;
        // The list is held by reference, so changes made to it by the caller appear once the
        // adapter is notified.
        this.recommends = recommends;
        this.callback = callback;
    }

    public  Context getContext() {
        return context;
    }


    @Override
    public int getItemCount() {
        return recommends != null ? recommends.size() : 0;
    }

    /**
     * Positions past the end yield null, and bindHolder then leaves the row as it was.
     */
    public RecommendAppBean.Recommend getRecommend(int position) {
        if (position < recommends.size()) {
            return recommends.get(position);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_recommend_item, parent, false);
        return new HViewHolder(view);
    }

    public void bindHolder(HViewHolder holder, int position) {
        RecommendAppBean.Recommend r = getRecommend(position);
        if (r != null) {
            // With an empty icon, the image view is cleared, so a recycled holder shows no old icon.
            if (!TextUtils.isEmpty(r.icon)) {
                String n = r.icon;
                ImageView logoImgView = (ImageView)holder.viewHelper.getView(R.id.iv_icon);
                ImageLoader.displayImage(getContext(), n, logoImgView);
            } else {
                ((ImageView) holder.viewHelper.getView(R.id.iv_icon)).setImageDrawable(null);
            }
            holder.viewHelper.setText(R.id.tv_name,r.name);
            // A missing tag hides the tag view, so a recycled row does not keep showing an earlier
            // entry's tag.
            if (TextUtils.isEmpty(r.tag)) {
                holder.viewHelper.setVisible(R.id.tv_tag, false);
            } else {
                holder.viewHelper.setVisible(R.id.tv_tag, true);
                holder.viewHelper.setText(R.id.tv_tag, r.tag);
            }
            holder.setOnItemClickListener(clickListener);
            // The click listener looks for a Recommend in the clicked view's tag.
            holder.setTag(r);
        }
    }


}
