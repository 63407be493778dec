/*
 * Keeps a list of choice entities, tracks which ones are selected, and renders each as an
 * AHSelectedView row, in either single-select (style 1) or multi-select mode. A row tap goes
 * through onClick to singleChecked or multipleChecked, which flip the entity's isChecked flag and
 * update mSelectedDatas, the selection keyed by adapter position. The listener then receives the
 * current selection, and notifyDataSetChanged rebinds every row from the entities' flags. Call
 * setSelectStyle before setMaxSelectCount and setDatas, because both of those read mSelectStyle.
 */
package com.calbedor.uikit.selected;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.toast.AHUIToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 类说明：支持单选、多选Adapter
 *
 */
public class AHSelectedAdapter<T extends BaseChooseEntity> extends RecyclerView.Adapter<AHSelectedAdapter.SelectedViewHolder> implements View.OnClickListener {

    private Context mContext;
    private ArrayList<T> mDatas; // 数据源
    private ChooseListener mChooseListener; // 选中时数据回调监听
    /**
     * SparseArray keeps its keys sorted, so selected entities are held in ascending position
     * order, and its size is what the multi-select cap is checked against.
     */
    private SparseArray<T> mSelectedDatas = new SparseArray<>(); // 选中的数组
    /**
     * setSelectStyle(1) and setMaxSelectCount both force this to 1 in single-select mode.
     */
    private int mMaxSelectCount = 8;        // 最多可选中的个数
    @ColorRes
    private int mUncheckedColor = R.color.c_b2_955; // view未选中时的mText颜色
    @ColorRes
    private int mCheckedColor = R.color.c_a1_9100;  // view被选中时的mText颜色

    private int mUiStyle;                    // 单选、多选风格   图标在左边还是在在右边
    private int mSelectStyle;                    // 单选(1) or  多选
    /**
     * -1 means no single selection has been recorded yet; otherwise it is the key of the
     * previously tapped row in mSelectedDatas.
     */
    private int mLastPosition = -1;                // 记录单选时上次被点击的pos


    public AHSelectedAdapter(Context context) {
        mContext = context;
    }

    /**
     * @description 单选、多选时AHSingleOrMultipleView初始化
     *
     */
    private void changeUI(AHSelectedView view, boolean isChecked) {
        // Colours and style are applied before setChecked, because setChecked reads them to pick
        // the icon and the text colour.
        view.setUiStyle(mUiStyle);
        view.setCheckedColor(mUncheckedColor, mCheckedColor);
        view.setChecked(isChecked);
    }

    /**
     * @description 多选点击逻辑
     *
     */
    private void multipleChecked(AHSelectedView view, int pos) {
        // 多选
        final T t = mDatas.get(pos); // 遍历到当前pos的实体
        // The unchecking path makes no UI call and relies on the notifyDataSetChanged at the end
        // of onClick to redraw the row.
        if (t.isChecked) {
            // 点击的item是选中的，则改变为未选中状态，且从选中数组中移除
            t.isChecked = false;
            mSelectedDatas.remove(pos);
        } else {
            // 多选时设置了最多可选数，且当前被选中的项已经达到了最多可选数，不允许再次选中
            if (mSelectedDatas.size() >= mMaxSelectCount) {
                // At the cap the tap changes no state, but onClick still notifies the listener and
                // rebinds the rows.
                AHUIToast.makeNormalText(mContext, "最多可选择" + mMaxSelectCount + "项", 1);
                return;
            }
            // 未被选中的项且未达到最多可选则选中该项
            t.isChecked = true;
            // append is cheapest when pos is above every existing key; for a lower pos SparseArray
            // falls back to a sorted insert, so key order still holds.
            mSelectedDatas.append(pos, t);
            // 改变UI显示
            changeUI(view, t.isChecked);
        }
    }

    /**
     * @description 单选点击逻辑
     *
     */
    private void singleChecked(AHSelectedView view, int pos) {

        // 单选
        final T t = mDatas.get(pos); // 遍历到当前pos的实体

        // 取出上次选中的值，并置为非选中状态
        int position = mLastPosition == -1 ? pos : mLastPosition;
        // Example: row 2 is selected and row 5 is tapped, so mT is entity 2, which gets cleared
        // and removed while 5 is added. Tapping 5 again makes mT the same entity as t, so the
        // toggle leaves it unchecked and removes it, which deselects the row.
        final T mT = mSelectedDatas.get(position);
        t.isChecked = !t.isChecked; // 选中状态取反
        if (mT != null) {
            mT.isChecked = false;
            mSelectedDatas.remove(mLastPosition);
        }
        if (t.isChecked) {
            mSelectedDatas.append(pos, t);
            // 改变UI显示
            changeUI(view, t.isChecked);
        }
        // 记录上次选中的位置
        mLastPosition = pos;
    }

