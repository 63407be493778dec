/*
 * Builds the tool page: a title bar without a back button over a three-column grid driven by
 * ToolAdapter. The constructor inflates the layout; initView finds the views and creates the
 * adapter with an empty list. setData forwards new lists to the adapter and does nothing until
 * initView has created it.
 */
package com.calbedor.usedcar.funcmodule.tool;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.widget.modularrecycler.decoration.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ToolView extends BaseView {

    private Context mContext;

    public ToolView(Context context) {
        mContext = context;
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.tool, null);
    }


    @Override
    protected View getRootView() {
        return rootView;
    }

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private ToolAdapter mToolAdapter;
    /**
     * Starts empty, so the grid stays blank until setData supplies tools.
     */
    private List<ToolBean> items = new ArrayList<>();

    @Override
    protected void initView() {
        mTitleBar = (TitleBar)findView(R.id.titlebar);
        mTitleBar.setTitleText(R.string.tool);
        mTitleBar.setBackVisibility(View.GONE);

        mRecyclerView = (RecyclerView)findView(R.id.tool_recycler);
        // Three columns; for example, 8 tools fill three rows of 3, 3 and 2.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext,3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration.Builder(mContext).build());
        mToolAdapter = new ToolAdapter(mContext,items);
        mRecyclerView.setAdapter(mToolAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Before initView runs, mToolAdapter is null and the list is dropped.
     */
    public void setData(List<ToolBean> items) {
        if(mToolAdapter != null){
            mToolAdapter.setData(items);
        }
    }
}
