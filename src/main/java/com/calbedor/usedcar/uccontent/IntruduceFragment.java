/*
 * Shows the introduction pager: three guide images are passed to IntruduceAdapter, and a circle
 * page indicator is bound to the pager, starting on the first page.
 */
package com.calbedor.usedcar.uccontent;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.widget.circleViewPager.CirclePageIndicator;
import com.calbedor.usedcar.widget.circleViewPager.PageIndicator;

import java.util.ArrayList;

public class IntruduceFragment extends BaseFragment {
    private IntruduceAdapter adapter;
    private ViewPager viewPager;
    private PageIndicator pageIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.introduce_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getIntent();
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(R.drawable.guide_1);
        arrayList.add(R.drawable.guide_2);
        arrayList.add(R.drawable.guide_4);

        // The adapter reads the host activity's intent action to decide what the last page's
        // button does.
        adapter = new IntruduceAdapter(mContext, arrayList);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);

        // The indicator view in the layout has to be a CirclePageIndicator, since it is cast to
        // set the radius and fill style.
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        ((CirclePageIndicator) pageIndicator).setStokeRadius(8f);
        ((CirclePageIndicator) pageIndicator).setStrokeStyle(Paint.Style.FILL);
        // Bound after the adapter is set so the indicator sees the page count.
        pageIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

}
