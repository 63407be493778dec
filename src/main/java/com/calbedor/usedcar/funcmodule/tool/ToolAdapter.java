/*
 * Shows tool entries as icon-and-name cells and turns a tap into an Intent chosen by the entry's
 * name. onBindViewHolder fills each holder from its ToolBean, stores the bean as the holder's tag
 * and attaches one shared click listener, which later reads that tag back to decide where to go.
 * Before the activity starts, the click is reported to AnalyticAgent along with whether the
 * merchant app is installed. setData swaps the whole list and redraws every row.
 */
package com.calbedor.usedcar.funcmodule.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter<HViewHolder> {
    private Context context;
    /**
     * Public and may be null; getItemCount treats a null list as zero rows.
     */
    public List<ToolBean> items;

    public ToolAdapter(Context context, List<ToolBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * No bounds check; positions come from RecyclerView and so stay below getItemCount.
     */
    public ToolBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed only
        // so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item, parent, false);
        return new HViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        ToolBean toolBean = getItem(position);
        // A null entry binds nothing, so a recycled holder keeps whatever it showed last.
        if (toolBean != null) {
            // A null or empty imgurl falls back to the bundled drawable in imgResId.
            if (TextUtils.isEmpty(toolBean.imgurl))
                holder.helper.setImageResource(R.id.tool_item_iv, toolBean.imgResId);
            else
                holder.helper.setImageUrl(R.id.tool_item_iv, toolBean.imgurl);
            holder.helper.setText(R.id.tool_item_tv, toolBean.name);
            holder.setOnItemListener(onItemClickListener);
            // The click listener reads this tag, and without a ToolBean tag the click is ignored.
            holder.setTag(toolBean);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Deep link opened for the evaluation tool; its query carries a percent-encoded parameter and
     * is passed to Uri.parse as is.
     */
    private static final String TOOL_EVALUTE = "usedcar://scheme.carmarket.example/assess?param=%7B%22url%22%3A%22https%3A%2F%2Fm.carmarket.example%2Fpinggu%2F%3Ffromtype%3D1%26hideheadfoot%3D1%23pvareaid%3D103107%22%7D";

    /**
     * One listener serves every row; it ignores position and viewType and finds the bean through
     * the view's tag.
     */
    private OnItemListener onItemClickListener = new OnItemListener() {

        @Override
        public void onItemClick(View v, int position, int viewType) {
            if (v.getTag() != null && v.getTag() instanceof ToolBean) {
                ToolBean toolBean = (ToolBean) v.getTag();
                // Stays false except for merchant services, where it records whether that app is
                // installed; it is only passed to analytics.
                boolean isOpen = false;
                // The default target is FragmentRootActivity; branches either add extras to it or
                // replace it with an ACTION_VIEW intent.
                Intent intent = new Intent(context, FragmentRootActivity.class);
                // Entries are matched by their display name, so a server-provided bean with the
                // same name takes the same branch as the local one.
                if (ToolModel.NAME_EVALUATION.equals(toolBean.name)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TOOL_EVALUTE));
                } else if(ToolModel.NAME_LIMIT.equals(toolBean.name)) {
                    intent.putExtra("fragment",FragmentRootActivity.LoadFragment.LIMITMOVE);
                } else if (ToolModel.NAME_MERCHANT_SERVICES.equals(toolBean.name)) {
                    // Installed: open the bean's url (for the local bean, the app's scheme URL);
                    // otherwise open the download page.
                    isOpen = isAvilible(context, ToolModel.PACKAGE_MERCHANT_SERICES);
                    Uri uri;
                    if (isOpen)
                        uri = Uri.parse(toolBean.url);
                    else
                        uri = Uri.parse(ToolModel.URL_MERCHANT_SERVICES_DOWNLOAD);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else {
                    // Every other name, server tools included, opens the in-app web page with the
                    // url and the whole bean as extras.
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ToolWeb);
                    intent.putExtra("url", toolBean.url);
                    intent.putExtra("apptool", toolBean);
                }
                AnalyticAgent.cEvaluateAppTool(context, ToolAdapter.this.getClass().getSimpleName(), toolBean, isOpen);
                context.startActivity(intent);
            }

        }

        @Override
        public boolean onItemLongClick(View view, int position, int itemViewType) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

    /**
     * Case-insensitive linear scan over all installed packages; a null package manager or a null
     * or empty package list counts as not installed.
     */
    private boolean isAvilible(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null)
            return false;
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo == null || pinfo.size() == 0)
            return false;
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(str))
                return true;
        }
        return false;
    }

    /**
     * Keeps the given list by reference and redraws all rows; null shows an empty grid.
     */
    public void setData(List<ToolBean> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
