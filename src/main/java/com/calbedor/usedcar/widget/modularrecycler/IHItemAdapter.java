/*
 * Defines one row type of a modular list adapter: it says which rows it handles, its view type,
 * and creates and binds their holders.
 */
package com.calbedor.usedcar.widget.modularrecycler;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

//TODO: nullable 处理
public interface IHItemAdapter<DATAS> {

    @NonNull
    HViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(@NonNull DATAS datas, int position, @NonNull HViewHolder holder);

    /**
     * Tests the whole data set at a position, so a row's type can depend on neighbouring items.
     */
    boolean isForViewType(@NonNull DATAS datas, int position);

    int getItemViewType();
}