    /**
     * Returns 0 until setDatas has supplied a non-empty list.
     */
    @Override
    public int getItemCount() {
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size();
    }

    /**
     * @description 获取被选中的数组
     *
     */
    public List<BaseChooseEntity> getSelectedData() {
        // Values come out in ascending position order because SparseArray iterates by sorted key.
        List<BaseChooseEntity> data = new ArrayList<>();
        for (int j = 0; j < mSelectedDatas.size(); j++) {
            data.add(mSelectedDatas.valueAt(j));
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // 获取被点击的item项，及当前项的子类实例
        int pos = Integer.valueOf(String.valueOf(v.getTag()));
        // The tag is the position stored in onBindViewHolder; the view is cast because every row
        // is an AHSelectedView.
        final AHSelectedView view = (AHSelectedView) v;
        // 根据mSelectStyle，执行对应的单选或多选
        if (mSelectStyle == 1) {
            singleChecked(view, pos);
        } else {
            multipleChecked(view, pos);
        }
        // 返回监听
        if (mChooseListener != null) {
            // The listener gets the style together with a freshly built list, so later changes to
            // the selection do not alter a list it has already received.
            mChooseListener.onChooseDatas(mSelectStyle, getSelectedData());
        }
        // 刷新View
        notifyDataSetChanged();
    }

    /**
     * @description 设置选中颜色
     *
     */
    public void setCheckedColor(@ColorRes int UncheckedColor, @ColorRes int UniCheckedColor) {
        mUncheckedColor = UncheckedColor;
        mCheckedColor = UniCheckedColor;
    }

    /**
     * @description 设置选中回调监听
     *
     */
    public void setChooseListener(ChooseListener chooseListener) {
        mChooseListener = chooseListener;
    }

    /**
     * @description 设置数据源
     *
     */
    public void setDatas(List<T> datas) {
        // The entities are copied into an internal list, so later changes to the caller's list are
        // not seen, but the entity objects themselves are shared.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.clear(); // 清空上次数据
        mSelectedDatas.clear();
        mLastPosition = -1;

        // 将数据源保存一份
        mDatas.addAll(datas);

        // 将实际选中的值取出，用于初始化展示状态
        for (int i = 0; i < mDatas.size(); i++) {
            T t = mDatas.get(i);
            // 加入判断条件，装载超过最多可选时剩下的值保持未选中状态
            if (t.isChecked) {
                // Example: with a cap of 2 and entities 0, 1 and 3 flagged as checked, 0 and 1 are
                // selected and entity 3 has its own isChecked set to false.
                if (mMaxSelectCount == mSelectedDatas.size()) {
                    t.isChecked = false;
                } else {
                    mSelectedDatas.append(i, t); // 选中的值
                    // mLastPosition is recorded only if the style was already 1 when the data was
                    // loaded.
                    if (mSelectStyle == 1) { // 单选时记录选中的位置
                        mLastPosition = i;
                    }
                }
            }
        }
        // 刷新View展示
        notifyDataSetChanged();
    }

    /**
     * @description 设置最多可选中的个数
     *
     */
    public void setMaxSelectCount(int maxSelectCount) {
        // In single-select mode any requested count is replaced by 1.
        mMaxSelectCount = mSelectStyle == 1 ? 1 : maxSelectCount;
    }

    /**
     * @description 设置单选、多选，单选时最多可选中1个
     *
     */
    public void setSelectStyle(int selectStyle) {
        mSelectStyle = selectStyle;
        if (mSelectStyle == 1) {
            // Switching away from style 1 leaves the cap at 1 until setMaxSelectCount is called
            // again.
            mMaxSelectCount = 1;
        }
    }

    /**
     * @description 设置单选、多选风格样式
     *
     */
    public void setUiStyle(int uiStyle) {
        mUiStyle = uiStyle;
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, int position) {
        final T t = mDatas.get(position);
        holder.singleORMultipleView.setText(t.title);
        holder.singleORMultipleView.setUiStyle(mUiStyle);
        holder.singleORMultipleView.setCheckedColor(mUncheckedColor, mCheckedColor);
        holder.singleORMultipleView.setChecked(t.isChecked);
        // Each rebind refreshes the position tag that onClick parses, and registers this adapter
        // as the row's click handler.
        holder.singleORMultipleView.setTag(position);
        holder.singleORMultipleView.setOnClickListener(this);
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the layout must be an AHSelectedView, because the ViewHolder casts itemView
        // to it.
        return new AHSelectedAdapter.SelectedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.selected_list_item_view, parent, false));
    }


    static class SelectedViewHolder extends RecyclerView.ViewHolder {
        public AHSelectedView singleORMultipleView;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            singleORMultipleView = (AHSelectedView) itemView;
        }
    }
}
