/*
 * Home-page block showing two banner images, jjhcIv and jrzIv, each only when the stored city id
 * appears in its comma-separated city list from DynamicDomainBean. The constructor builds the
 * views and then calls initData. initData is public and resets every view to visible first, so a
 * repeat call recomputes the layout from scratch. Images load through ImageLoader and are wrapped
 * in a pressed-state drawable. Tapping a banner logs an analytics click and opens a scheme link
 * with city info added, tagged with a source value.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carsale.FilterableStateListDrawable;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 精彩推荐
 */
public class HomeRecommendedView extends FrameLayout implements View.OnClickListener {
	/**
	 * Kept for inflation, image loading, resource lookup and starting activities.
	 */
	private Context mContext;

	private ImageView jjhcIv;
	private ImageView jrzIv;
	private View lineIv;

	/**
	 * Scheme links opened by onClick; addCityInfoToSchemeUrl adds city data to them before they
	 * are parsed.
	 */
	private String JJHC_URI = "usedcar://scheme.carapp.example/filter?param=%7B"
			+ "%22fromtype%22%3A%2250%22%2C%22title%22%3A%22%E5%AE%B6%E5%AE%B6%E5%A5%BD%E8%BD%A6%22%7D";
	private String JRZ_URI = "usedcar://scheme.carapp.example/filter?param=%7B"
			+ "%22fromtype%22%3A%2255%22%2C%22title%22%3A%22%E5%AE%B6%E8%AE%A4%E8%AF%81%22%7D";

	/**
	 * The small images are used when both banners show; the long ones are loaded over them when
	 * only one banner shows.
	 */
	private String JJHC_IMAGE_SAMLL_URI = "http://img.carapp.example/2scapp/icon/jiajiabanner.jpg";
	private String JJHC_IMAGE_LONG_URI = "http://img.carapp.example/2scapp/icon/jiajiabannerlong.jpg";
	private String JRZ_IMAGE_SAMLL_URI = "http://img.carapp.example/2scapp/icon/jiarenzhengbanner.jpg";
	private String JRZ_IMAGE_LONG_URI = "http://img.carapp.example/2scapp/icon/jiarenzhengbannerlong.jpg";

	/**
	 * initView must run first, because initData reads the image and divider fields that initView
	 * assigns.
	 */
	public HomeRecommendedView(Context context) {
		super(context);
		mContext = context;
		initView();
		initData();
	}

	private void initView() {
		// Inflated without a parent and then added as the only child of this FrameLayout.
		View view = LayoutInflater.from(mContext).inflate(R.layout.home_recommended, null);
		addView(view);

		jjhcIv = (ImageView)view.findViewById(R.id.home_recommended_jjhc_iv);
		jjhcIv.setOnClickListener(this);
		jrzIv = (ImageView)view.findViewById(R.id.home_recommended_jrz_iv);
		jrzIv.setOnClickListener(this);
		lineIv = view.findViewById(R.id.home_recommended_line);

		AnalyticAgent.pvMyRecommend(mContext, getClass().getSimpleName());
	}

