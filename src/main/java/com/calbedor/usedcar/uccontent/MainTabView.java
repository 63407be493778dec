/*
 * Builds a bottom tab bar inside a FrameLayout. It inflates a container layout and fills it with
 * one TabItem per bean from MainTabbarBean.getBean(), or from a built-in five-tab list when that
 * returns null, and reports each bean's statistics as it goes. A click on a tab tells the
 * OnTabChangeListener which tab was left and which was chosen, while the selected look is applied
 * separately by setSelectTab using a path. The other public methods find a TabItem through findTab
 * by its bean path, then change its title, image, data or badge.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.AssetsConfig;
import com.calbedor.usedcar.databinding.MaintabLayoutBinding;
import com.calbedor.usedcar.uccontent.bean.MainTabbarBean;
import com.calbedor.usedcar.util.BitmapUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends FrameLayout {
    private final String TAG = MainTabView.class.getSimpleName();

    private OnTabChangeListener listener;

    private Context context;
    private MaintabLayoutBinding maintabLayoutBinding;
    private List<MainTabbarBean.TabbarBean> tabs;

    /**
     * Scratch value that each loop refreshes from the container's current child count, so it never
     * goes stale between calls.
     */
    private int tabCount;

    /**
     * Set only by the click handler. It stays null until the first click, so the first click
     * reports no unselected tab.
     */
    private View selectedTab;

    public MainTabView(Context context, OnTabChangeListener onTabChangeListener) {
        super(context);
        this.context = context;
        this.listener = onTabChangeListener;
        // Inflated without a parent and not attached, then added to this FrameLayout by the next
        // line.
        maintabLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.maintab_layout, null,false);
        addView(maintabLayoutBinding.getRoot());
        initTabs();
    }
    /**
     * Removes existing children first, so a second call rebuilds the bar instead of appending
     * duplicates. Tab order follows the bean list order.
     */
    public void initTabs(){
        if(context == null || maintabLayoutBinding == null)
            return;
        maintabLayoutBinding.tabContainer.removeAllViews();
        tabs = MainTabbarBean.getBean();

        // default tabs when no configuration is available
        if(tabs == null){
            // Only a null result triggers this fallback; an empty configured list produces a bar
            // with no tabs.
            tabs = new ArrayList<>();
            MainTabbarBean.TabbarBean homeBean  = new MainTabbarBean.TabbarBean();
            homeBean.path = "/home";
            homeBean.title = "首页";

            MainTabbarBean.TabbarBean buycarBean  = new MainTabbarBean.TabbarBean();
            buycarBean.path = "/buycar";
            buycarBean.title = "买车";

            MainTabbarBean.TabbarBean salecarBean  = new MainTabbarBean.TabbarBean();
            salecarBean.path = "/salecar";
            salecarBean.title = "卖车";

            MainTabbarBean.TabbarBean service  = new MainTabbarBean.TabbarBean();
            service.path = "/services";
            service.title = "严选";

            MainTabbarBean.TabbarBean user  = new MainTabbarBean.TabbarBean();
            user.path = "/usercenter";
            user.title = "我的";


            tabs.add(homeBean);
            tabs.add(buycarBean);
            tabs.add(salecarBean);
            tabs.add(service);

            // The fallback gives five tabs in the order home, buy, sell, services, user.
            tabs.add(user);
        }

        for (MainTabbarBean.TabbarBean bean:tabs) {
            addTab(bean);
            // Null beans are skipped here and in addTab. Each tab with statistics yields one JSON
            // event, reported under MainTabFragement's simple name.
            if(null!=bean && null!=bean.statistics){
                String statistics= JsonUtil.toJson(bean.statistics );
                BuyCarStatistics.reportRemoteEventsType0(context, MainTabFragement.class.getSimpleName(),statistics);
            }
        }
    }

    /**
     * The click listener closes over this item and bean, so each handler knows its own tab without
     * searching for it.
     */
    private void addTab(final MainTabbarBean.TabbarBean bean) {
        if(bean == null || maintabLayoutBinding == null || context == null)
            return;
        final TabItem item = new TabItem(context);
        item.setData(bean);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==null||maintabLayoutBinding == null|| context == null){
                    return;
                }
                // Counted at click time, so tabs added after this one are still scanned.
                tabCount = maintabLayoutBinding.tabContainer.getChildCount();
                if(listener!=null) {
                    // Checked before selectedTab is reassigned, so the listener gets the previous
                    // tab's data. Clicking the already-selected tab skips the unselect call but
                    // still reports it as selected again.
                    if (selectedTab !=null && selectedTab != v){
                        item.setTabImg(bean.imagenormal);
                        listener.onTabUnselected(((TabItem) selectedTab).data);
                    }
                }
                // Only records and reports the clicked tab. selectedTab updates even with no
                // listener, and title and image state are left for setSelectTab to change.
                for (int i=0;i<tabCount;i++){
                    View tabItme = maintabLayoutBinding.tabContainer.getChildAt(i);
                    if(null==tabItme) {
                        continue;
                    }
                    if(tabItme instanceof TabItem){
                        TabItem tabItem = (TabItem) tabItme;
                        MainTabbarBean.TabbarBean tabbarBean = tabItem.data;
                        if(tabItme == v){
                            selectedTab = v;
                            if(listener!=null) {
                                listener.onTabSelected(tabbarBean);
                            }
                        }
                    }
                }
            }
        });
        // Every tab gets layout weight 1, so all tabs take an equal share of the container.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
        maintabLayoutBinding.tabContainer.addView(item, params);
    }

    /**
     * Compares paths exactly. A path that matches no tab, including null, switches every tab to
     * its unselected text and normal image.
     */
    public void setSelectTab(String path) {
        if(maintabLayoutBinding == null|| context == null){
            return;
        }
        tabCount = maintabLayoutBinding.tabContainer.getChildCount();
        for (int i=0;i<tabCount;i++){

            View tabItme = maintabLayoutBinding.tabContainer.getChildAt(i);
            if(null==tabItme) {
                continue;
            }
            if(tabItme instanceof TabItem){
                TabItem tabItem = (TabItem) tabItme;
                MainTabbarBean.TabbarBean tabbarBean = tabItem.data;
                // Tabs without a path keep whatever state they already had.
                if(tabbarBean==null||TextUtils.isEmpty(tabbarBean.path)) {
                    continue;
                }
                if(tabbarBean.path.equals(path)){
                    tabItem.setTabTextSelected(true);
                    tabItem.setTabImg(tabbarBean.imageselect);
                }else {
                    tabItem.setTabTextSelected(false);
                    tabItem.setTabImg(tabbarBean.imagenormal);
                }
            }
        }
    }

    /**
     * An empty title is ignored, and an unknown path does nothing.
     */
    public void setTabTitle(String tabPath, String title){
        TabItem tabItem = findTab(tabPath);
        if(tabItem!=null&&!TextUtils.isEmpty(title)){
            tabItem.titleView.setText(title);
        }
    }

    /**
     * Re-applies the bean with this path from the tabs list. Through setData this resets the
     * title, the normal image and the colors, and hides the badge. findTab returns non-null only
     * for a non-empty path, so tabPath.equals is reached only with one.
     */
    public void refreshTab(String tabPath){
        TabItem tabItem = findTab(tabPath);
        if(tabItem==null){
            return;
        }
        if(tabs!=null){
            for (MainTabbarBean.TabbarBean tabbarBean :tabs){
                if(tabbarBean!=null && tabPath.equals(tabbarBean.path)){
                    tabItem.setData(tabbarBean);
                    break;
                }
            }
        }
    }

    /**
     * The image is replaced only when a non-empty title is also given. An empty title leaves both
     * title and image unchanged.
     */
    public void setTabTitleAndImage(String tabPath, String title, String imgUrl){
        TabItem tabItem = findTab(tabPath);
        if(tabItem!=null&&!TextUtils.isEmpty(title)){
            tabItem.titleView.setText(title);
            if (!TextUtils.isEmpty(imgUrl)) {
                tabItem.setTabImg(imgUrl);
            }
        }
    }

    /**
     * An unknown or empty path is ignored silently.
     */
    public void setTabBadge(String tabPath, boolean show, int tipNumber){
        TabItem tab = findTab(tabPath);
        if(tab==null){
            return;
        }
        tab.setBadge(show,tipNumber);
    }

    /**
     * Returns the first child whose bean path matches, so a later tab with a duplicate path can
     * never be reached by the setters.
     */
    private TabItem findTab(String tabPath) {
        if(TextUtils.isEmpty(tabPath)|| maintabLayoutBinding == null|| context == null){
            return null;
        }
        tabCount = maintabLayoutBinding.tabContainer.getChildCount();
        for (int i=0;i<tabCount;i++){
            View tabItme = maintabLayoutBinding.tabContainer.getChildAt(i);
            if(null==tabItme) {
                continue;
            }
            if(tabItme instanceof TabItem){
                TabItem tabItem = (TabItem) tabItme;
                MainTabbarBean.TabbarBean tabbarBean = tabItem.data;
                if(tabbarBean==null||TextUtils.isEmpty(tabbarBean.path)) {
                    continue;
                }
                if(tabbarBean.path.equals(tabPath)){
                    return tabItem;
                }
            }
        }
        return null;
    }

    /**
     * An inner class holding one tab's title, icon and badge views together with the bean it
     * shows. Its data field is read by MainTabView to match tabs by path.
     */
    public class TabItem extends FrameLayout {
        public TextView titleView;
        public SimpleDraweeView imageView;
        public TextView tipView;
        private Context context;
        private ViewGroup root;
        public MainTabbarBean.TabbarBean data;

        public TabItem(Context context) {
            super(context);
            this.context = context;
            initViews();
        }

        private void initViews() {
            if(context == null)
                return;
            // Inflated without a parent, so the item layout's root layout params are not kept when
            // it is added here.
            root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.maintab_item,null);
            imageView = root.findViewById(R.id.tab_img);
            titleView = (TextView) root.findViewById(R.id.tv_item);
            tipView =  (TextView) root.findViewById(R.id.tv_item_tip);
            addView(root);
        }

        /**
         * Stores the bean even when it is null, but updates the views only for a non-null bean.
         */
        public void setData(MainTabbarBean.TabbarBean bean) {
            this.data = bean;
            if(data != null && titleView != null && tipView != null) {
                titleView.setText(data.title);
                setTabImg(data.imagenormal);
                // Colors are set only when both hex strings are present; otherwise the title keeps
                // its current color.
                if (!TextUtils.isEmpty(data.titlenormalcolor16) && !TextUtils.isEmpty(data.titleselectcolor16)){
                    titleView.setTextColor(BitmapUtils.colorStateListFromHex( data.titlenormalcolor16,data.titleselectcolor16));
                }
                // Each setData hides the badge, so badges must be set again after a refresh.
                tipView.setVisibility(GONE);
            }
        }

        public void setTabTextSelected(boolean selected) {
            if (titleView == null)
                return;
            titleView.setSelected(selected);
        }

        /**
         * The string is a key that AssetsConfig resolves to a local file path. An empty key or an
         * unresolved path leaves the current image in place.
         */
        public void setTabImg(String imageUrl) {
            if (imageView == null || TextUtils.isEmpty(imageUrl))
                return;
            if(TextUtils.isEmpty(AssetsConfig.getAssetsManager(context).getFilePath(imageUrl)))
                return;
            Uri uri = new Uri.Builder()
                    .scheme("file")
                    .path(AssetsConfig.getAssetsManager(context).getFilePath(imageUrl))
                    .build();
            // Passing the old controller lets Fresco reuse it when it swaps the image.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(imageView.getController())
                            .setUri(uri)
                            .setAutoPlayAnimations(true)//自动播放gif动画
                            .build();

            imageView.setController(controller);
        }

        /**
         * The show flag only sets visibility; the size and text below change even while the badge
         * is hidden. A positive number gives a 19dp badge with the count, where 42 shows "42" and
         * 150 shows "99+". Zero or a negative number gives a 5dp dot with empty text.
         */
        public void setBadge(boolean show, int number) {
            tipView.setVisibility(show ? VISIBLE : GONE);
            if(number > 0) {
                ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(context,19);
                layoutParams. height = DensityUtil.dpToPx(context,19);
                String text = number+"";
                if(number > 99){
                    text = "99+";
                }
                tipView.setText(text);
            } else {
                ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(context,5);
                layoutParams. height = DensityUtil.dpToPx(context,5);
                tipView.setText("");
            }
        }
    }

    /**
     * Called only from the tab click handler, with the previous tab's bean first and then the
     * clicked tab's bean.
     */
    public interface OnTabChangeListener {
        void onTabSelected(MainTabbarBean.TabbarBean bean);
        void onTabUnselected(MainTabbarBean.TabbarBean preTabBean);
    }
}
