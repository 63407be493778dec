/*
 * Builds the five-tab bottom menu from a data-bound layout and reports taps to a MenuViewInterface
 * controller. The constructor inflates the layout and calls initView. initView gathers the tab
 * labels into an array, wires the clicks, hides the tip dot, selects HOME and then applies any
 * TabbarImageBean configuration. Icons, labels and colors from that configuration are applied by
 * index into mTvMenu, so each list must line up with the order home, buycar, sale, tools, my. A
 * tab is shown as selected by setting the selected state on its container and on every descendant,
 * so the label and its icon carry the same state.
 */
package com.calbedor.usedcar.funcmodule.menu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.TabbarImageBean;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.databinding.MaintabTabBinding;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.util.BitmapUtil;
import com.calbedor.usedcar.util.DrawableUtil;

import java.util.List;

/**
 * 底部Menu
 */
public class MenuView extends BaseView {

	/**
	 * Binding for the inflated layout; if inflation returns null, the constructor skips initView.
	 */
	private MaintabTabBinding mDataBinding;
	/**
	 * Tab labels in fixed order home, buycar, sale, tools, my; every configuration list is checked
	 * against this length of 5.
	 */
	private TextView[] mTvMenu = new TextView[5];
	private MenuViewInterface mController;

	public MenuView(Context context, MenuViewInterface controller) {
		mContext = context;
		mController = controller;
		mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.maintab_tab, null, false);
		if (mDataBinding != null) {
			initView();
		}
	}

	@Override
	public View getRootView() {
		return mDataBinding.getRoot();
	}

	@Override
	public void initView() {
		// The array is filled before replaceMenuStyle runs, because every setMenu method writes
		// through these indexes.
		mTvMenu[0] = mDataBinding.maintabTabItemTvHome;
		mTvMenu[1] = mDataBinding.maintabTabItemTvBuycar;
		mTvMenu[2] = mDataBinding.maintabTabItemTvSale;
		mTvMenu[3] = mDataBinding.maintabTabItemTvTools;
		mTvMenu[4] = mDataBinding.maintabTabItemTvMy;
		setOnClickListener(
				mDataBinding.maintabTabItemLlHome,
				mDataBinding.maintabTabItemLlBuycar,
				mDataBinding.maintabTabItemLlSale,
				mDataBinding.maintabTabItemLlTools,
				mDataBinding.maintabTabItemLlMy);
		showMyTip(false);
		// HOME is marked before the configuration is applied; configured icons are
		// StateListDrawables, so they follow whatever selected state is already set.
		setMenuStyle(MenuItem.HOME);
		replaceMenuStyle();
	}

	/**
	 * 用配置替换底部菜单的图标、文字和文字颜色
	 */
	private void replaceMenuStyle() {
		// With no configuration bean, the layout's own icons, texts and colors stay in place.
		TabbarImageBean bean = TabbarImageBean.getBean();
		if (bean != null) {
			// 获取图标
			StateListDrawable[] icons = getStateListDrawables(
					bean.imagenormal,
					bean.imageselect
			);

			// 获取文字
			List<String> titles = bean.title;
			// 获取文字颜色
			String[] colors = {
					bean.titlenormalcolor16,
					bean.titleselectcolor16
			};

			setMenuIcon(icons);
			setMenuText(titles);
			setMenuTextColor(colors);
		}
	}

	/**
	 * 获取state图标
	 *
	 * @param iconFileName    图标文件名
	 * @param iconFileSelName 图标文件名
	 * @return 运用state图标
	 */
	private StateListDrawable[] getStateListDrawables(List<String> iconFileName, List<String> iconFileSelName) {
		StateListDrawable[] stateListDrawables = null;
		// Returns null unless both name lists hold exactly one entry per tab; setMenuIcon then
		// does nothing.
		if (iconFileName != null && iconFileName.size() == mTvMenu.length) {
			if (iconFileSelName != null && iconFileSelName.size() == mTvMenu.length) {
				int len = mTvMenu.length;
				stateListDrawables = new StateListDrawable[len];
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				float density = dm.density;
				// Target sizes are dp values scaled by screen density; at density 2.0 a normal
				// icon becomes 44 by 44 pixels, and the item at index 2 becomes 100 by 85.
				double newWith = 22 * density;
				double newHeight = 22 * density;
				double newWithEspecially = 50 * density;
				double newHeightEspecially = 42.5 * density;
				for (int i = 0; i < len; i++) {
					Bitmap bitmapIcon = Constant.getAssetsManager(mContext).getAssetBitmap(iconFileName.get(i));
					Bitmap bitmapSelIcon = Constant.getAssetsManager(mContext).getAssetBitmap(iconFileSelName.get(i));
					// When either bitmap of a pair fails to load, that slot stays null and the tab
					// keeps its layout icon.
					if (bitmapIcon != null && bitmapSelIcon != null) {
						bitmapIcon = BitmapUtil.zoomImagezoomImage(bitmapIcon, i == 2 ? newWithEspecially : newWith,
								i == 2 ? newHeightEspecially : newHeight);
						bitmapSelIcon = BitmapUtil.zoomImagezoomImage(bitmapSelIcon, i == 2 ? newWithEspecially : newWith,
								i == 2 ? newHeightEspecially : newHeight);
						stateListDrawables[i] = DrawableUtil.createStateListBitmap(mContext, bitmapIcon, bitmapSelIcon);
					}
				}
			}
		}
		return stateListDrawables;
	}

	/**
	 * 设置底部图标
	 *
	 * @param sldIcon 图标资源
	 */
	public void setMenuIcon(StateListDrawable[] sldIcon) {
		// An array of the wrong length is ignored as a whole; null entries are skipped one by one.
		if (sldIcon != null && sldIcon.length == mTvMenu.length) {
			int len = mTvMenu.length;
			for (int i = 0; i < len; i++) {
				StateListDrawable sld = sldIcon[i];
				if (sld != null) {
					// The drawable goes above the text, with bounds taken from its intrinsic size.
					mTvMenu[i].setCompoundDrawablesWithIntrinsicBounds(null, sld, null, null);
				}
			}
		}
	}

	/**
	 * 设置文字
	 *
	 * @param textList 文字字符串数组
	 */
	public void setMenuText(List<String> textList) {
		// Needs exactly one string per tab; an empty or null string keeps that tab's current text.
		if (textList != null && textList.size() == mTvMenu.length) {
			int len = mTvMenu.length;
			for (int i = 0; i < len; i++) {
				String text = textList.get(i);
				if (!TextUtils.isEmpty(text)) {
					mTvMenu[i].setText(text);
				}
			}
		}
	}

	/**
	 * 设置字体颜色,colors默认为0-未选择1-选择
	 *
	 * @param colors 字符串数组
	 */
	public void setMenuTextColor(String[] colors) {
		if (colors != null && colors.length == 2) {
			int len = mTvMenu.length;
			for (int i = 0; i < len; i++) {
				// This check gives the same result on every pass, so a null in either color leaves
				// all tabs unchanged.
				if (colors[0] != null && colors[1] != null) {
					mTvMenu[i].setTextColor(
							DrawableUtil.createColorStateList(colors[0], colors[1]));
				}
			}
		}
	}

	/**
	 * 设置MenuItem
	 *
	 * @param menuItem menu
	 */
	public void setMenu(MenuItem menuItem) {
		setMenuStyle(menuItem);
	}

	/**
	 * 设置小红点
	 *
	 * @param iShowTip 是否显示
	 */
	public void showMyTip(boolean iShowTip) {
		if (mDataBinding.maintabTabItemIvTip != null) {
			mDataBinding.maintabTabItemIvTip.setVisibility(iShowTip ? View.VISIBLE : View.GONE);
		}
	}

	private void setMenuStyle(MenuItem menuItem) {
		// Each case selects one tab container and clears the selected state on the other
		// containers listed with it.
		switch (menuItem) {
			case HOME:
				setMenuSelected(true, mDataBinding.maintabTabItemLlHome);
				setMenuSelected(false,
						mDataBinding.maintabTabItemLlBuycar,
						mDataBinding.maintabTabItemLlTools,
						mDataBinding.maintabTabItemLlMy);
				break;
			case BUYCAR:
				setMenuSelected(true, mDataBinding.maintabTabItemLlBuycar);
				setMenuSelected(false,
						mDataBinding.maintabTabItemLlHome,
						mDataBinding.maintabTabItemLlTools,
						mDataBinding.maintabTabItemLlMy);
				break;

			case TOOLS:
				setMenuSelected(true, mDataBinding.maintabTabItemLlTools);
				setMenuSelected(false,
						mDataBinding.maintabTabItemLlHome,
						mDataBinding.maintabTabItemLlBuycar,
						mDataBinding.maintabTabItemLlMy);
				break;
			case MY:
				setMenuSelected(true, mDataBinding.maintabTabItemLlMy);
				setMenuSelected(false,
						mDataBinding.maintabTabItemLlHome,
						mDataBinding.maintabTabItemLlBuycar,
						mDataBinding.maintabTabItemLlTools);
				break;
			default:
		}
	}

	/**
	 * 设置选中
	 *
	 * @param isSelected 是否选中
	 */
	private void setMenuSelected(boolean isSelected, View... views) {
		// Recurses into every descendant of a ViewGroup, so the label inside a container gets the
		// same selected state as the container.
		if (views != null) {
			for (View tempView : views) {
				if (tempView == null) {
					return;
				}
				tempView.setSelected(isSelected);
				if (tempView instanceof ViewGroup) {
					int count = ((ViewGroup) tempView).getChildCount();
					for (int i = 0; i < count; i++) {
						setMenuSelected(isSelected, ((ViewGroup) tempView).getChildAt(i));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab reports to the controller first and then restyles itself locally; ids other
		// than the five tab containers are ignored.
		switch (v.getId()) {
			case R.id.maintab_tab_item_ll_home:
				mController.onMenuClick(MenuItem.HOME);
				setMenuStyle(MenuItem.HOME);
				break;
			case R.id.maintab_tab_item_ll_buycar:
				mController.onMenuClick(MenuItem.BUYCAR);
				setMenuStyle(MenuItem.BUYCAR);
				break;
			case R.id.maintab_tab_item_ll_sale:
				mController.onMenuClick(MenuItem.SALE);
				setMenuStyle(MenuItem.SALE);
				break;
			case R.id.maintab_tab_item_ll_tools:
				mController.onMenuClick(MenuItem.TOOLS);
				setMenuStyle(MenuItem.TOOLS);
				break;
			case R.id.maintab_tab_item_ll_my:
				mController.onMenuClick(MenuItem.MY);
				setMenuStyle(MenuItem.MY);
				break;
			default:
		}
	}

	public static enum MenuItem {
		HOME, BUYCAR, SALE, TOOLS, MY
	}

	public interface MenuViewInterface {
		void onMenuClick(MenuItem menuItem);
	}

}
