/*
 * Binds the hot brands as cells for the grid inside PluginBrandSelectAdapter's hot-brand row. Each
 * cell is one fifth of the screen width, matching the five-column layout that adapter installs,
 * and shows the brand's icon and name. Taps go to the OnBrandSelectListener passed on by the
 * owning adapter.
 */
package com.calbedor.ucbrand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.uikit.utils.ScreenUtils;

import java.util.List;

public class PluginHotBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<BrandBean> mHotBrands;
    /**
     * Last screen width used for sizing; it starts at zero, so the first check always computes a
     * width.
     */
    private int mScreenWidth = 0;
    private int mItemWidth;

    private PluginBrandSelectAdapter.OnBrandSelectListener mOnBrandSelectListener;

    public PluginHotBrandAdapter(Context context) {
        mContext = context;
    }

    /**
     * Recomputes only when the screen width has changed. Example: a width of 1080 gives a cell
     * width of 216, and since the cast truncates, 1082 also gives 216.
     */
    private void initWidthHeight() {
        if (mContext == null) {
            return;
        }
        int width = ScreenUtils.getScreenWidth(mContext);
        if (width == mScreenWidth) {
            return;
        }
        mScreenWidth = width;
        mItemWidth = (int) (mScreenWidth / 5.0);
    }

    public BrandBean getItem(int position) {
        return mHotBrands != null ? mHotBrands.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mHotBrands == null ? 0 : mHotBrands.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final BrandBean bean = getItem(position);
        if (bean != null) {
            initWidthHeight();
            // The cast requires the ll_parent view in the item layout to sit inside a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.lLParent.getLayoutParams();
            layoutParams.width = mItemWidth;
            // Positions 0 to 4 make up the first row of the five-column grid and get 15dp above as
            // well as below; later rows get only the 15dp below.
            if (position < 5) {
                layoutParams.setMargins(0, ScreenUtils.dpToPxInt(mContext, 15.0F), 0, ScreenUtils.dpToPxInt(mContext, 15.0F));
            } else {
                layoutParams.setMargins(0, 0, 0, ScreenUtils.dpToPxInt(mContext, 15.0F));
            }
            ImageLoader.loadImage(mContext, bean.icon, viewHolder.ivBrand);
            viewHolder.tvBrandName.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);

            // Reset on every bind so a recycled cell reports its current bean; taps are dropped
            // when no listener is set.
            viewHolder.lLParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBrandSelectListener == null) {
                        return;
                    }
                    mOnBrandSelectListener.onItemClick(bean);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ucbrand_item_plugin_branch_select_hot_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The width is refreshed here as well, so cell sizes are ready before the first bind.
     */
    public void setHotBrands(List<BrandBean> hotBrands) {
        this.mHotBrands = hotBrands;
        initWidthHeight();
    }

    public void setOnBrandSelectListener(PluginBrandSelectAdapter.OnBrandSelectListener listener) {
        mOnBrandSelectListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lLParent;
        private ImageView ivBrand;
        private TextView tvBrandName;

        public ViewHolder(View itemView) {
            super(itemView);
            lLParent = itemView.findViewById(R.id.ll_parent);
            ivBrand = itemView.findViewById(R.id.iv_brand);
            tvBrandName = itemView.findViewById(R.id.tv_brand_name);
        }
    }
}