	public void initData() {
		// Stays empty when no geo info is stored.
		String cityID = "";
		if (SharedPreferencesData.getApplicationGeoInfo() != null) {
			cityID = SharedPreferencesData.getApplicationGeoInfo().getCI() + "";
		}

		// Reset to visible so a repeat call can show a banner hidden earlier; the checks below
		// hide whatever does not apply.
		jjhcIv.setVisibility(View.VISIBLE);
		jrzIv.setVisibility(View.VISIBLE);
		lineIv.setVisibility(View.VISIBLE);

		String jjhcCityId = DynamicDomainBean.getHaocarcityid();
		List<String> jjhcIdArrays = null;
		// An empty list or "0" means no city gets this banner. Otherwise the city id must match
		// one token exactly.
		if (!TextUtils.isEmpty(jjhcCityId) && !"0".equals(jjhcCityId)) {
			jjhcIdArrays = Arrays.asList(jjhcCityId.split(","));
		}
		if (jjhcIdArrays != null && jjhcIdArrays.contains(cityID)) {
			ImageLoader.display(mContext, JJHC_IMAGE_SAMLL_URI, jjhcIv,
					new ImageLoader.ImageLoadingListener<Bitmap>() {
						// Wraps the loaded bitmap in a FilterableStateListDrawable with a pressed
						// state. A failed load leaves the view's current image unchanged.
						@Override
						public void onLoadingComplete(Bitmap item) {
							FilterableStateListDrawable SListD = new FilterableStateListDrawable();
							Drawable ldrawableX = new BitmapDrawable(item);
							SListD.addPressedState(mContext.getResources(), ldrawableX);
							jjhcIv.setImageDrawable(SListD);
						}

						@Override
						public void onLoadingFailed() {

						}
					});
		} else {
			jjhcIv.setVisibility(View.GONE);
		}

		String jrzCityId = DynamicDomainBean.getHomeauthcityids();
		List<String> jrzIdArrays = null;
		if (!TextUtils.isEmpty(jrzCityId) && !"0".equals(jrzCityId)) {
			jrzIdArrays = Arrays.asList(jrzCityId.split(","));
		}
		if (jrzIdArrays != null && jrzIdArrays.contains(cityID)) {
			ImageLoader.display(mContext, JRZ_IMAGE_SAMLL_URI, jrzIv, new ImageLoader.ImageLoadingListener<Bitmap>() {
				@Override
				public void onLoadingComplete(Bitmap item) {
					FilterableStateListDrawable SListD = new FilterableStateListDrawable();
					Drawable ldrawableX = new BitmapDrawable(item);
					SListD.addPressedState(mContext.getResources(), ldrawableX);
					jrzIv.setImageDrawable(SListD);
				}

				@Override
				public void onLoadingFailed() {

				}
			});
		} else {
			jrzIv.setVisibility(View.GONE);
		}

		// Only jjhc is shown, so the long image is requested for the same view after the small
		// request has already started, and the divider is hidden.
		if (jjhcIv.getVisibility() == View.VISIBLE && jrzIv.getVisibility() == View.GONE) {
			ImageLoader.display(mContext, JJHC_IMAGE_LONG_URI, jjhcIv,
					new ImageLoader.ImageLoadingListener<Bitmap>() {
						@Override
						public void onLoadingComplete(Bitmap item) {
							FilterableStateListDrawable SListD = new FilterableStateListDrawable();
							Drawable ldrawableX = new BitmapDrawable(item);
							SListD.addPressedState(mContext.getResources(), ldrawableX);
							jjhcIv.setImageDrawable(SListD);
						}

						@Override
						public void onLoadingFailed() {

						}
					});
			lineIv.setVisibility(View.GONE);
		}

		// Mirror case: only jrz is shown, so it gets the long image and the divider goes away.
		if (jrzIv.getVisibility() == View.VISIBLE && jjhcIv.getVisibility() == View.GONE) {
			ImageLoader.display(mContext, JRZ_IMAGE_LONG_URI, jrzIv,
					new ImageLoader.ImageLoadingListener<Bitmap>() {
						@Override
						public void onLoadingComplete(Bitmap item) {
							FilterableStateListDrawable SListD = new FilterableStateListDrawable();
							Drawable ldrawableX = new BitmapDrawable(item);
							SListD.addPressedState(mContext.getResources(), ldrawableX);
							jrzIv.setImageDrawable(SListD);
						}

						@Override
						public void onLoadingFailed() {

						}
					});
			lineIv.setVisibility(View.GONE);
		}

		// With neither banner showing, the whole block collapses. The else branch restores it when
		// a repeat call finds one.
		if (jjhcIv.getVisibility() == View.GONE && jrzIv.getVisibility() == View.GONE) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Click index 0 is logged for jjhc and 1 for jrz. The source extra carries a
	 * CarListViewFragment.SourceEnum value naming which banner was tapped.
	 */
	@Override
	public void onClick(View view) {
		// Read at click time, so the link uses the city stored now, not the one used when initData
		// last ran.
		SelectCityBean selectCityBean = SharedPreferencesData.getApplicationGeoInfo();
		switch (view.getId()) {
		case R.id.home_recommended_jjhc_iv:
			AnalyticAgent.cHomeRecommend(mContext, getClass().getSimpleName(), 0);

			Intent jjhcIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(selectCityBean.addCityInfoToSchemeUrl(JJHC_URI)));
			jjhcIntent.putExtra("source", CarListViewFragment.SourceEnum.HOME_JJHC);
			mContext.startActivity(jjhcIntent);
			break;
		case R.id.home_recommended_jrz_iv:
			AnalyticAgent.cHomeRecommend(mContext, getClass().getSimpleName(), 1);

			Intent jrzIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(selectCityBean.addCityInfoToSchemeUrl(JRZ_URI)));
			jrzIntent.putExtra("source", CarListViewFragment.SourceEnum.HOME_JRZ);
			mContext.startActivity(jrzIntent);
			break;
		}
	}
}
