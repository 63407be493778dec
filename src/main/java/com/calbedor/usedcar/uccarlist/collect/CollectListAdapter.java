/*
 * Renders a car list for a RecyclerView and takes its data from the MVC helper through
 * IDataAdapter. A non-empty list gives one car row per item. An empty list gives a single no-data
 * row whose button calls the retry listener, and before any data arrives there are no rows.
 * Tapping a car row reports the click to analytics and then opens the car detail page.
 */
package com.calbedor.usedcar.uccarlist.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.databinding.ItemCollectListNodataBinding;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CarItemListener<AbsCarViewHolder>, IDataAdapter {

    /**
     * 车辆信息
     **/
    public static final int TYPE_CAR = 0;
    /**
     * 无车源
     **/
    public static final int TYPE_NODATA = 2;

    private Context context;

    /**
     * Stays null until the first updateList call. getItemCount, getItemViewType and isEmpty each
     * tell this state apart from an empty list.
     */
    private List<CarInfoBean> carList = null;

    private CollectListView.OnRetryListener listener;

    public CollectListAdapter(Context context, CollectListView.OnRetryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_CAR:
                return CarViewHolder.create(context, viewGroup, this);
            case TYPE_NODATA:
                return NoDataViewHolder2.create(context, viewGroup, listener);
            default:
                return CarViewHolder.create(context, viewGroup, this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only car rows are bound; the no-data row needs no data and keeps the button listener set
        // when it was created.
        if (getItemViewType(position) == TYPE_CAR)
            CarViewHolder.bind((CarViewHolder) holder, carList.get(position), true, false, false, position, null, 0);
    }

    @Override
    public void onItemClick2(AbsCarViewHolder viewHolder, CarInfoBean bean, int position) {
        BuyCarStatistics.trackCollectCarClick(context, getClass().getSimpleName(), bean, position);
        CarDetailRouter.openCarDetail(viewHolder.itemView.getContext(), bean);
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list every position is the no-data row. Otherwise every position
        // below getItemCount, from 0 to size minus 1, passes the size check and is a car row.
        if (carList == null || carList.isEmpty())
            return TYPE_NODATA;
        else if (position <= carList.size())
            return TYPE_CAR;
        else
            return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and an empty list gives 1 row for the no-data view. A list of
        // 24 gives 24 rows.
        if (carList == null)
            return 0;
        if (carList.isEmpty())
            return 1;
        else
            return carList.size();
    }

    //列表数据项相加
    public void updateList(List<CarInfoBean> list, boolean addAtFirst) {
        // With addAtFirst true the list is replaced, otherwise it is appended to. Holding 24 cars,
        // a call with 24 more and false leaves 48, while a call with 3 and true leaves 3. A null
        // list adds nothing, so a replacing call with null empties the list and shows the no-data
        // row.
        if (carList == null)
            carList = new ArrayList<>();
        if (addAtFirst)
            carList.clear();
        if (list != null)
            carList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataChanged(Object data, boolean dataListIsNull) {
        // dataListIsNull is passed on as addAtFirst, so true clears the list before the new data
        // is added.
        updateList((List) data, dataListIsNull);
    }

    @Override
    public Object getData() {
        return getList();
    }

    public List<CarInfoBean> getList() {
        return carList;
    }

    @Override
    public boolean isEmpty() {
        // Returns true only before the first updateList call; an empty list counts as not empty
        // here.
        return carList == null;
    }

    private static class NoDataViewHolder2 extends RecyclerView.ViewHolder {
        public ItemCollectListNodataBinding binding;
        public Context context;

        public NoDataViewHolder2(Context context, ItemCollectListNodataBinding binding) {
            super(binding.getRoot());
            this.context = context;
            this.binding = binding;
        }

        /**
         * Inflates the no-data row and wires its OK button to the retry listener; with a null
         * listener the click does nothing.
         */
        public static NoDataViewHolder2 create(Context context, ViewGroup parent, final CollectListView.OnRetryListener l) {
            ItemCollectListNodataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_collect_list_nodata, parent, false);
            binding.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) {
                        l.onRetry();
                    }
                }
            });
            return new NoDataViewHolder2(context, binding);
        }
    }
}
