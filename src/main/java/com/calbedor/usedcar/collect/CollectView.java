/*
 * Builds the favorites list UI: it inflates a layout, places a pull-to-refresh CarRecyclerView
 * backed by a CollectAdapter inside it, and forwards refresh, load-more, click, long-press, home,
 * clear and delete actions to the CollectActionListener. showCars copies the caller's cars into
 * carItems as data rows (viewType 0), puts a header row first (an EditCollectBean with viewType -1
 * carrying the count and edit flag), and adds a footer row (viewType 104) when more pages exist.
 * The header's edit listener toggles edit mode, which shows a bottom bar with select-all,
 * clear-invalid and delete. Selection lives in each bean's isItemSelected and is gathered into
 * selectedCars by updateDeleteButton.
 */
package com.calbedor.usedcar.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.OnItemLongClickListener;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的view
 * getView返回rootView
 */
public class CollectView extends BaseCarView {

    // 车辆列表
    private List<CarInfoBean> carItems = new ArrayList<>();

    /**
     * Rebuilt by each call to updateDeleteButton. The same list instance is passed to
     * onDeleteSelected, so it holds the selection as of the last recount.
     */
    private ArrayList<CarInfoBean> selectedCars = new ArrayList<>();

    private View rootView;
    private CarRecyclerView recyclerView;
    private RelativeLayout bottomLayout;
    private ImageView selectAllIcon;
    private TextView clearAll, selectAll, deleteButton;

    private RelativeLayout contentLayout;

    private boolean isEditing;
    /**
     * Set by the server count or by showCars finding an expired row. It changes the clear label
     * only when setHasInvalidCars or setNormalMode runs.
     */
    private boolean hasInvalidCars;
    private CollectAdapter adapter;
    private CollectActionListener actionListener;

    public CollectView(Context context, CollectActionListener listener) {
        this.context = context;
        actionListener = listener;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_collect, null);
        //包含 recyclerView的layout
        contentLayout = rootView.findViewById(R.id.view_collect_content);
        //底部layout
        bottomLayout = rootView.findViewById(R.id.view_collect_bottom);
        //全选图片
        selectAllIcon = rootView.findViewById(R.id.view_collect_img_select);
        //全选标签
        selectAll = rootView.findViewById(R.id.view_collect_text_all);
        //清理失效标签
        clearAll = rootView.findViewById(R.id.view_collect_text_clear);
        //删除标签
        deleteButton = rootView.findViewById(R.id.view_collect_text_delete);
        // The recycler is built in code and added to the content layout rather than inflated.
        recyclerView = new CarRecyclerView(this.context);
        adapter = new CollectAdapter(this.context);
        //内容layout包含recyclerView
        contentLayout.addView(recyclerView);

