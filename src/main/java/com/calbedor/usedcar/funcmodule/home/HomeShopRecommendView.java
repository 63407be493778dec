/*
 * Shows a home-page block of recommended shops: it fetches the shop list and lays it out in a
 * two-column grid only when exactly four shops come back, and hides itself otherwise. The
 * constructor builds the layout and then starts the request, and the request callback decides
 * visibility and attaches the adapter. On display it sends one page-view event carrying all the
 * dealer ids. The inner adapter binds each shop's logo, name, gold badge and on-sale count, and
 * turns a tap into a click event plus opening that shop's store page.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.util.List;

/**
 * 首页店铺推荐
 */
public class HomeShopRecommendView extends FrameLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Holds the list from the latest successful response and is shared with the adapter; it is
     * replaced on each success.
     */
    private List<ShopRecommendBean> mItems;
    private HomeShopRecommendAdapter mAdapter;

    /**
     * initView must run before initData because the response callback uses mRecyclerView, which
     * initView assigns.
     */
    public HomeShopRecommendView(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        setPadding(0, CommonUtil.dip2px(mContext, 10), 0, 0);
        // Inflated without a parent and then attached with addView, so the root's XML layout
        // params are not applied against this FrameLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_shop_recommend, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.home_shop_recommend_recycler);
        // Two columns, so the four shops this block accepts form a 2x2 grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        addView(view);
        // Starts hidden so nothing shows until a response with exactly four shops arrives.
        setVisibility(View.GONE);
    }

    public void initData() {
        HomeShopRecommendModel.getData(mContext, new BaseModel.OnModelRequestCallback<List<ShopRecommendBean>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<List<ShopRecommendBean>> responseBean) {
                // Together with the size == 4 check below, only exactly four shops make the block
                // visible: 3 is rejected here, and 5 falls to the else branch.
                if (responseBean == null || !responseBean.isSuccess() || responseBean.result == null || responseBean.result.size() <= 3) {
                    setVisibility(View.GONE);
                    return;
                }
                mItems = responseBean.result;
                int size = mItems.size();
                if (size == 4) {
                    setVisibility(View.VISIBLE);
                    mAdapter = new HomeShopRecommendAdapter(mContext, mItems);
                    mRecyclerView.setAdapter(mAdapter);
                    // Joins dealer ids with a comma before every id except the first, so ids 11,
                    // 22, 33 and 44 give "11,22,33,44".
                    StringBuilder shopIds = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        ShopRecommendBean shopBean = mItems.get(i);
                        if (i != 0) {
                            shopIds.append(",");
                        }
                        shopIds.append(shopBean.getDealerid());
                    }
                    AnalyticAgent.pvApp2scHomepageShops(mContext, shopIds.toString(), HomeShopRecommendView.class.getSimpleName());
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // A failed request hides the block, even if an earlier success had shown it.
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * 首页店铺推荐适配器
     */
    public class HomeShopRecommendAdapter extends RecyclerView.Adapter<HViewHolder> {
        /**
         * The same list instance passed in from the view, not a copy made here.
         */
        public List<ShopRecommendBean> items;
        private Context mContext;

        public HomeShopRecommendAdapter(Context context, List<ShopRecommendBean> itemBean) {
            mContext = context;
            items = itemBean;
        }

        public Context getContext() {
            return mContext;
        }

        @Override
        public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_shop_recommend, parent, false);
            return new HViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HViewHolder holder, int position) {
            // A null entry is skipped entirely, including the click listener, so its holder is
            // left as it was.
            final ShopRecommendBean bean = items.get(position);
            if (bean != null) {
                // The click handler below reads the shop back from the view's tag rather than from
                // the position.
                holder.setTag(bean);

                ImageView ivIcon = (ImageView) holder.helper.getView(R.id.iv_home_shop_recommend_icon);
                TextView ivTitle = (TextView) holder.helper.getView(R.id.tv_home_shop_recommend_title);
                TextView ivCarCount = (TextView) holder.helper.getView(R.id.tv_home_shop_recommend_carcount);
                ImageLoader.display(getContext(), bean.dealerlogo, ivIcon);
                ivTitle.setText(bean.getDealername());
                // Only the value 1 shows the gold icon to the left of the count. Any other value
                // clears the drawable, which matters because holders are reused for other shops.
                if (bean.getIsgold() == 1) {
                    ivCarCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_shop_gold, 0, 0, 0);
                } else {
                    ivCarCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Appends the on-sale count to the fixed Chinese label, so onsellnum 12 displays
                // as 12 followed by that text.
                ivCarCount.setText(bean.getOnsellnum() + "辆车在售");

                holder.setOnItemListener(new OnItemListener() {
                    @Override
                    public void onItemClick(View view, int position, int itemViewType) {
                        // Acts only when the clicked view's tag holds a ShopRecommendBean. A view
                        // with no tag or another tag type does nothing.
                        if (view != null && view.getTag() != null
                                && view.getTag() instanceof ShopRecommendBean) {
                            ShopRecommendBean shopBean = (ShopRecommendBean) view.getTag();
                            AnalyticAgent.cApp2scHomepageShops(mContext, shopBean.getDealerid(), HomeShopRecommendView.class.getSimpleName());
                            CarDetailWebStoreFragment.startCarDetailStoreActivity(mContext, shopBean);
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position, int itemViewType) {
                        // Long presses are not consumed.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was given, so a null list shows an empty grid instead of
            // throwing.
            return items != null ? items.size() : 0;
        }
    }
}
