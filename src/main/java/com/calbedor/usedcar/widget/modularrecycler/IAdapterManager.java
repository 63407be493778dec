package com.calbedor.usedcar.widget.modularrecycler;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * HAdapter item 管理，管理类型和OnBindViewHolder和OnCreateViewHolder
 */

public interface IAdapterManager<DATAS> {

    /**
     * Creates the holder for the given viewType; must never return null.
     */
    @NonNull
    HViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Receives the whole data set and a position, not the single item at that position.
     */
    void onBindViewHolder(@NonNull DATAS datas, int position, @NonNull HViewHolder holder);

    /**
     * Chooses the view type for the item at position among the registered item adapters.
     */
    int getItemViewType(@NonNull DATAS datas, int position);

    /**
     * 添加新的Adapter
     *
     * @param itemAdapter
     * @return current manager
     */
    IAdapterManager<DATAS> add(@NonNull IHItemAdapter<DATAS> itemAdapter);

    /**
     * 移除viewType对应的Adapter
     *
     * @param viewType
     * @return current manager
     */
    IAdapterManager<DATAS> remove(int viewType);

    /**
     * 移除相同类型的Adapter
     *
     * @param itemAdapter 已注册的Adapter
     * @return current manager
     */
    IAdapterManager<DATAS> remove(@NonNull IHItemAdapter<DATAS> itemAdapter);
}
