/*
 * Shows a menu of two tappable rows; each tap logs an analytics event and opens
 * FragmentRootActivity, naming the screen to host in the "fragment" extra and sliding it in from
 * the right. The area row loads ToolLimitArea, and the emission row loads ToolWeb with a fixed
 * page address in the "url" extra. The rows only get their click listener in onViewCreated, after
 * the layout is inflated.
 */
package com.calbedor.usedcar.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;

/**
 * 车辆限迁
 *
 */
public class ToolLimitFragment extends BaseFragment implements View.OnClickListener {

	/** titlebar */
	private TitleBar mTitleBar;

	/** RelativeLayout-控件 */
	private RelativeLayout mRLLimit_area,mRLLimit_emission;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params of the layout's root are not resolved
		// against the container.
		return inflater.inflate(R.layout.tool_limit, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * 初始化
	 * @param view
	 */
	private void initView(View view) {
		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
		mTitleBar.setTitleText(R.string.tool_limit_find);
		// Back is handled by the inherited onBackListener, and this class adds no back logic of
		// its own.
		mTitleBar.setBackOnClickListener(onBackListener);

		mRLLimit_area = (RelativeLayout) view.findViewById(R.id.tool_limit_area);
		mRLLimit_area.setOnClickListener(this);
		mRLLimit_emission = (RelativeLayout) view.findViewById(R.id.tool_limit_emission);
		mRLLimit_emission.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click; ids other than the two rows match no case
		// and open nothing.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tool_limit_area://车辆限牌
				AnalyticAgent.cEvaluateLimitArea(mContext,this.getClass().getSimpleName());
				intent = new Intent(getActivity(), FragmentRootActivity.class);
				intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ToolLimitArea);
				startActivity(intent);
				// Must follow startActivity so that the right-to-left animation applies to this
				// transition.
				getActivity().overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
				break;
			case R.id.tool_limit_emission://限制排放
				AnalyticAgent.cEvaluateLimitDischarge(mContext,this.getClass().getSimpleName());
				intent = new Intent(getActivity(), FragmentRootActivity.class);
				intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ToolWeb);
				intent.putExtra("url","http://m.app.usedcar-portal.example/guobiao/arealist/?type=4&isapp=1");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
				break;
		}
	}

}
