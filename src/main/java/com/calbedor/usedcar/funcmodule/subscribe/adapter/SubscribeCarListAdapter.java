/*
 * Feeds the subscribed-car list from carList with three view types: 0 for car rows, 102 for the
 * empty-state placeholder, and 104 for a load-more footer. The footer is a synthetic CarInfoBean
 * appended to the list. setData replaces the contents, forces every incoming bean to type 0, and
 * switches the CarRecyclerView's up-pull on or off. It then appends the footer when more data
 * exists and refreshes the whole list. Listeners are passed to view holders when they are created,
 * so they must be set before the first layout.
 */
package com.calbedor.usedcar.funcmodule.subscribe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.viewholder.MoreViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.funcmodule.subscribe.viewholder.SubscribeNoDataViewHolder;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SubscribeCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CarItemListener<CarViewHolder> carCallback;
    private View.OnClickListener noDataClickListener;
    private View.OnClickListener clickListener;
    private Context context;
    private CarRecyclerView recyclerView;
    private boolean useCompactStyle = false;
    private List<CarInfoBean> carList = new ArrayList<>();

    public SubscribeCarListAdapter(Context context, CarRecyclerView carRecyclerView) {
        this.context = context;
        this.recyclerView = carRecyclerView;
    }

    /**
     * Delegates to the CarRecyclerView to end its up-pull loading state, and does nothing when no
     * view was given.
     */
    public void finishRefresh() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.resetUpPullLoading();
    }

    public void setPullEnabled(boolean enabled) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.stopRefresh(enabled);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 104 builds the load-more footer and 102 the placeholder, and any other type, including
        // 0, builds a car row with carCallback.
        switch (viewType) {
            case 104:
                return MoreViewHolder.create(context, parent);
            case 102:
                return SubscribeNoDataViewHolder.create(context,noDataClickListener, parent);
            default:
                return CarViewHolder.create(context, parent, carCallback);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 104:
                MoreViewHolder.setTextRes((MoreViewHolder) holder, R.string.loadMore_loading, position);
                break;
            case 102:
                SubscribeNoDataViewHolder.bindText((SubscribeNoDataViewHolder) holder, position);
                break;
            default:
                CarViewHolder.bind((CarViewHolder) holder, carList.get(position), useCompactStyle,
                        false, false, position, null, 0);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, getItemCount reports 1, and that single position becomes the
        // placeholder. Otherwise the bean's own view type is used, and a null entry counts as a
        // car row.
        if (carList.isEmpty() && position == 0) {
            return 102;
        }
        CarInfoBean info = getItem(position);
        if (info != null) {
            return info.getViewType();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Always reports at least one row, so the placeholder has a slot when there is no data.
        if (carList == null || carList.isEmpty()) {
            return 1;
        }
        return carList.size();
    }

    public CarInfoBean getItem(int position) {
        if (carList != null) {
            return carList.get(position);
        }
        return null;
    }

    public List<CarInfoBean> getCarList() {
        return carList;
    }

    /**
     * The footer is skipped for an empty list, so an empty result shows only the placeholder.
     */
    private void appendMoreItem() {
        if (carList == null || carList.isEmpty()) {
            return;
        }
        CarInfoBean carInfoBean = new CarInfoBean();
        carInfoBean.setViewType(104);
        carList.add(carInfoBean);
    }

    public void setData(List<CarInfoBean> dataList, boolean hadMoreData) {
        if (recyclerView == null) {
            return;
        }
        // Up-pull follows hadMoreData before the list is rebuilt, and a missing recyclerView
        // leaves the existing data untouched.
        recyclerView.setEnabledUpPull(hadMoreData);
        carList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            carList.addAll(dataList);
            for (int i = 0; i < carList.size(); i++) {
                CarInfoBean bean = carList.get(i);
                if (bean != null) {
                    // Resets every non-null bean to type 0, so a bean carrying another type, such
                    // as 104, is still drawn as a car row. For example, 20 beans with hadMoreData
                    // true become 21 items with the footer last.
                    bean.setViewType(0);
                }
            }
        }
        if (hadMoreData) {
            appendMoreItem();
        }
        notifyDataSetChanged();
    }

    /**
     * Searches from the end and removes only the last footer found. It does not call
     * notifyDataSetChanged, so the caller must refresh.
     */
    private void removeMoreItem() {
        if (carList.isEmpty()) {
            return;
        }
        for (int i = carList.size() - 1; i >= 0; i--) {
            CarInfoBean item = carList.get(i);
            if (item != null && 104 == item.getViewType()) {
                carList.remove(i);
                break;
            }
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCarCallback(CarItemListener<CarViewHolder> carCallback) {
        this.carCallback = carCallback;
    }

    public void setNoDataClickListener(View.OnClickListener noDataClickListener) {
        this.noDataClickListener = noDataClickListener;
    }
}
