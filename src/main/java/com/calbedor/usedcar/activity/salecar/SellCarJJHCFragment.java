/*
 * Shows a two-choice publish screen with a cancel button in the title bar. It is opened from
 * SellCarFragment when the stored city is one of two configured cities. The commission button
 * opens FragmentRootActivity's web-zone fragment with a ZoneEntity that carries the page URL. The
 * other button opens the personal publish flow with no car info.
 */
package com.calbedor.usedcar.activity.salecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;

public class SellCarJJHCFragment extends BaseFragment {
	private Button mBtnLeft;
	private Button mBtnTitle;
	private Button mBtnSellOther;
	private Button mBtnSell;
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sellcar_jjhc_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 添加统计
		AnalyticAgent.pvJJHC(mContext, getClass().getSimpleName());

		// mContext and the view are taken before initView and setOnClickListener, which use both.
		mContext = getActivity();
		root = getView();
		initView();
		setOnClickListener();
	}

	private void initView() {
		mBtnLeft = (Button) root.findViewById(R.id.public_btn_left);
		mBtnTitle = (Button) root.findViewById(R.id.public_btn_name);
		mBtnSell = (Button) root
				.findViewById(R.id.btn_comissioned_sell_car);
		mBtnSellOther = (Button) root.findViewById(R.id.btn_sell_car_other);

		// The image back button is hidden with GONE, and the text button mBtnLeft serves as cancel
		// instead.
		root.findViewById(R.id.public_ibtn_left).setVisibility(View.GONE);

		mBtnTitle.setText(R.string.publish_car_person);
		mBtnLeft.setText(R.string.cancle);
		
	}

	private void setOnClickListener() {
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.finish();
				// Passing 0 as the enter animation means only the exit animation plays while this
				// screen closes.
				mContext.overridePendingTransition(0,
						R.anim.activity_vertical_exit);
			}
		});

		mBtnSell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加统计
				AnalyticAgent.cSellCarJJHC(mContext, getClass().getSimpleName());

				Intent intent = new Intent(mContext,
						FragmentRootActivity.class);
				// The "fragment" extra tells FragmentRootActivity which fragment to load, and the
				// "model" extra below supplies the page that fragment shows.
				intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
				intent.setAction("home_good_car_sale");
				
				ZoneEntity zoneEntity = new ZoneEntity();
				zoneEntity.setUrl("http://m.usedcar.example/autonomous/sell/");
				
				intent.putExtra("model", zoneEntity);
				startActivity(intent);
				mContext.overridePendingTransition(R.anim.activity_enter_right_left,
						R.anim.activity_nomove);
				
			}
		});
		
		mBtnSellOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Null is passed for the car info, unlike SellCarFragment, which forwards whatever
				// car info it received.
				PersonCenterUtil.enterSelcar(mContext,null);
			}
		});
	}
}
