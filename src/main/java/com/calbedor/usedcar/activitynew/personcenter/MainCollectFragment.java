/*
 * Hosts two child fragments, the favourited car list and the favourited shop list, under a two-tab
 * header and a title bar. Each tab switch hides both children and shows the chosen one, adding it
 * to the child fragment manager with its tag the first time; mfragmentSet records which are
 * already added so none is added twice. After the fragment is recreated, tagged children are found
 * again and marked as added. The title bar's first right slot holds the compare button on the car
 * tab, hidden while the car list reports empty, and is hidden on the shop tab.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.view.TextViewTabLinearLayout;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.collect.CollectFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

//收藏-主目录
public class MainCollectFragment extends BaseFragment {

	public TitleBar mTitleBar;
	/**
	 * 车辆列表
	 */
	private CollectFragment mCollectFragment; 
	/**
	 * 店铺列表
	 */
	private CollectShopFragment mCollectShopFragment;

	private View mView;
	private TextViewTabLinearLayout mTabLinearLayout;
	private TextView mTVCar;
	private TextView mTVShop;
	/**
	 * Children already added to the child fragment manager; checked before each add.
	 */
	private Set<Fragment> mfragmentSet = new HashSet<Fragment>();
	/**
	 * Tab label string ids; initView also uses them as keys to fetch each tab's TextView.
	 */
	private final int mTitles[] = {R.string.collect_car,R.string.collect_shop};
	/**
	 * 0 means the car tab, 1 the shop tab; a click on the tab already selected is ignored.
	 */
	private int mTab = 0;   //当前选中的标签

	/**
	 * Tags used both to add the children and to find them again after recreation.
	 */
	private static final String TAG_CAR = "collect_car";
	private static final String TAG_SHOP = "collect_shop";

	/**
	 * Last empty state reported by the car list, so switching back to the car tab restores the
	 * compare button's visibility.
	 */
	private boolean mCarListEmpty;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.me_collect_container_old, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come first, since showCarListView uses the tabs, title bar and children it
		// sets up; the car tab is shown first.
		initView();
		showCarListView();
		setListeners();
	}

	private void setListeners() {
		mTVCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTab != 0) {
					// Logged here rather than in showCarListView, so the initial car tab shown by
					// onViewCreated is not counted.
					AnalyticAgent.cCollecttionButton(mContext,getClass().getSimpleName() , "收藏类型", "车辆");
					showCarListView();
				}
			}
		});
		mTVShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTab != 1) {
					showShopListView();
				}

			}
		});
	}

	private void initView() {
		mTitleBar = (TitleBar) mView.findViewById(R.id.titlebar);
		mTitleBar.setBackOnClickListener(onBackListener);

		mTabLinearLayout = (TextViewTabLinearLayout) mView.findViewById(R.id.title_tab);
		mTabLinearLayout.addTextView(mTitles);
		mTitleBar.setTitleText("收藏");
		HashMap<Integer,TextView> textViewHashMap = mTabLinearLayout.getTextViews();
		mTVCar = textViewHashMap.get(R.string.collect_car);
		mTVShop = textViewHashMap.get(R.string.collect_shop);

		// Reuses a child the fragment manager restored and marks it as added; otherwise creates a
		// new one to add on first show.
		mCollectFragment = (CollectFragment) getChildFragmentManager().findFragmentByTag(TAG_CAR);
		if (mCollectFragment == null) {
			mCollectFragment = new CollectFragment();
		} else {
			mfragmentSet.add(mCollectFragment);
		}
		mCollectShopFragment = (CollectShopFragment) getChildFragmentManager().findFragmentByTag(TAG_SHOP);
		if (mCollectShopFragment == null) {
			mCollectShopFragment = new CollectShopFragment();
		} else {
			mfragmentSet.add(mCollectShopFragment);
		}

		mCollectFragment.setTitleBar(mTitleBar);
		// The car list reports whether it is empty, and the compare button is hidden while it is.
		mCollectFragment.setOnCollectFragmentListener(new CollectFragment.OnCollectFragmentListener() {
			@Override
			public void onEmptyData(boolean show) {
				mCarListEmpty = show;
				mTitleBar.setRight1Visibility(show ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void showCarListView() {
		mTab = 0;
		mTabLinearLayout.setTextViewLine(mTVCar,mTVShop);
		mTVCar.setSelected(true);
		// Both children are hidden first so only the chosen one stays visible; each step is
		// committed as its own transaction.
		hideAll();
		if(!mfragmentSet.contains(mCollectFragment)) {
			mfragmentSet.add(mCollectFragment);
			getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mCollectFragment, TAG_CAR).commit();
		}
		getChildFragmentManager().beginTransaction().show(mCollectFragment).commit();

		// Re-registers the compare button on every switch, because the shop tab replaces this slot
		// with empty text and no listener.
		mTitleBar.setRight1Icon(R.drawable.navigation_contrast, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticAgent.cCollecttionButton(mContext,getClass().getSimpleName() , "车辆列表操作类型", "对比");
				ContrastUtil.startContrastActivity(getClass().getSimpleName(),mContext,null, ContrastMainFragment.Source.CAR_COLLECTED,CarListViewFragment.SourceEnum.COLLECT,"");
			}
		});
		mTitleBar.setRight1Visibility(mCarListEmpty ? View.GONE : View.VISIBLE);
	}

	private void showShopListView() {
		AnalyticAgent.cCollecttionButton(mContext,getClass().getSimpleName() , "收藏类型", "店铺");
		mTitleBar.setRight1Visibility(View.GONE);
		mTab = 1;
		mTabLinearLayout.setTextViewLine(mTVShop,mTVCar);
		mTVShop.setSelected(true);
		hideAll();
		if(!mfragmentSet.contains(mCollectShopFragment)) {
			mfragmentSet.add(mCollectShopFragment);
			getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mCollectShopFragment, TAG_SHOP).commit();
		}
		getChildFragmentManager().beginTransaction().show(mCollectShopFragment).commit();

		mTitleBar.setRight1Text("", null);
	}

	private void hideAll() {
		getChildFragmentManager().beginTransaction().hide(mCollectFragment).commit();
		getChildFragmentManager().beginTransaction().hide(mCollectShopFragment).commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to whichever child is visible, checking the car list first.
		if (mCollectFragment != null && mCollectFragment.isVisible()) {
			mCollectFragment.onActivityResult(requestCode,resultCode,data);
		} else if (mCollectShopFragment != null && mCollectShopFragment.isVisible()) {
			mCollectShopFragment.onActivityResult(requestCode,resultCode,data);
		} 
	}
}
