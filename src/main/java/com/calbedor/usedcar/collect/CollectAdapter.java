/*
 * Feeds a RecyclerView from a list of CarInfoBean items, choosing each row's layout from the view
 * type its bean reports. An empty list is shown as one no-data row, and type -1 rows are an edit
 * bar whose bean is cast to EditCollectBean. onCreateViewHolder, onBindViewHolder and
 * getItemViewType share these type numbers, so a new row type must be added to all three.
 * Listeners are handed to holders only when the holders are created, so the setters should run
 * before the list is first shown.
 */
package com.calbedor.usedcar.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.viewholder.MoreViewHolder;
import com.calbedor.usedcar.databinding.ItemCollectListNodataBinding;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.OnItemLongClickListener;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CarInfoBean> items;
    /**
     * Passed into every car row holder at creation, together with moreHolderFactory as the
     * long-click listener.
     */
    private com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener<CarViewHolder> carHolderFactory;
    private OnItemLongClickListener<CarViewHolder> moreHolderFactory;

    private EditListener editListener;

    private View.OnClickListener noDataClickListener;
    private Context context;

    public CollectAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, and the whole view is refreshed; later changes to
     * the same list appear only after another notify call.
     */
    public void setItems(List<CarInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case -1://编辑栏
                holder = EditViewHolder.create(context, parent, editListener);
                break;
            case 102://没有数据
                holder = NoDataViewHolder2.create(context, parent, noDataClickListener);
                break;
            case 104://加载更多
                holder = MoreViewHolder.create(context, parent);
                break;
            // Any other type, including 0 for a null item, builds a car row.
            default://车源
                holder = CarViewHolder.createWithLongClick(context, parent, carHolderFactory, moreHolderFactory);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the same type numbers as onCreateViewHolder, so the holder casts
        // below match the holders built there.
        int type = getItemViewType(position);
        if (type == -1) {
            EditCollectBean editCollectBean = (EditCollectBean) items.get(position);
            EditViewHolder.bind(((EditViewHolder) holder), editCollectBean);
        } else if (type == 102)
            ;
        else if (type == 104) {
            // Load-more rows always show the loading text, with the row position passed to the
            // holder.
            MoreViewHolder.setTextRes(((MoreViewHolder) holder), R.string.loadMore_loading, position);
        } else {
            CarViewHolder.bind(((CarViewHolder) holder), items.get(position), true, false, false, position, null, 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list getItemCount reports one row, and this maps that row to the no-data
        // type 102 instead of reading the list.
        if (items.isEmpty() && position == 0) {
            return 102;
        }
        // Otherwise the type comes from the item itself, so each bean decides whether its row is
        // an edit bar, a load-more row or a car.
        CarInfoBean item = getItem(position);
        if (item != null) {
            return item.getViewType();
        }
        return 0;
    }

    private CarInfoBean getItem(int position) {
        CarInfoBean item = null;
        if (items != null) {
            item = items.get(position);
        }
        return item;
    }

    @Override
    public int getItemCount() {
        // An empty or null list reports one row so the no-data view appears; otherwise there is
        // one row per item.
        return items == null || items.isEmpty() ? 1 : items.size();
    }

    private static class NoDataViewHolder2 extends RecyclerView.ViewHolder {
        public ItemCollectListNodataBinding binding;
        public Context context;

        public NoDataViewHolder2(Context context, ItemCollectListNodataBinding binding) {
            super(binding.getRoot());
            this.context = context;
            this.binding = binding;
        }

        public static NoDataViewHolder2 create(final Context context, ViewGroup parent, final View.OnClickListener clickListener) {
            ItemCollectListNodataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_collect_list_nodata, parent, false);
            // The listener is captured at creation, so setNoDataClickListener must come before
            // this holder is made; a null listener makes the button do nothing.
            binding.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            return new NoDataViewHolder2(context, binding);
        }
    }

    /**
     * Row showing a count text and a toggle labelled 取消 while editing and 编辑 otherwise.
     */
    private static class EditViewHolder extends RecyclerView.ViewHolder {

        private TextView numberView;
        private TextView editView;
        private EditListener listener;

        public EditViewHolder(View itemView, EditListener listener) {
            super(itemView);
            this.listener = listener;
            this.numberView = (TextView) itemView.findViewById(R.id.item_cle_number);
            this.editView = (TextView) itemView.findViewById(R.id.item_cle_edit);
        }

        public static EditViewHolder create(Context context, ViewGroup parent, EditListener listener) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_collect_list_edit, parent, false);
            return new EditViewHolder(layout, listener);
        }

        public static void bind(@NonNull final EditViewHolder holder, final EditCollectBean bean) {
            // A missing view or a null bean skips binding, leaving the row's previous text.
            if (holder != null && holder.editView != null && holder.numberView != null && bean != null) {
                holder.numberView.setText(bean.collectNumberText);
                holder.editView.setText(bean.isItemEditing ? "取消" : "编辑");
                holder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.listener != null) {
                            // Passes the editing state as it was at bind time; the holder itself
                            // changes no state.
                            holder.listener.onEditClick(bean.isItemEditing);
                        }
                    }
                });
            }
        }
    }


    public void setCarHolderFactory(com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener<CarViewHolder> carHolderFactory) {
        this.carHolderFactory = carHolderFactory;
    }

    public void setMoreHolderFactory(OnItemLongClickListener<CarViewHolder> moreHolderFactory) {
        this.moreHolderFactory = moreHolderFactory;
    }

    public void setNoDataClickListener(View.OnClickListener noDataClickListener) {
        this.noDataClickListener = noDataClickListener;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Reports taps on the edit toggle, along with whether editing was on when the row was bound.
     */
    public interface EditListener {
        void onEditClick(boolean isEditing);
    }
}
