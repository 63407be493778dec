/*
 * Shows a titled banner of owner service cards that refreshes on login change, city change or an
 * explicit refresh. Each refresh asks the buy-car model for a card list and passes the result to
 * refreshView. refreshView hides the whole view when the request fails or the list is empty;
 * otherwise it copies the response's havecar flag onto every card and feeds the cards to the
 * banner, auto-scrolling only when there is more than one. Banner page selections send one show
 * event per real card index, tracked in reportedList, which is cleared on every successful refresh
 * so the new cards can report again.
 */
package com.calbedor.plugin.merge.buycar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.SellCarManagerListBean;
import com.calbedor.plugin.merge.bean.SellCarManagerTypeBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.util.DensityUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public class SellManagerView extends BaseHeaderView implements ViewPager.OnPageChangeListener,
        BaseBanner.OnBannerPrimaryItemListener {

    private UCBlockTitleView mBlockTitleView;
    private SellManagerBannerView mBannerView;

    /**
     * Real card indices already reported for the current card list; isReported checks it so each
     * index sends at most one show event per load.
     */
    private ArrayList<Integer> reportedList = new ArrayList();
    /**
     * Last non-empty list given to the banner; onPageSelected reads havecar and the cards from it,
     * and it stays null until the first successful load.
     */
    private SellCarManagerListBean mListBean;
    private LinearLayout mLl;

    public SellManagerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        // Inflated without a parent, then added to this vertical layout at the end of init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_title_content, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        mBlockTitleView.setTitle("全新车主服务");

        mLl = (LinearLayout) view.findViewById(R.id.ll);
        LinearLayout.LayoutParams parambtv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mBannerView = new SellManagerBannerView(getContext());

        mLl.addView(mBannerView, parambtv);
        // Registered so that banner page changes reach onPageSelected, which sends the show
        // events.
        mBannerView.addOnPageChangeListener(this);
        mBannerView.setOnBannerPrimaryItemListener(this);
        addView(view);
    }


    @Override
    public void onLoginSateChanged(boolean isLogin) {
        super.onLoginSateChanged(isLogin);
        onRefresh();
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Both callbacks end in refreshView, so a failed request hides the view the same way an
        // empty result does.
        HomeUtils.getBuyCarModel().requestSellCarManager(getContext(), new PluginBaseModel.OnModelRequestCallback<SellCarManagerListBean>() {
            @Override
            public void onSuccess(ResponseBean<SellCarManagerListBean> responseBean) {
                SellCarManagerListBean bean = null;
                // A response that is not flagged as successful leaves bean null and is handled
                // like a failure.
                if (responseBean != null && ResponseBean.isSuccess(responseBean)) {
                    bean = responseBean.result;
                }
                refreshView(bean);
            }

            @Override
            public void onFailure(AHError ahError) {
                refreshView(null);
            }
        });

    }

    private void refreshView(SellCarManagerListBean bean) {
        if (bean != null && bean.cards != null && bean.cards.size() > 0) {
            setVisibility(VISIBLE);
            mListBean = bean;
            // Cleared so that cards in the new list report again even when their indices match
            // cards already reported from the old list.
            reportedList.clear();
            for (int i = 0; i < mListBean.cards.size(); i++) {
                // Every card gets the owner flag of the whole response; onPageSelected later reads
                // the same flag from mListBean.
                mListBean.cards.get(i).havecar = bean.havecar;
            }
            // A single card is set without switching and its indicator is hidden; two or more
            // cards switch and start auto-scrolling.
            if (bean.cards.size() == 1) {
                mBannerView.setSourceWithSwitch(bean.cards, false);
                mBannerView.mIndicator.setVisibility(View.GONE);
            } else {
                mBannerView.setSourceWithSwitch(bean.cards, true);
                mBannerView.startScroll();
            }
            // The indicator is reset to the new card count and to the first page.
            if (mBannerView.mIndicator != null) {
                mBannerView.mIndicator.setCount(bean.cards.size());
                mBannerView.mIndicator.setCurrentIndex(0);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(mBannerView==null){
            return;
        }
        // The banner position is turned into a card index first; an index that has not been
        // reported is only reported while the banner is on screen, and the early return leaves it
        // unrecorded so a later selection can still report it.
        if (!isReported(mBannerView.getRealIndex(position))) {
            if (!getLocalVisibleRect(getContext(), mBannerView, 0)) {
                return;
            }
            TreeMap<String, String> mTreeMap = new TreeMap<>();
            mTreeMap.put("platform", "40");
            if (mListBean != null) {
                mTreeMap.put("iscarry", String.valueOf(mListBean.havecar));
                ArrayList<SellCarManagerTypeBean> cards = mListBean.cards;
                String page = "";
                if (cards != null) {
                    SellCarManagerTypeBean typeBean = cards.get(mBannerView.getRealIndex(position));
                    if (typeBean != null) {
                        // Tab codes 1 to 5 each pick a page label; any other code, or a null card,
                        // leaves page empty.
                        if (typeBean.tab == 1) {
                            page = "无旧车福利";
                        } else if (typeBean.tab == 2) {
                            page = "无旧车报告";
                        } else if (typeBean.tab == 3) {
                            page = "无旧车管家";
                        } else if (typeBean.tab == 4) {
                            page = "有旧车报告";
                        } else if (typeBean.tab == 5) {
                            page = "有旧车活动";
                        }
                    }
                }
                mTreeMap.put("page", page);
            }
            // The index is recorded before the event is sent.
            reportedList.add(mBannerView.getRealIndex(position));
            UCStatisticsUtil.onEventShow(getContext(), "usc_2sc_sy_sy_mcgjschrkczkpg_show", mTreeMap);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Returns what View.getLocalVisibleRect returns for the view, which is whether any part of it
     * is visible. Before that, it stores the view's y position in the window as the view's tag.
     */
    private boolean getLocalVisibleRect(Context mContext, View mview, int scrolly) {

        Rect r = new Rect();
        Point xy = new Point();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(xy);
        int x = xy.x;
        int y = xy.y;
        r.set(0, 0, x, y);
        int[] location = new int[2];
        location[1] += DensityUtils.dp2px(mContext, scrolly);
        mview.getLocationInWindow(location);
        mview.setTag(location[1]);
        if (mview.getLocalVisibleRect(r)) {
            return true;
        }
        return false;

    }


    /**
     * List.contains compares the boxed Integer by value, so a repeated index is found however it
     * was added.
     */
    private boolean isReported(int index) {
        if (reportedList.contains(index)) {
            return true;
        }
        return false;
    }
}
