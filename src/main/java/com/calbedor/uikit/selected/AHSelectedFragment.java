/*
 * A Fragment that hosts the selection list: a RecyclerView driven by AHSelectedAdapter, a loading
 * view for empty or loading states, and a bottom confirm button for multi-select. The adapter
 * reports each tap to the internal mChooseListener. In multi-select mode that only updates the
 * count on the button, and the outer listener is called when the button is pressed; otherwise each
 * tap is forwarded straight to the outer listener. The adapter and views are created in
 * onCreateView, so every setter that touches them can be used only after that has run.
 */
package com.calbedor.uikit.selected;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calbedor.uikit.R;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.calbedor.uikit.picture.view.FixedTouchRecycleView;
import com.calbedor.uikit.utils.LogUtil;

import java.util.List;

/**
 * @description 类说明：单选、多选容器
 *
 */
public class AHSelectedFragment<T extends BaseChooseEntity> extends Fragment {

    private Context mContext;
    private View mRootView;
    private FixedTouchRecycleView mRecycleView;
    private AHUILoadingView mLoadingView;
    private RelativeLayout mBottomLayout;
    private Button mBottomBtn;                // 底部确定按钮
    private LinearLayoutManager mLayoutManager;
    private DividerItemDecoration mDividerItemDecoration;    // 分割线
    private AHSelectedAdapter<T> mSingleOrMultipleAdapter;       // 单选、多选Adapter
    /**
     * The caller's listener; the adapter itself only ever talks to mChooseListener.
     */
    private ChooseListener mOuterChooseListener;         // 对外提供的数据反馈监听

    /**
     * @description Adapter中的数据回调
     *
     */
    private ChooseListener mChooseListener = new ChooseListener<T>() {
        // data  多选->只有选中的数据   单选->只有最后一个选中的数据
        @Override
        public void onChooseDatas(int selectStyle, List<T> datas) {
            // Style 2 updates the button count only; any other style is forwarded to the outer
            // listener on every tap.
            if (2 == selectStyle) {
                // 多选->只反馈底部显示多少个被选中
                mBottomBtn.setText("确认选择(" + datas.size() + ")");
            } else if (mOuterChooseListener != null) {
                // 单选->直接全部反馈
                mOuterChooseListener.onChooseDatas(selectStyle, datas);
            }
        }
    };

    /**
     * @description 获取选中
     *
     */
    public List<BaseChooseEntity> getSelectedData() {
        return mSingleOrMultipleAdapter.getSelectedData();
    }

    /**
     * @description 底部Button显示被选中数量
     *
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted from setDatas, this runs later on the handler's looper and shows the count of
            // selections left after setDatas applied the cap.
            mBottomBtn.setText("确认选择(" + mSingleOrMultipleAdapter.getSelectedData().size() + ")");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, layout manager and divider created in onCreateView.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied against the container.
        mRootView = inflater.inflate(R.layout.selected_fragment, null);

        // 获取view
        mBottomLayout = mRootView.findViewById(R.id.bottom_layout);
        mRecycleView = mRootView.findViewById(R.id.recycle_view);
        mLoadingView = mRootView.findViewById(R.id.loading_view);
        mBottomBtn = mRootView.findViewById(R.id.bottom_btn);

        // 初始化Adapter

        mSingleOrMultipleAdapter = new AHSelectedAdapter<>(mContext);

        // --------------------------------- 添加分隔线 begi ---------------------------------
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setNestedScrollingEnabled(false);
        // The adapter is created here, so calls such as setDatas or setChooseListener made before
        // onCreateView would hit a null adapter.
        mRecycleView.setAdapter(mSingleOrMultipleAdapter);

        mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // Supplies the divider drawable between rows.
        mDividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.ahlib_list_item_divider));
        mRecycleView.addItemDecoration(mDividerItemDecoration);
        mBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("tester", "点击了：确认选择");
                if (mOuterChooseListener != null) {
                    // The style passed is always 2, because the button is shown only when the
                    // fragment is not in single-select mode.
                    mOuterChooseListener.onChooseDatas(2, mSingleOrMultipleAdapter.getSelectedData());
                }
            }
        });
        // --------------------------------- 添加分隔线 end ---------------------------------
        return mRootView;
    }

    /**
     * @description 设置选中颜色
     *
     */
    protected void setCheckedColor(@ColorRes int UncheckedColor, @ColorRes int UniCheckedColor) {
        // The adapter only stores the colours; rows already on screen pick them up at their next
        // bind.
        mSingleOrMultipleAdapter.setCheckedColor(UncheckedColor, UniCheckedColor);
    }


    public AHUILoadingView getLoadingView() {
        return mLoadingView;
    }

    /**
     * @description 设置单选多选回调监听
     *
     */
    public void setChooseListener(ChooseListener chooseListener) {
        mOuterChooseListener = chooseListener;
        // The internal listener is attached to the adapter only here, so without this call taps
        // never update the button count.
        mSingleOrMultipleAdapter.setChooseListener(mChooseListener);
    }

    /**
     * @description 设置数据源
     *
     */

    public void setDatas(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            mLoadingView.setVisibility(View.GONE);
            mSingleOrMultipleAdapter.setDatas(datas);
            // Refreshes the button count after loading, because setDatas on the adapter may
            // preselect or cap entries without calling any listener.
            mHandler.sendEmptyMessage(0);
        } else {
            // For null or empty input the adapter's previous rows are left in place and the
            // loading view is shown over them.
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setLoadingType(3);
        }
    }

    /**
     * @description 设置loadingView点击事件监听
     *
     */
    public void setLoadActionListener(AHUILoadingView.LoadActionListener loadActionListener) {
        if (loadActionListener != null) {
            mLoadingView.setActionListener(loadActionListener);
        }
    }

    /**
     * @description 设置加载状态，并隐藏底部布局
     *
     */
    public void setLoadingType(int loadingType) {
        // The bottom layout stays hidden until setSelectedStyle is called with a style other than
        // 1.
        mBottomLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadingType(loadingType);
    }

    /**
     * @description 设置最多可选中的个数
     *
     */
    public void setMaxSelectCount(int maxSelect) {
        mSingleOrMultipleAdapter.setMaxSelectCount(maxSelect);
    }

    /**
     * @description 设置单选多选
     *
     */
    public void setSelectedStyle(int selectedStyle) {
        // The button is shown for any style other than 1, matching the adapter's treatment of such
        // styles as multi-select.
        mBottomLayout.setVisibility(selectedStyle == 1 ? View.GONE : View.VISIBLE);
        mSingleOrMultipleAdapter.setSelectStyle(selectedStyle);
    }

    /**
     * @description 设置单选多选UI显示样式
     *
     */
    public void setUIStyle(int uiStyle) {
        mSingleOrMultipleAdapter.setUiStyle(uiStyle);
    }
}
