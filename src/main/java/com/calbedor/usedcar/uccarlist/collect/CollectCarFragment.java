/*
 * Hosts the favorites screen: a title bar above a tab strip and a view pager with two child pages,
 * a favorites page and a recommendation list that receives this fragment's own arguments.
 * startCarDetail builds the intent that opens this screen through FragmentRootActivity. It stores
 * the car id and cid under the keys that CollectListFragment later reads back to request
 * recommendations.
 */
package com.calbedor.usedcar.uccarlist.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahview.TitleBar;
import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.collect.CollectFragment;
import com.calbedor.usedcar.databinding.FragmentCollectCarBinding;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;

public class CollectCarFragment extends BaseFragment {

    private CollectAdapter adapter;
    private FragmentCollectCarBinding binding;
    private TitleBar titleBar;

    /**
     * These are extra and argument keys shared with CollectListFragment, which reads both values
     * back with getLong.
     */
    public static final String CAR_ID_KEY = "carid";
    public static final String CID_KEY = "cid";

    public static void startCarDetail(Context context, CarInfoBean carInfo) {
        // Returns without starting anything when either argument is null, so callers get no error
        // for a missing car.
        if (null == context || null == carInfo)
            return;
        Intent intent = new Intent(context, FragmentRootActivity.class);
        intent.putExtra(CAR_ID_KEY, carInfo.getCarid());
        intent.putExtra(CID_KEY, carInfo.cid);
        //进入收藏列表页
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECTLIST_CARDETAIL);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_collect_car, container, false);

        return binding.getRoot();
    }

    public static CollectCarFragment newInstance(Bundle bundle) {
        CollectCarFragment collectCarFragment = new CollectCarFragment();
        collectCarFragment.setArguments(bundle);
        return collectCarFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = view.findViewById(com.calbedor.R.id.titlebar);
        titleBar.setBackOnClickListener(onBackListener);
        titleBar.setTitleText("收藏的车");


        // List order is tab order: index 0 is the favorites page and index 1 the recommendation
        // page. The favorites page gets isMyPage set to false. The recommendation page gets this
        // fragment's arguments unchanged, so with no arguments it loads the personal favorites
        // list instead of recommendations.
        ArrayList<MyViewPagerData> pagers = new ArrayList<>();
        CollectFragment collectFragment = new CollectFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("isMyPage", false);
        collectFragment.setArguments(bundle1);
        pagers.add(new MyViewPagerData("我的收藏", collectFragment));
        pagers.add(new MyViewPagerData("为您推荐",CollectListFragment.newInstance(getArguments())));

        // getChildFragmentManager() puts both pages in this fragment's child manager.
        adapter = new CollectAdapter(getChildFragmentManager(), pagers);
        binding.viewPager.setAdapter(adapter);
        // The strip is linked after setAdapter, so it attaches to a pager that already holds both
        // pages.
        binding.tabIndex.setViewPager(binding.viewPager);

        binding.tabIndex.setTextColorResource(R.color.aColorGray3);
        binding.tabIndex.setSelectedTextColorResource(R.color.aColorOriange);

        // The cast requires the tab strip's parent to be a LinearLayout. An 80 dp margin on each
        // side pulls the strip in toward the center.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.tabIndex.getLayoutParams();
        int margin = DensityUtil.dpToPx(mContext, 80);
        params.setMargins(margin, 0, margin, 0);
        binding.tabIndex.setLayoutParams(params);
    }
}
