package com.calbedor.ahkit.view.mutablelist;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.view.IndexBar;

/**
 * Data source addressed by level, then section within the level, then position within the section.
 * Optional hooks default to a single view type and null views.
 */
public abstract class MutableListAdapter {
	private MutableListView mMutableListView;

	/**
	 * 获取级别数量
	 * 
	 * @return
	 */
	public abstract int getLevelCount();

	/**
	 * 获取分类数量
	 * 
	 * @param level
	 * @return
	 */
	public abstract int getSectionCount(int level);

	/**
	 * 获取列表项数量
	 * 
	 * @param level
	 * @param section
	 * @return
	 */
	public abstract int getCount(int level, int section);

	/**
	 * 列表项获取器
	 * 
	 * @param level
	 * @param section
	 * @param position
	 * @return
	 */
	public abstract Object getItem(int level, int section, int position);

	/**
	 * 列表项获取id
	 * 
	 * @param level
	 * @param section
	 * @param position
	 * @return
	 */
	public abstract long getItemId(int level, int section, int position);

	/**
	 * 获取列表项样式
	 * 
	 * @param level
	 * @param section
	 * @param position
	 * @return
	 */
	public int getItemViewType(int level, int section, int position) {
		// Overrides should keep each type in 0..getItemViewTypeCount(level)-1 for the same level,
		// as with BaseAdapter.
		return 0;
	};

	/**
	 * 获取列表项样式数量
	 * 
	 * @param level
	 * @return
	 */
	public int getItemViewTypeCount(int level) {
		return 1;
	}

	/**
	 * 获取列表项视图
	 * 
	 * @param level
	 * @param section
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public abstract View getItemView(int level, int section, int position,
			View convertView, ViewGroup parent);

	/**
	 * 获取分类标题样式
	 * 
	 * @param level
	 * @param section
	 * @return
	 */
	public int getSectionViewType(int level, int section) {
		// Overrides should keep each type below getSectionViewTypeCount(level).
		return 0;
	}

	/**
	 * 获取分类标题样式数
	 * 
	 * @param level
	 * @return
	 */
	public int getSectionViewTypeCount(int level) {
		return 1;
	}

	/**
	 * 获取分类标题视图
	 * 
	 * @param level
	 * @param section
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public abstract View getSectionView(int level, int section,
			View convertView, ViewGroup parent);

	/**
	 * 获取顶部视图
	 * 
	 * @param level
	 *            当前级别
	 * @param listView
	 *            当前级别主视图
	 * @param listViewContainer
	 *            当前级别视图容器
	 * @return
	 */
	public View getTopView(int level, MutableListView listView,
			MutableListChildView listViewContainer) {
		// This default supplies no top view for any level.
		return null;
	}

	/**
	 * 获取底部视图
	 * 
	 * @param level
	 *            当前级别
	 * @param listView
	 *            当前级别主视图
	 * @param listViewContainer
	 *            当前级别视图容器
	 * @return
	 */
	public View getBottomView(int level, MutableListView listView,
			MutableListChildView listViewContainer) {
		return null;
	}

	/**
	 * 获取头部视图
	 * 
	 * @param level
	 *            当前级别
	 * @param listView
	 *            当前级别主视图
	 * @param listViewContainer
	 *            当前级别视图容器
	 * @return
	 */
	public View getHeaderView(int level, MutableListView listView,
			MutableListChildView listViewContainer) {
		return null;
	}

	/**
	 * 获取索引条
	 * 
	 * @param level
	 *            当前级别
	 * @param listView
	 *            当前级别主视图
	 * @param listViewContainer
	 *            当前级别视图容器
	 * @return
	 */
	public IndexBar getIndexBar(int level, MutableListView listView,
			MutableListChildView listViewContainer) {
		// This default supplies no index bar for any level.
		return null;
	}

	/**
	 * 当级别子视图出现时调用
	 * 
	 * @param level
	 *            当前级别
	 * @param listViewContainer
	 *            当前级别视图容器
	 */
	public void onShowChildView(int level,
			MutableListChildView listViewContainer) {
	}

	/**
	 * 当级别子视图关闭时调用
	 * 
	 * @param level
	 *            当前级别
	 * @param listViewContainer
	 *            当前级别视图容器
	 */
	public void onCloseChildView(int level,
			MutableListChildView listViewContainer) {
	}
	
	
	
	/**
	 * 设置当前MutableListView,系统内的方法，请勿调用
	 * 
	 * @param mutableListView
	 */
	public final void setMutableListView(MutableListView mutableListView) {
		// This is final so subclasses cannot change how the back reference is stored.
		mMutableListView = mutableListView;
	}

	/**
	 * 获取当前MutableListView
	 * 
	 * @return
	 */
	public final MutableListView getMutableListView() {
		// This is null until setMutableListView has been called.
		return mMutableListView;
	}

}
