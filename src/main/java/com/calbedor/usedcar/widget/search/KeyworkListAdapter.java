/*
 * Adapts a list of search results that mixes two row kinds: keyword rows showing a result count,
 * and store rows showing name, city, phone and on-sale count. setListData replaces the backing
 * list. getView picks a layout from each bean's Type field and casts the bean to the matching
 * class.
 */
package com.calbedor.usedcar.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.HotKeyworkBean;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.util.ImgTexMixedUtil;

import java.util.ArrayList;
import java.util.List;

public class KeyworkListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Beans with this Type are cast to HotKeyworkBean; every other Type is treated as a
     * ShopRecommendBean.
     */
    private static final int TYPE_KEYWORD_LIST = 1;   //keywords

	/**
	 * On-sale count at which the count label is hidden.
	 */
	private static final int MIN = 0;
	
    private List<BaseSearchBean> mListData = new ArrayList<BaseSearchBean>();

    public KeyworkListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public BaseSearchBean getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on each call without reusing convertView; the ViewHolder is attached as
     * the tag and filled only here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseSearchBean mItemBean = getItem(position);

        ViewHolder mViewHold = new ViewHolder();

        View mView ;

        if(mItemBean.Type == TYPE_KEYWORD_LIST ){   //HotKeyworkBean

            mView = LayoutInflater.from(mContext).inflate(R.layout.keywork_list_item, null);
            mView.setTag(mViewHold);

            if (mItemBean != null) {
                mViewHold.mTitleTv = (TextView) mView.findViewById(R.id.keywork_list_item_textView);
                mViewHold.mCountTv = (TextView) mView.findViewById(R.id.keywork_list_item_count);

                mViewHold.mTitleTv.setText(((HotKeyworkBean)mItemBean).keyword);
                // The text wraps getNumfound between a fixed prefix and suffix.
                mViewHold.mCountTv.setText("约"+((HotKeyworkBean)mItemBean).getNumfound()+"个结果");
            }

        }else {

            mView = LayoutInflater.from(mContext).inflate(R.layout.search_store_list_item, null);
            mView.setTag(mViewHold);

            ShopRecommendBean mStoreBean = (ShopRecommendBean) mItemBean;

            mViewHold.mTitleTv = (TextView) mView.findViewById(R.id.search_store_item_title);
            mViewHold.mCountTv = (TextView) mView.findViewById(R.id.search_store_item_sell_count);
            mViewHold.mCity = (TextView) mView.findViewById(R.id.search_store_item_city);
            mViewHold.mPhone = (TextView) mView.findViewById(R.id.search_store_item_phone);

            // For gold stores (isgold 1), the name is passed with the home_shop_gold drawable to
            // ImgTexMixedUtil.transferPic; other stores get plain text.
            if (mStoreBean.getIsgold() == 1) {
                ImgTexMixedUtil.transferPic(mContext, mViewHold.mTitleTv, mStoreBean.getDealername(),
                        R.drawable.home_shop_gold);
            } else {
                mViewHold.mTitleTv.setText(mStoreBean.getDealername());
            }
            int count = mStoreBean.getOnsellnum();
            if (count == MIN) {
                mViewHold.mCountTv.setVisibility(View.GONE);
            } else {
                mViewHold.mCountTv.setVisibility(View.VISIBLE);
                mViewHold.mCountTv.setText(count + "辆车在售");
            }
            mViewHold.mPhone.setText("电话：" + mStoreBean.getPhone());
            mViewHold.mCity.setText(mStoreBean.getCname());

        }

        return mView;
    }


    /**
     * Null or empty input keeps the previous data; the list is not redrawn here, so
     * notifyDataSetChanged must still be called.
     */
    public void setListData(List<BaseSearchBean> mData) {
        if(mData != null && mData.size() != 0 ){
            this.mListData.clear();
            mListData.addAll(mData);
        }
    }

    class ViewHolder{
        private TextView mTitleTv;
        private TextView mCountTv;
        private TextView mPhone; //store phone
        private TextView mCity;
    }
}
