/*
 * Supplies a RecyclerView with image tiles, one per ad bean, and makes each tile open the bean's
 * url in a web page. The tiles are built on the shared HViewHolder. Binding stores the bean on the
 * holder and registers a click listener. The listener reads the bean back, records an analytics
 * click and starts FragmentRootActivity in web mode.
 */
package com.calbedor.usedcar.funcmodule.home.brandauth;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.funcmodule.ads.AdfrontBean;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.util.List;

public class HomeBrandAuthAdapter extends RecyclerView.Adapter<HViewHolder> {

    /** 数据源 */
    public List<AdfrontBean> items;
    /**
     * This context inflates the items, loads the images and starts the web page activity.
     */
    private Context mContext;

    /**
     * The list is kept as passed in. A null list shows zero items.
     */
    public HomeBrandAuthAdapter(Context context, List<AdfrontBean> itemBean) {
        mContext = context;
        items = itemBean;
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.home_brandauth_item, parent, false);
        HViewHolder holder = new HViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        // If the entry at this position is null, nothing is bound: no tag, no image and no
        // listener are set here.
        AdfrontBean bean = items.get(position);
        if (bean != null) {
            // The click listener below reads the bean from the clicked view's tag rather than from
            // the position argument.
            holder.setTag(bean);
            ImageView ivItem = (ImageView) holder.helper.getView(R.id.home_brandauth_item_iv);
            ImageLoader.display(getContext(), bean.imgpath, ivItem);
            // A new listener object is created on every bind.
            holder.setOnItemListener(new OnItemListener() {
                @Override
                public void onItemClick(View view, int position, int itemViewType) {
                    // The click is ignored unless the view's tag holds an AdfrontBean.
                    if(view != null && view.getTag() != null && view.getTag() instanceof AdfrontBean){
                        AdfrontBean authBean = (AdfrontBean)view.getTag();
                        // An entry with an empty or null url does nothing when tapped, and no
                        // analytics click is recorded for it.
                        if(!TextUtils.isEmpty(authBean.url)){
                            //统计 --品牌认证点击
                            AnalyticAgent.cHomePageBrandCertification(view.getContext(), HomeBrandAuthAdapter.class.getSimpleName(), authBean.type);

                            //启动web
                            Intent intent = new Intent(mContext, FragmentRootActivity.class);
                            // FragmentRootActivity gets the fragment to load under the "fragment"
                            // key and the page address under "url".
                            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
                            intent.putExtra("url", authBean.url);
                            mContext.startActivity(intent);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, int position, int itemViewType) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }
}
