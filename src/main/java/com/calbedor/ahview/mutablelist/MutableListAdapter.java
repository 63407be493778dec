package com.calbedor.ahview.mutablelist;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.view.IndexBar;

/**
 * 多层列表的适配器
 */
public abstract class MutableListAdapter {
    
    /**
     * Owning list view. It is null until setMutableListView is called, and the getter returns it
     * unchecked.
     */
    private MutableListView mMutableListView;    
    
    /**
     * 设置{@link MutableListView}
     * @param mutableListView
     */
    public final void setMutableListView(MutableListView mutableListView) {
        // No null check is made; a later call replaces the earlier view.
        mMutableListView = mutableListView;
    }
    
    /**
     * 获取{@link MutableListView}
     * @return
     */
    public final MutableListView getMutableListView() {        
        return mMutableListView;
    }
    
    /**
     * 获取列表层的数目
     * @return
     */
    public abstract int getLevelCount();
    
    /**
     * 获取某一列表层的Section数目
     * @param levelIndex : 列表层索引
     * @return
     */
    public abstract int getSectionCount(int levelIndex);
    
    /**
     * 获取某一列表层某一Section的Item数目
     * @param levelIndex : 列表层索引
     * @param sectionIndex : Section索引
     * @return
     */
    public abstract int getCount(int levelIndex, int sectionIndex);
    
    /**
     * 获取某一个Item对象
     * @param levelIndex : 列表层索引
     * @param sectionIndex : Section索引
     * @param itemIndex : Item索引
     * @return
     */
    public abstract Object getItem(int levelIndex, int sectionIndex, int itemIndex);
    
    /**
     * 获取某一个Item的id
     * @param levelIndex : 列表层索引
     * @param sectionIndex : Section索引
     * @param itemIndex : Item索引
     * @return
     */
    public abstract long getItemId(int levelIndex, int sectionIndex, int itemIndex);
    
    /**
     * 获取某一层列表的Item View的种类数目
     * @param levelIndex : 列表层索引
     * @return
     */
    public int getItemViewTypeCount(int levelIndex){
    	// Default is one item view type per level, matching getItemViewType's fixed 0. Override
    	// the two methods together so every returned type stays below this count.
    	return 1;
    }
    
    /**
     * 获取某一层列表的某一Section View的种类数目
     * @param levelIndex : 列表层索引
     * @return
     */
    public int getSectionViewTypeCount(int levelIndex){
    	// Default is one section view type per level, matching getSectionViewType's fixed 0.
    	return 1;
    }
    
    /**
     * 获取指定Item View种类
     * @param levelIndex : 列表层索引
     * @param sectionIndex : Section索引
     * @param itemIndex : Item索引
     * @return
     */
    public int getItemViewType(int levelIndex, int sectionIndex, int itemIndex){
    	// With the default count of 1, 0 is the only valid type.
    	return 0;
    }
    
    /**
     * 获取指定的Section View的种类
     * @param levelIndex : 列表层索引
     * @param sectionIndex : Section索引
     * @return
     */
    public int getSectionViewType(int levelIndex, int sectionIndex){
    	return 0;
    }
    
    /**
     * 获取某一个Item的视图
     * 子类需要根据列表层索引、Section索引和Item索引构造对应的视图，并将其返回
     * @param levelIndex : 列表层索引
     * @param sectionIndex : Section索引
     * @param itemIndex : Item索引
     * @param convertView : 之前缓存的视图
     * @param parent : 当前正在显示当前列表的父视图
     * @return
     */
    public abstract View getItemView(int levelIndex, int sectionIndex, int itemIndex, View convertView, ViewGroup parent);
        
    /**
     * 获取子视图的顶部视图
     * @param levelIndex : 列表层索引
     * @param listView : 有此{@link MutableListChildView}的上级{@link MutableListView}
     * @param childView : 当前{@link MutableListChildView}
     * @return
     */
    public View getTopView(int levelIndex, MutableListView listView, MutableListChildView childView) {
        // Default supplies no top view for any level. Subclasses override this per levelIndex.
        return null;
    }
    
    /**
     * 获取子视图的底部视图
     * @param levelIndex : 列表层索引
     * @param listView : 有此{@link MutableListChildView}的上级{@link MutableListView}
     * @param childView : 当前{@link MutableListChildView}
     * @return
     */
    public View getBottomView(int levelIndex, MutableListView listView, MutableListChildView childView) {
        return null;
    }
    
    /**
     * Default supplies no header view for any level.
     */
    public View getHeaderView(int levelIndex, MutableListView listView, MutableListChildView childView) {
        return null;
    };
    
    /**
     * Default supplies no index bar for any level.
     */
    public IndexBar getIndexBar(int levelIndex, MutableListView listView, MutableListChildView childView) {
        return null;
    };
    
    /**
     * 获取子视图自定义区域的视图
     * @param levelIndex : 列表层索引
     * @param listView : 有此{@link MutableListChildView}的上级{@link MutableListView}
     * @param childView : 当前{@link MutableListChildView}
     * @return
     */
    public View getCustomViw(int levelIndex, MutableListView listView, MutableListChildView childView) {
        // Overrides must use the exact name getCustomViw. A method spelled any other way is only
        // an overload and would never be reached through this call.
        return null;
    }
    
    /**
     * 子视图显示时的回调
     * @param levelIndex : 列表层索引
     * @param childView : 当前{@link MutableListChildView}
     */
    public void onShowChildView(int levelIndex, MutableListChildView childView) {            
        
    }
    
    /**
     * 子视图关闭时的回调
     * @param levelIndex : 列表层索引
     * @param childView : 当前{@link MutableListChildView}
     */
    public void onCloseChildView(int levelIndex, MutableListChildView childView) {
        
    }
    
    /**
     * 获取指定的Section视图
     * 子类需要根据列表层索引以及Section索引构造对应的视图，并将其返回
     * @param levelIndex : 列表层索引
     * @param sectionIndex : Section索引
     * @param convertView : 之前缓存的视图
     * @param parent : 当前正显示列表的父视图
     * @return
     */
    public abstract View getSectionView(int levelIndex, int sectionIndex, View convertView, ViewGroup parent);
}