        // Needs every view and the adapter created above, since it wires listeners onto them.
        initListeners();
    }

    /**
     * 返回view
     *
     * @return 返回rootView
     */
    @Override
    protected View getView() {
        return rootView;
    }

    /**
     * 设置监听
     */
    @Override
    protected void initListeners() {
        // The bar starts hidden because the view starts outside edit mode.
        bottomLayout.setVisibility(View.GONE);
        selectAllIcon.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        clearAll.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        recyclerView.setAdapter(adapter);
        // Pull-up starts enabled; showCars later enables it only while another page exists.
        recyclerView.setEnabledUpPull(true);
        //刷新
        recyclerView.setEnabledDownPull(true);
        //下拉监听
        recyclerView.setOnDownPullListener(new CarRecyclerView.OnDownPullListener() {
            @Override
            public void onRefresh() {
                if (actionListener != null) {
                    actionListener.onRefresh();
                }
            }
        });
        //上拉监听
        recyclerView.setOnUpPullListener(new CarRecyclerView.OnUpPullListener() {
            @Override
            public void onLoadMore() {
                if (actionListener != null) {
                    actionListener.onLoadMore();
                }
            }
        });

        //车源item --> 长按
        adapter.setMoreHolderFactory(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, CarInfoBean carInfo, int position) {
                // In edit mode a long press is ignored and not consumed.
                if (isEditing) {
                    return false;
                }
                return actionListener != null && actionListener.onCarLongClick(v, carInfo, position);
            }
        });

        //车源item --> 点击
        adapter.setCarHolderFactory(new CarItemListener<CarViewHolder>() {
            @Override
            public void onItemClick2(CarViewHolder holder, CarInfoBean carInfo, int position) {
                //车源item --> 编辑状态 点击车源逻辑
                if (carInfo.isItemEditing) {
                    carInfo.isItemSelected = !carInfo.isItemSelected;
                    updateSelectAllState();
                    updateDeleteButton();
                    adapter.notifyDataSetChanged();
                }
                //车源item --> 非编辑状态点击车源逻辑
                else {
                    if (actionListener != null) {
                        actionListener.onCarClick(carInfo, position);
                    }
                }
            }
        });

        adapter.setNoDataClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onHomeClick(v);
                }
            }
        });

        adapter.setEditListener(new CollectAdapter.EditListener() {
            @Override
            public void onEditClick(boolean isCancel) {
                // isCancel true leaves edit mode and false enters it; the listener is then told
                // the new state.
                setNormalMode(isCancel);
                if (actionListener != null) {
                    actionListener.onEditModeChanged(isEditing);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The select-all icon and its label share one handler: toggle the icon, apply that state
        // to every row, then recount.
        switch (v.getId()) {
            case R.id.view_collect_img_select:
            case R.id.view_collect_text_all:
                //全选图片 - 按钮点击逻辑
                selectAllIcon.setSelected(!selectAllIcon.isSelected());
                //设置所有的条目选择状态
                applySelectAll();
                //刷新底部按钮
                updateDeleteButton();
                break;

            case R.id.view_collect_text_clear:
                if (actionListener != null) {
                    actionListener.onClearInvalid();
                }
                break;

            case R.id.view_collect_text_delete:
                if (actionListener != null) {
                    // Passes the selection as gathered by the most recent updateDeleteButton.
                    actionListener.onDeleteSelected(selectedCars);
                }
                break;
        }
    }

    /**
     * 设置是否有 失效车源
     */
    public void setHasInvalidCars(boolean hasInvalidCars) {
        this.hasInvalidCars = hasInvalidCars;
        //清理失效标签
        clearAll.setVisibility(hasInvalidCars ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示车源需要的参数
     */
    public void showCars(List<CarInfoBean> cars, int pageNo, int pageCount, int totalCount) {
        if (recyclerView == null || adapter == null) {
            return;
        }


        // For example, pageNo 2 of 3 gives true; at pageNo 3 pull-up is disabled and no footer row
        // is added.
        boolean hasNextPage = pageNo < pageCount;
        //上拉加载逻辑
        recyclerView.setEnabledUpPull(hasNextPage);


        // Rebuilt from scratch on each call, which drops the old header and footer rows. The beans
        // themselves are the caller's objects, so changes to them are seen through carList too.
        carItems.clear();
        if (cars != null && !cars.isEmpty()) {
            //添加车源到 内部list
            carItems.addAll(cars);

            //设置车源车辆信息
            for (int i = 0; i < carItems.size(); i++) {
                CarInfoBean carInfoBean = carItems.get(i);
                if (null != carInfoBean) {
                    //设置车源的viewType
                    carInfoBean.setViewType(0);
                    // Applies the current edit flag. While editing with select-all on, newly
                    // loaded rows arrive already selected.
                    updateItemState(carInfoBean);

                    // Only ever turns the flag on; clearing it is left to setHasInvalidCars.
                    if (!hasInvalidCars && carInfoBean.isovertime == 1) {
                        hasInvalidCars = true;
                    }
                }
            }

            // Scrolls to the top only when page 1 has data.
            if (pageNo == 1) {
                recyclerView.getRecyclerView().smoothScrollToPosition(0);
            }
        }
        //显示数量 - 内部list
        if (carItems.size() > 0) {
            EditCollectBean main = new EditCollectBean();
            //设置类型为 主view
            main.setViewType(-1);
            main.isItemEditing = isEditing;
            main.collectNumberText = "已关注" + totalCount + "辆车";
            carItems.add(0, main);
        }
        // Added after the header is inserted, so the footer is always the last row.
        if (hasNextPage) {
            addFooterItem();
        }
        //设置车辆列表数据 - 内部数据
        adapter.setItems(carItems);

        // New rows may already be selected, so the delete count is refreshed.
        if (isEditing) {
            updateDeleteButton();
        }
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        setNormalMode(true);
    }


    /**
     * 设置界面状态
     */
    private void setNormalMode(boolean isCancel) {
        // Pull-down refresh is disabled while editing.
        isEditing = !isCancel;
        //是否下拉刷新
        recyclerView.setEnabledDownPull(isCancel);
        bottomLayout.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        //刷新编辑状态
        refreshEditState();
        updateDeleteButton();
        //刷新清理按钮显示
        setHasInvalidCars(hasInvalidCars);

        // Reserves 49dp under the content while the bottom bar is shown and removes it when the
        // bar is hidden.
        if (isEditing) {
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams())
                    .bottomMargin = DeviceUtil.dpToPx(context, 49);
        } else {
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams())
                    .bottomMargin = 0;
        }
    }

    /**
     * 全选 源选择 点击全选的状态
     */
    private void applySelectAll() {
        // Marks every row, header and footer included; the counting methods look only at viewType
        // 0.
        if (null == carItems || carItems.size() == 0) {
            return;
        }
        //遍历车源
        for (CarInfoBean carInfo : carItems) {
            if (null != carInfo) {
                //设置是否选择状态
                carInfo.isItemSelected = selectAllIcon.isSelected();
            }
        }
        //刷新数据
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新编辑的状态
     */
    private void refreshEditState() {
        if (null == carItems || carItems.size() == 0) {
            return;
        }
        //更新所有车源的编辑状态
        for (CarInfoBean carInfo : carItems) {
            if (null != carInfo) {
                updateItemState(carInfo);
            }
        }
        //通知数据更新
        adapter.notifyDataSetChanged();
    }


    /**
     * Leaving edit mode clears the row's selection and the select-all icon. In edit mode the row
     * can only gain a selection, when select-all is on, and is never cleared here.
     */
    private void updateItemState(CarInfoBean carInfo) {
        //更新编辑状态
        carInfo.isItemEditing = isEditing;
        if (isEditing) {
            if (selectAllIcon.isSelected()) {
                //更新是否选择状态
                carInfo.isItemSelected = true;
            }
            return;
        }
        //更新是否选择状态
        carInfo.isItemSelected = false;
        selectAllIcon.setSelected(false);
    }

    /**
     * 更新选择所有 的状态
     */
    private void updateSelectAllState() {
        // select-all stays checked only if no data row (viewType 0) is left unselected.
        if (null == carItems || carItems.size() == 0) {
            return;
        }
        //是否全部选择
        boolean isSelectAll = true;
        //遍历所有车辆
        for (int i = 0; i < carItems.size(); i++) {
            CarInfoBean carInfo = carItems.get(i);
            if (null != carInfo && carInfo.getViewType() == 0
                    && !carInfo.isItemSelected) {
                isSelectAll = false;
                break;
            }
        }
        //更新是否选择
        selectAllIcon.setSelected(isSelectAll);
    }

    /**
     * 更新删除按钮的状态
     */
    private void updateDeleteButton() {
        // With no rows, selectedCars and the button keep their previous state.
        if (null == carItems || carItems.size() == 0) {
            return;
        }

        selectedCars.clear();
        int selectedCount = 0;
        for (int i = 0; i < carItems.size(); i++) {
            CarInfoBean carInfo = carItems.get(i);
            // Only selected data rows count. For example, 3 selected out of 5 enable the button
            // with the active background and label it 删除(3); 0 disables it.
            if (null != carInfo && carInfo.getViewType() == 0 && carInfo.isItemSelected) {
                selectedCount++;
                selectedCars.add(carInfo);
            }
        }
        if (selectedCount == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundResource(R.color.aColorGray5);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setBackgroundResource(R.color.aColorOriange);
        }
        //底部显示删除按钮
        deleteButton.setText("删除" + "(" + selectedCount + ")");
    }

    /**
     * 完成加载更多
     */
    public void finishRefreshing() {
        if (recyclerView == null) {
            return;
        }
        // Ends the pull-up loading state so another load-more can fire.
        recyclerView.resetUpPullLoading();
    }

    /**
     * 设置加载状态
     *
     * @param isDown 下拉状态
     */
    public void setLoadingState(boolean isDown) {
        if (recyclerView == null) {
            return;
        }
        // Passed straight to the recycler's stopRefresh; the fragment always passes true.
        recyclerView.stopRefresh(isDown);
    }

    /**
     * 添加 底部更多item
     */
    private void addFooterItem() {
        // The footer row is appended only to a non-empty list and is marked by viewType 104.
        if (null != carItems && !carItems.isEmpty()) {
            CarInfoBean last = new CarInfoBean();
            last.setViewType(104);
            carItems.add(last);
        }
    }

    /**
     * 删除 底部更多item
     */
    private void removeFooterItem() {
        if (carItems.isEmpty()) {
            return;
        }
        for (int i = carItems.size() - 1; i >= 0; i--) {
            CarInfoBean carInfo = carItems.get(i);
            if (null != carInfo && 104 == carInfo.getViewType()) {
                carItems.remove(i);
                break;
            }
        }
    }

    /**
     * 显示提示文字
     *
     * @param text 提示文字
     */
    public void showEmptyText(String text) {
        if (recyclerView == null) {
            return;
        }
        // The text goes to the recycler's prompt.
        recyclerView.showPrompt(text);
    }

}
