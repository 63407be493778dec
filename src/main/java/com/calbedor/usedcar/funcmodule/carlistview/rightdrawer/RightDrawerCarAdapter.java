/*
 * RecyclerView adapter over one flat CarInfoBean list in which each item's viewType chooses the
 * row: 0 for a car, 102 for the no-data placeholder and 104 for the load-more footer. setData
 * replaces the list and appendData removes the footer before adding items, and both add a footer
 * again when load-more is enabled. Both also pass the up-pull state to the CarRecyclerView, and
 * finishRefresh and setPullEnabled forward the pull state the same way.
 */
package com.calbedor.usedcar.funcmodule.carlistview.rightdrawer;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.viewholder.MoreViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RightDrawerCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private CarRecyclerView recyclerView;

    /**
     * Mixes the caller's beans with synthetic CarInfoBean items built only to mark the placeholder
     * and the footer.
     */
    private List<CarInfoBean> data = new ArrayList<>();

    /**
     * Handed to each car holder only when it is created, so it has to be set before the first rows
     * are inflated.
     */
    private CarItemListener<RightDrawerCarViewHolder> viewHolderListener;

    public RightDrawerCarAdapter(Context context, CarRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Ends the list's up-pull loading state after a load-more request finishes.
     */
    public void finishRefresh() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.resetUpPullLoading();
    }

    /**
     * Passes the flag to stopRefresh on the list.
     */
    public void setPullEnabled(boolean enablePull) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.stopRefresh(enablePull);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 102 and 104 get the placeholder and footer holders; any other type, including 0, gets a
        // car row with the click listener.
        switch (viewType) {
            case 102:   // 无数据
                return RightDrawerCarNoDataViewHolder.create(context, parent);
            case 104:   // 加载更多
                return MoreViewHolder.create(context, parent);
            default:
                return RightDrawerCarViewHolder.create(context, parent, viewHolderListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // The placeholder has nothing to bind.
            case 102:
                break;
            case 104:
                MoreViewHolder.setTextRes((MoreViewHolder) holder, R.string.loadMore_loading, position);
                break;
            default:
                // Car rows are always bound with isFromAdvert false.
                RightDrawerCarViewHolder.bind((RightDrawerCarViewHolder) holder, data.get(position),
                        false, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getCarInfo does no range check, so position must lie within data.
        CarInfoBean carInfo = getCarInfo(position);
        if (carInfo != null) {
            return carInfo.getViewType();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public CarInfoBean getCarInfo(int position) {
        return data != null ? data.get(position) : null;
    }

    /**
     * Does nothing on an empty list, so a footer never appears alone.
     */
    private void appendLoadMoreItem() {
        if (data == null || data.isEmpty()) {
            return;
        }
        CarInfoBean item = new CarInfoBean();
        item.setViewType(104);
        data.add(item);
    }

    public void setData(List<CarInfoBean> list, boolean enableLoadMore) {
        if (recyclerView == null) {
            return;
        }
        // 设置是否可以上啦加载
        recyclerView.setEnabledUpPull(enableLoadMore);

        // Null items are skipped and every real item's viewType is set to 0 on the caller's own
        // bean before it is added.
        data.clear();
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CarInfoBean item = list.get(i);
                if (item != null) {
                    item.setViewType(0);
                    data.add(item);
                }
            }
            // The footer is added only when the list had items and more pages exist.
            if (enableLoadMore) {
                appendLoadMoreItem();
            }
        } else {     // 数据为空
            // An empty or null list becomes a single 102 placeholder, and enableLoadMore adds no
            // footer in this case.
            CarInfoBean item = new CarInfoBean();
            item.setViewType(102);
            data.add(item);
        }
        notifyDataSetChanged();
        // A replaced list always starts from the top.
        recyclerView.scrollToTop();
    }

    /**
     * A null or empty list is accepted and only refreshes the footer; for example [A, B, footer]
     * plus [C] with enableLoadMore false becomes [A, B, C].
     */
    public void appendData(List<CarInfoBean> list, boolean enableLoadMore) {
        if (recyclerView != null) {
            recyclerView.setEnabledUpPull(enableLoadMore);
        }

        // 先删除加载更多条目
        removeLoadMoreItem();

        if (list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CarInfoBean item = list.get(i);
                if (item != null) {
                    item.setViewType(0);
                    data.add(item);
                }
            }
        }

        // When data is still empty appendLoadMoreItem adds nothing.
        if (enableLoadMore) {
            appendLoadMoreItem();
        }
        notifyDataSetChanged();
    }

    private void removeLoadMoreItem() {
        if (data.isEmpty()) {
            return;
        }

        // Scans from the end because the footer is kept last, and removes only the first footer
        // found.
        for (int i = data.size() - 1; i >= 0; i--) {
            CarInfoBean item = data.get(i);
            if (item != null && 104 == item.getViewType()) {
                data.remove(i);
                return;
            }
        }
    }

    public void setViewHolderListener(CarItemListener<RightDrawerCarViewHolder> viewHolderListener) {
        this.viewHolderListener = viewHolderListener;
    }
}
