/*
 * Drives a three-level picker on a MutableListView: brands at level 0, the chosen brand's series
 * at level 1, and that series' specs grouped by year at level 2. Each level reads its own Map of
 * section title to items. The map is filled from BrandSeriesSpecDb, then setLevelCount raises the
 * depth and pushChildView shows the next page. A Handler polls the last bound row position, so a
 * page opened from code through showSeries is only pushed once rendering has stopped changing. In
 * multi-select mode, level-2 check marks are kept consistent across each year's leading row and
 * the "*" group, and the confirm button hands brand, series and checked specs to
 * OnBrandCallBackListener.onDone.
 */
package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.ahkit.view.mutablelist.MutableListAdapter;
import com.calbedor.ahkit.view.mutablelist.MutableListChildView;
import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.HashMapUtils;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.circleViewPager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌、车系、车型选择Adapter
 * 
 */
public class BrandAdapter extends MutableListAdapter
{
    /**
     * Cast to Activity when inflating rows and building HotBrandAdapter, so it must be an
     * Activity; its class simple name is also passed to AnalyticAgent.
     */
    private final Context mContext;

    /* Manage Data */
    private Map<String, ?> mDatas;
    /**
     * Level-1 series sections; like mDatas for level 0, each key is a section title and the value
     * is read by section index through HashMapUtils.
     */
    private Map<String, ?> mDatasSecond;
    /**
     * Level-2 spec sections keyed by year title, plus the key "*" for the overall group; in every
     * list, index 0 is that group's own leading row, which the check-sync code skips when testing
     * whether everything is chosen.
     */
    private Map<String, ?> mDatasThree;
    private BrandFragment.SourceEnum mSourceEnum;
    /**
     * The only message code handled by handler; each message runs one check of whether rendering
     * has settled.
     */
    private final int HANDLE_CHECKVIEWSTATE = 0;

    private boolean mIsShowViewAnimation;// 动画

    /**
     * Set by showSeries and cleared by the handler once the series page has been pushed.
     */
    private boolean mIsTimeToShowSeries;// 前进到二级

    /**
     * Pending push of the spec page, handled only after any pending series push has been done.
     */
    private boolean mIsTimeToShowSpec;// 前进到三级

    /**
     * Brand to open when the deferred series push fires; kept in a field because the push happens
     * later on the handler.
     */
    private int mFilterBrandid;

    private int mFilterSeriesid;

    private List<MSpec> mFilterSpecs;

    /**
     * Number of pages the list may show; it is raised to 2 or 3 before each pushChildView so that
     * getSectionCount and the other level-based methods accept the new level.
     */
    private int mLevelCount = 1;// 一级

    /**
     * Position seen at the previous handler check. It starts at -1, so the first check always
     * differs and waits at least one more round, and it is not reset after a push.
     */
    private int mCheckPostion = -1;

    /**
     * Position of the row most recently bound in getItemView; the handler compares it with
     * mCheckPostion.
     */
    private int mGetViewPosition;

    /**
     * Set when the hot-brand request fails; it switches the hot-brand row from the loading text to
     * a tappable retry text.
     */
    private boolean isRefreshHotBrandFail;

    /**
     * Multi-select mode: shows level-2 checkboxes, the confirm button and the series row's more
     * link, and it is passed to the database queries.
     */
    private boolean mIsChoseMore;// 多选界面

    /**
     * Parsed from the cached JSON; while it is null, the hot-brand row shows its loading or retry
     * text instead of the pager.
     */
    private ArrayList<MBrands> mHotBrands;
    /**
     * Created on the first bind of the hot-brand row and reused by later binds.
     */
    private HotBrandAdapter mAdapterHotBrand;
    /*已选中品牌*/
    public MBrands mBrandSelect;
    /*已选中车系*/
    public MSeries mSeriesSelect;

    /*已选品牌id*/
    private long selBrandId = 0;

    /**
     * Brand id to highlight at level 0; a row is only highlighted when this id passes
     * StringFormat.isCityOrBrandNeedValue and equals the row's brand id.
     */
    public void setSelBrandId(long selBrandId) {
        this.selBrandId = selBrandId;
    }

    /* Manage CallBack */
    public interface  OnBrandCallBackListener
    {
        /**
         * Called from the back button of the level-0 page.
         */
        public void onBack();

        /**
         * Called from the level-2 confirm button; the list is null when a checked row in the "*"
         * group fails the spec-id test.
         */
        public void onDone(MBrands brandSelected, MSeries seriesSelected, List<MSpec> seriesCheckedList);
    }

    private OnBrandCallBackListener mCallBackListener;

    /**
     * Polls rendering. While the last bound position keeps changing between checks, the handler
     * stores it and checks again 30 ms later. Once two checks see the same position, the list is
     * taken as settled and the pending page is pushed. For example, showSeries posts after 190 ms:
     * if rows up to position 12 were bound, mCheckPostion goes from -1 to 12, and 30 ms later,
     * with no new binds, the series page opens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case HANDLE_CHECKVIEWSTATE:
                    if (mGetViewPosition != mCheckPostion)
                    {
                        mCheckPostion = mGetViewPosition;
                        getViewDrawViewState(30);
                    }
                    else
                    {
                        if (mIsTimeToShowSeries)
                        {
                            // The depth and the series data must be set before pushChildView,
                            // because the new page is built from this adapter.
                            setLevelCount(2);
                            mBrandSelect = mDB.getBrandEntity(mFilterBrandid);
                            setDatasSecond(mDB.getSeriesGroup(mFilterBrandid, mIsChoseMore));
                            getMutableListView().pushChildView(mIsShowViewAnimation);
                            mIsTimeToShowSeries = false;
                            // A pending spec push waits for the new series page to settle, using
                            // the same polling.
                            if (mIsTimeToShowSpec)
                            {
                                getViewDrawViewState(30);
                            }
                        }
                        else if (mIsTimeToShowSpec)
                        {
                            setLevelCount(3);
                            mSeriesSelect = mDB.getSeriesEntity(mFilterSeriesid);
                            setDatasThree(mDB.getSpecGroup(mFilterSeriesid, mIsChoseMore, mFilterSpecs));
                            // Syncs each year's leading row and the "*" group to the states the
                            // database returned; no refresh is needed because the page is created
                            // afterwards.
                            checkAllYear();
                            getMutableListView().pushChildView(mIsShowViewAnimation);
                            mIsTimeToShowSpec = false;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * A hot-brand tap skips the polling and pushes the series page at once, with animation.
     */
    private HotBrandAdapter.HotBrandClickListener mHotBrandClickListener = new HotBrandAdapter.HotBrandClickListener() {
        @Override
        public void hotBrandClick(int index)
        {
            setLevelCount(2);
            setDatasSecond(mDB.getSeriesGroup(mHotBrands.get(index).getBrandId(), mIsChoseMore));
            mBrandSelect = mHotBrands.get(index);
            getMutableListView().pushChildView(true);
            //物质属性埋点
            AnalyticAgent.cChooseCarHotBrand(mContext, mContext.getClass().getSimpleName(),mBrandSelect);
        }

        @Override
        public void netWorkRetry() {
            // Retries the request; a success only updates the cached string, not mHotBrands.
            getHotBrand();
        }
    };
    private BrandSeriesSpecDb mDB;

    /**
     * Loads hot brands from the cache synchronously, then starts a network refresh that only
     * writes to the cache; setDatas must still be called before the list asks for level 0.
     */
    public BrandAdapter(Context context, BrandSeriesSpecDb db, boolean ischosemore, BrandFragment.SourceEnum sourceEnum)
    {
        this.mContext = context;
        this.mDB = db;
        this.mIsChoseMore = ischosemore;
        this.mSourceEnum = sourceEnum;

        initHotBrandsCache();
        getHotBrand();
    }

    /**
     * When nothing is cached, the built-in response is used and saved, so later runs read the same
     * value; a parse error leaves mHotBrands null.
     */
    private void initHotBrandsCache() {
        String hotBrandStr = SharedPreferencesData.getString("filter_hot_brand");

        // Built-in response with the same shape the network returns: a returncode, a message and a
        // result array of entries with id, name, logourl and fl.
        String hostBrandFile = "{\"returncode\":0,\"message\":\"\",\"result\":[{\"id\":1,\"name\":\"\u5927\u4f17\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/130278291464085825.jpg\",\"fl\":\"D\"},{\"id\":15,\"name\":\"\u5b9d\u9a6c\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/129302240087557500.jpg\",\"fl\":\"B\"},{\"id\":33,\"name\":\"\u5965\u8fea\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/129472203719848750.jpg\",\"fl\":\"A\"},{\"id\":3,\"name\":\"\u4e30\u7530\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/129302966016093750.jpg\",\"fl\":\"F\"},{\"id\":36,\"name\":\"\u5954\u9a70\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/129815225692590942.jpg\",\"fl\":\"B\"},{\"id\":14,\"name\":\"\u672c\u7530\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/129302239927557500.jpg\",\"fl\":\"B\"},{\"id\":38,\"name\":\"\u522b\u514b\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/130713021829044765.jpg\",\"fl\":\"B\"},{\"id\":8,\"name\":\"\u798f\u7279\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/130003561762214051.jpg\",\"fl\":\"F\"},{\"id\":63,\"name\":\"\u65e5\u4ea7\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/129302257960370000.jpg\",\"fl\":\"R\"},{\"id\":12,\"name\":\"\u73b0\u4ee3\",\"logourl\":\"http://img.brandlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"}]}";

        // 无缓存时使用内置的热门品牌
        if (TextUtils.isEmpty(hotBrandStr)) {
            hotBrandStr = hostBrandFile;
            SharedPreferencesData.saveString("filter_hot_brand", hotBrandStr);
        }

        try {
            JSONObject json = new JSONObject(hotBrandStr);
            mHotBrands = getHotBrands(json);
            if (null != mHotBrands && !mHotBrands.isEmpty())
            {
            }
        }
        catch (JSONException e)
        {
        }
    }

    public Map<String, ?> getDatas()
    {
        return mDatas;
    }

    /**
     * Returns null when obj is null or has no result, and an empty list when result is not an
     * array. Otherwise it builds one MBrands per element from id, name and logourl, ignoring fl.
     * Missing fields fall back to optInt's 0 and optString's empty string.
     */
    public ArrayList<MBrands> getHotBrands(JSONObject obj)
    {
        ArrayList<MBrands> brands = null;
        if (null != obj && !obj.isNull("result"))
        {

            brands = new ArrayList<MBrands>();
            JSONArray resultArray = obj.optJSONArray("result");
            if (null != resultArray)
            {
                for (int i = 0; i < resultArray.length(); i++)
                {
                    JSONObject arrObjToJSONObject = resultArray.optJSONObject(i);
                    MBrands brand = new MBrands();
                    brand.setBrandId(arrObjToJSONObject.optInt("id"));
                    brand.setBrandName(arrObjToJSONObject.optString("name"));
                    brand.setBrandLogo(arrObjToJSONObject.optString("logourl"));
                    brands.add(brand);
                }
            }
        }
        return brands;
    }

    public void showSpec(int brandid, int seriesid, List<MSpec> filterSpec, boolean isShowViewAnimation)
    {
    }


    /**
     * For a brand id that passes StringFormat.isCityOrBrandNeedValue, stores it and starts polling
     * after 190 ms, returning true although the page opens later. Otherwise it removes every child
     * page, leaving level 0, and returns false.
     */
    public boolean showSeries(int brandid, boolean isShowViewAnimation)
    {
        boolean isHasSeries = true;
        if (StringFormat.isCityOrBrandNeedValue(brandid))
        {
            this.mFilterBrandid = brandid;
            this.mIsShowViewAnimation = isShowViewAnimation;
            mIsTimeToShowSeries = true;
            getViewDrawViewState(190);
        }
        else
        {
            getMutableListView().removeAllChildView();
            isHasSeries = false;
        }
        return isHasSeries;
    }

    /**
     * Each call posts a new message, so two calls in a row run two independent polling chains.
     */
    private void getViewDrawViewState(int time)
    {
        handler.sendEmptyMessageDelayed(HANDLE_CHECKVIEWSTATE, time);
    }

    // 同步三级车型列表中各年款“全部”项的选中状态;
    private void checkAllYear()
    {
        // Runs checkOneForSpec once per key, "*" included; every pass recomputes the same overall
        // state, so the passes differ only in which year's leading row they set.
        if (mDatasThree != null)
        {
            String name = null;
            Iterator<String> iter1 = mDatasThree.keySet().iterator();
            while (iter1.hasNext())
            {
                name = iter1.next();
                checkOneForSpec(name, false);
            }
        }
    }

    @Override
    public int getLevelCount()
    {
        return mLevelCount;
    }

    /**
     * Level-0 sections titled "热门品牌" use type 1, the hot-brand pager row; every other row is type
     * 0. The level-0 case falls through into case 1, which only breaks.
     */
    @Override
    public int getItemViewType(int level, int section, int position)
    {
        int itemType = 0;
        switch (level)
        {
            case 0:
                if ("热门品牌".equals(HashMapUtils.getMapString(mDatas, section)))
                {
                    itemType = 1;
                }

            case 1:
                break;
            case 2:
                break;

            default:
                break;
        }
        return itemType;
    }

    /**
     * Two view types at level 0, matching getItemViewType, and one at every other level.
     */
    @Override
    public int getItemViewTypeCount(int level)
    {
        int itemCount = 1;
        switch (level)
        {
            case 0:
                itemCount = 2;
                break;

            default:
                break;
        }
        return itemCount;
    }

    /**
     * Reads the requested level's map without a null check, so that map must be set before the
     * level is shown; unknown levels report no sections.
     */
    @Override
    public int getSectionCount(int level)
    {
        int sectionCount = 0;
        switch (level)
        {
            case 0:
                sectionCount = mDatas.size();
                break;
            case 1:
                sectionCount = mDatasSecond.size();
                break;
            case 2:
                sectionCount = mDatasThree.size();
                break;
            default:
                break;
        }
        return sectionCount;
    }

    /**
     * Row counts come from getSectionChildDataCount on the level's map; unknown levels give 0.
     */
    @Override
    public int getCount(int level, int section)
    {
        int count = 0;
        switch (level)
        {
            case 0:
                count = getSectionChildDataCount(mDatas, section);
                break;
            case 1:
                count = getSectionChildDataCount(mDatasSecond, section);
                break;
            case 2:
                count = getSectionChildDataCount(mDatasThree, section);
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * Returns null for a position past the section's end, or for a value type that getMapObject
     * does not index.
     */
    @Override
    public Object getItem(int level, int section, int position)
    {
        Object obj = null;
        switch (level)
        {
            case 0:
                obj = getMapObject(mDatas, section, position);
                break;
            case 1:
                obj = getMapObject(mDatasSecond, section, position);
                break;
            case 2:
                obj = getMapObject(mDatasThree, section, position);
                break;
            default:
                break;
        }
        return obj;
    }

    /**
     * Always 0; rows are told apart by level, section and position instead.
     */
    @Override
    public long getItemId(int level, int section, int position)
    {
        return 0;
    }

    /**
     * Must be raised before pushChildView so that the new level falls inside the reported count.
     */
    public void setLevelCount(int levelCount)
    {
        this.mLevelCount = levelCount;
    }

    public void setDatas(Map<String, ?> datas)
    {
        mDatas = datas;
    }

    public void setDatasSecond(Map<String, ?> datasSecond)
    {
        mDatasSecond = datasSecond;
    }

    public void setDatasThree(Map<String, ?> datasThree)
    {
        mDatasThree = datasThree;
    }

    /**
     * 全部车型、全部车系、全部排量全选或全不选方法
     * 
     * @param isCheck
     */
    @SuppressWarnings("unchecked")
    private void checkAllForSpec(boolean isCheck)
    {
        // Does nothing until the level-2 page has its list adapter, since the refresh below goes
        // through that adapter.
        if (getMutableListView().getChildViewAt(2).getListAdapter() == null)
        {
            return;
        }

        Map.Entry entry = null;
        List<MSpec> list = null;
        Object val;
        boolean isChange = false;
        // Sets every row of every list, including the "*" group and each leading row, so no
        // further syncing is needed afterwards.
        Iterator iter = mDatasThree.entrySet().iterator();
        while (iter.hasNext())
        {
            entry = (Map.Entry) iter.next();
            val = entry.getValue();
            list = (List<MSpec>) val;
            for (int i = 0; i < list.size(); i++)
            {
                list.get(i).setCheck(isCheck);
                isChange = true;
            }
        }
        // isChange is true whenever at least one row exists, even if no row changed state.
        if (isChange)
        {
            getMutableListView().getChildViewAt(2).getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 全部车型、全部车系、全部排量其中一个全选或全不选方法
     * 
     * @param spryear
     * @param isCheck
     */
    @SuppressWarnings("unchecked")
    private void checkAllForSpecYear(String spryear, boolean isCheck)
    {
        // Sets every row of the given year, its leading row included, and notes whether any row
        // actually changed.
        Map.Entry entry = null;
        List<MSpec> list1 = null;
        List<MSpec> list = null;
        Object val;
        String key = null;

        boolean isRefresh = false;
        boolean isAllSpecChose = true;

        list1 = (List<MSpec>) mDatasThree.get(spryear);
        if (list1 != null)
        {
            for (int i = 0; i < list1.size(); i++)
            {
                if (list1.get(i).isCheck() != isCheck)
                {
                    list1.get(i).setCheck(isCheck);
                    isRefresh = true;
                }
            }
        }

        // Then rescans every list, skipping index 0, to decide whether all specs are now chosen,
        // and copies that result to every row of the "*" group. For example, unchecking one year
        // makes isAllSpecChose false, so the "*" rows are unchecked too.
        Iterator iter = mDatasThree.entrySet().iterator();
        while (iter.hasNext())
        {
            entry = (Map.Entry) iter.next();
            key = (String) entry.getKey();
            val = entry.getValue();
            list = (List<MSpec>) val;
            for (int i = 0; i < list.size(); i++)
            {
                if (i != 0 && !list.get(i).isCheck())
                {
                    isAllSpecChose = false;
                }
            }
        }
        list = (List<MSpec>) mDatasThree.get("*");
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).isCheck() != isAllSpecChose)
                {
                    list.get(i).setCheck(isAllSpecChose);
                    isRefresh = true;
                }
            }
        }
        // Refreshes the page only if some check mark changed.
        if (isRefresh)
        {
            getMutableListView().getChildViewAt(2).getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 三级界面用户点击单个车型时执行的方法
     * 
     * @param year
     *            换算后的年款
     * @param isNeedRefresh
     *            是否刷新
     */
    @SuppressWarnings("unchecked")
    private void checkOneForSpec(String year, boolean isNeedRefresh)
    {
        // Does one pass to find two flags: whether every non-leading row of every list is checked,
        // and whether that holds within the given year's list.
        Map.Entry entry = null;
        List<MSpec> list1 = null;
        List<MSpec> list = null;
        Object val;
        String key = null;

        boolean isRefresh = false;
        boolean isAllSpecChose = true;
        boolean isYearAllSpecChose = true;
        Iterator iter = mDatasThree.entrySet().iterator();
        while (iter.hasNext())
        {
            entry = (Map.Entry) iter.next();
            key = (String) entry.getKey();
            val = entry.getValue();
            list = (List<MSpec>) val;
            for (int i = 0; i < list.size(); i++)
            {
                if (i != 0 && !list.get(i).isCheck())
                {
                    isAllSpecChose = false;
                    if (year.equals(key))
                    {
                        isYearAllSpecChose = false;
                    }
                }
            }
        }
        // The rows of the "*" group follow the overall flag.
        list = (List<MSpec>) mDatasThree.get("*");
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).isCheck() != isAllSpecChose)
                {
                    list.get(i).setCheck(isAllSpecChose);
                    isRefresh = true;
                }
            }
        }

        // The year's leading row follows the year flag. For example, with [all, A checked, B
        // unchecked] the leading row becomes unchecked; after B is checked it becomes checked, and
        // "*" is also checked if no other list has an unchecked row. get(0) expects each year list
        // to hold its leading row.
        list1 = (List<MSpec>) mDatasThree.get(year);
        if (list1 != null && list1.get(0) != null)
        {
            list1.get(0).setCheck(isYearAllSpecChose);
            isRefresh = true;
        }

        // isRefresh is true whenever the year's list exists, so callers choose whether to refresh
        // through isNeedRefresh.
        if (isRefresh && isNeedRefresh)
        {
            getMutableListView().getChildViewAt(2).getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Counts a section's value by its runtime type: MBrands, MSeries or MSpec arrays by length and
     * any List by size; null or any other type counts as 0.
     */
    @SuppressWarnings("unchecked")
    public static int getSectionChildDataCount(Map<String, ?> datas, int section)
    {
        int count = 0;
        Object obj = HashMapUtils.getMapObject(datas, section);
        if (obj instanceof MBrands[])
        {
            count = ((MBrands[]) obj).length;
        }
        else if (obj instanceof List)
        {
            count = ((List<MSpec>) obj).size();
        }
        else if (obj instanceof MSeries[])
        {
            count = ((MSeries[]) obj).length;
        }
        else if (obj instanceof MSpec[])
        {
            count = ((MSpec[]) obj).length;
        }
        return count;
    }

    /**
     * Indexes only MBrands arrays and Lists; out-of-range positions and other value types give
     * null.
     */
    @SuppressWarnings("unchecked")
    public static Object getMapObject(Map<String, ?> datas, int section, int position)
    {
        Object obj = null;
        Object content = HashMapUtils.getMapObject(datas, section);
        if (content instanceof MBrands[])
        {
            if (((MBrands[]) content).length > position)
            {
                obj = ((MBrands[]) content)[position];
            }
        }
        else if (content instanceof List)
        {
            if (((List<MSpec>) content).size() > position)
            {
                obj = ((List<MSpec>) content).get(position);
            }
        }
        return obj;
    }

    /**
     * Only level 0 gets an index bar; every other level returns null.
     */
    @Override
    public IndexBar getIndexBar(int level, final MutableListView listView, final MutableListChildView childView)
    {
        IndexBar indexBar = null;
        switch (level)
        {
            case 0:
                indexBar = new IndexBar(childView.getContext());
                int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.indexbar_padding_top);
                int paddingbottom = mContext.getResources().getDimensionPixelSize(R.dimen.indexbar_padding_bottom);
                indexBar.setPadding(0, paddingTop, 0, paddingbottom);
                indexBar.setTitleColor(mContext.getResources().getColor(R.color.aColorGray3));
                indexBar.setTitleSize(mContext.getResources().getDimension(R.dimen.a_font_normal));
                int hasBrandCount = 0;
                if (mDatas != null)
                {
                    hasBrandCount = mDatas.size();
                }
                // One title per section, taken as the first character of the section key, so every
                // key must be non-empty and the titles line up with section indices.
                String[] b = new String[hasBrandCount];
                for (int i = 0; i < hasBrandCount; i++)
                {
                    b[i] = HashMapUtils.getMapString(mDatas, i).substring(0, 1);
                }

                indexBar.setTitles(b);
                indexBar.setOnIndexClickListener(new IndexBar.OnIndexClickListener()
                {

                    @Override
                    public void onIndexClick(int index, String title)
                    {
                        // The tapped index is a section index, which the page's own adapter turns
                        // into a list position.
                        SectionListAdapter adapter = childView.getListAdapter();
                        SectionListView listView = childView.getListView();
                        listView.setSelection(adapter.getPositionForSection(index));
                    }
                });
                break;
            default:
                break;
        }
        return indexBar;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getSectionView(int level, int section, View convertView, ViewGroup parent)
    {
        // Inflates a fresh header on every call instead of reusing convertView; an unknown level
        // gets an empty View.
        View mSectionView = View.inflate(mContext, R.layout.new_selectcity_row_section_view, null);
        TextView tv = (TextView) mSectionView.findViewById(R.id.row_title);
        String key = null;
        switch (level)
        {
            case 0:
                key = HashMapUtils.getMapString(mDatas, section);
                if (key != null)
                {
                    tv.setText(key);
                }
                break;
            case 1:
                key = HashMapUtils.getMapString(mDatasSecond, section);
                if (key != null)
                {
                    tv.setText(key);
                }
                break;
            case 2:
                key = HashMapUtils.getMapString(mDatasThree, section);
                if (key != null)
                {
                    tv.setText(key);
                }
                break;
            default:
                mSectionView = new View(mContext);
                break;
        }
        return mSectionView;
    }

    @Override
    public View getItemView(int level, int section, int position, View convertView, ViewGroup parent)
    {
        // Recorded before binding, so the handler can tell whether the list is still binding rows.
        mGetViewPosition = position;
        switch (level)
        {
            case 0:
                convertView = getItemViewLevel0(level, section, position, convertView);
                break;
            case 1:
                convertView = getItemViewLevel1(level, section, position, convertView);
                break;
            case 2:
                convertView = getItemViewLevel2(level, section, position, convertView);
                break;

            default:
                break;
        }
        return convertView;
    }

    @Override
    public View getTopView(final int level, final MutableListView listView, final MutableListChildView childView)
    {
        // Builds a title bar for each page: only level 0 hides back, and only level 2 in
        // multi-select mode shows the confirm button.
        View mRootTopView = View.inflate(childView.getContext(), R.layout.new_filter_titlebar, null);
        TitleBar titleBar = (TitleBar) mRootTopView.findViewById(R.id.titlebar);

        switch (level)
        {
            case 0:
                titleBar.setTitleText("选择品牌");
                titleBar.setBackVisibility(View.GONE);
                titleBar.setRight1Visibility(View.GONE);
                break;
            case 1:
                titleBar.setTitleText("选择车系");
                titleBar.setBackVisibility(View.VISIBLE);
                titleBar.setRight1Visibility(View.GONE);
                break;
            case 2:
                titleBar.setTitleText("选择车型");
                titleBar.setBackVisibility(View.VISIBLE);
                if (mIsChoseMore)
                {
                    titleBar.setRight1("确定", new View.OnClickListener()
                    {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onClick(View v)
                        {
                            // Collects each checked row, except the leading row of every list,
                            // whose spec id passes StringFormat.isCityOrBrandNeedValue. A checked
                            // row that fails that test in the "*" group sets the list to null and
                            // ends the scan, and onDone then receives null. Nothing is reported
                            // when mDatasThree is null or empty.
                            if (mCallBackListener != null)
                            {
                                Map.Entry entry = null;
                                List<MSpec> list = null;
                                Object val;
                                String key = null;
                                List<MSpec> seriesCheckedList = new ArrayList<MSpec>();
                                if (null != mDatasThree && !mDatasThree.isEmpty())
                                {
                                    Iterator iter = mDatasThree.entrySet().iterator();
                                    while (seriesCheckedList != null && iter.hasNext())
                                    {
                                        entry = (Map.Entry) iter.next();
                                        key = (String) entry.getKey();
                                        val = entry.getValue();
                                        list = (List<MSpec>) val;
                                        for (int i = 0; i < list.size(); i++)
                                        {
                                            if (i != 0 && list.get(i).isCheck())
                                            {
                                                if (StringFormat.isCityOrBrandNeedValue(list.get(i).getSpecId()))
                                                {
                                                    seriesCheckedList.add(list.get(i));
                                                }
                                                else
                                                {
                                                    if ("*".equals(key))
                                                    {
                                                        // break only leaves the inner loop; the null list is
                                                        // what stops the outer while.
                                                        seriesCheckedList = null;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    mCallBackListener.onDone(mBrandSelect, mSeriesSelect, seriesCheckedList);
                                    // Analytics are sent after the callback, with the same
                                    // selections.
                                    AnalyticAgent.cBuyCarBrand(mContext,mContext.getClass().getSimpleName(),mBrandSelect,mSeriesSelect,seriesCheckedList);
                                }

                            }
                        }
                    });
                    titleBar.setRight1Visibility(View.VISIBLE);
                }
                else
                {
                    titleBar.setRight1Visibility(View.GONE);
                }
                break;

            default:
                break;
        }

        titleBar.setBackOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back on the root page hands control to the listener; on deeper pages it pops one
                // level with animation.
                if (level == 0)
                {
                    if (mCallBackListener != null)
                    {
                        mCallBackListener.onBack();
                    }
                }
                else
                {
                    listView.popChildView(true);
                }
            }
        });

        return mRootTopView;
    }

    /**
     * One holder shape serves every row layout. Which fields are set shows the layout a recycled
     * view came from, and each level checks its own marker field (viewPager, ivBrandIcon, tvPrice
     * or cbxChose) before reusing a holder.
     */
    public class ViewHolder
    {
        TextView name;

        ImageView ivBrandIcon;
        TextView tvName, tvPrice, tvMore;
        View viewSpilt;
        View spiltline;
        public CheckBox cbxChose;
        CirclePageIndicator circlePage;
        LinearLayout layoutScroll;
        ViewPager viewPager;
        TextView txtNetWorkRetry;
    }

    /**
     * 获取一级列表的每项显示
     */
    @SuppressWarnings("unchecked")
    private View getItemViewLevel0(int level, int section, int position, View convertView)
    {
        ViewHolder vh = null;
        // Type 1 is the hot-brand pager row.
        if (getItemViewType(level, section, position) == 1)
        {
            if (convertView == null)
            {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.brand_chose_item_hot_brand, null);
                vh.txtNetWorkRetry = (TextView) convertView.findViewById(R.id.txt_network_retry);
                vh.layoutScroll = (LinearLayout) convertView.findViewById(R.id.layout_scroll);
                vh.viewPager = (ViewPager) convertView.findViewById(R.id.pager);
                vh.circlePage = (CirclePageIndicator) convertView.findViewById(R.id.indicator);
            }
            else
            {
                // The hot-brand branch never calls setTag, so a recycled view gives a null holder
                // here and the row is inflated again below.
                vh = (ViewHolder) convertView.getTag();
                if (null == vh)
                {
                    vh = new ViewHolder();
                }
                if (null == vh.viewPager)
                {
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    convertView = inflater.inflate(R.layout.brand_chose_item_hot_brand, null);
                    vh.txtNetWorkRetry = (TextView) convertView.findViewById(R.id.txt_network_retry);
                    vh.layoutScroll = (LinearLayout) convertView.findViewById(R.id.layout_scroll);
                    vh.viewPager = (ViewPager) convertView.findViewById(R.id.pager);
                    vh.circlePage = (CirclePageIndicator) convertView.findViewById(R.id.indicator);
                }
            }
            // Resets the visibilities on every bind; the retry text is shown again below only
            // while no hot brands are parsed.
            vh.layoutScroll.setVisibility(View.VISIBLE);
            vh.txtNetWorkRetry.setVisibility(View.GONE);
            if (null != mHotBrands)
            {
                // The adapter is built once from mHotBrands as it is at that moment and attached
                // to each new pager; setCurrentItem(0) returns to the first page on every bind.
                if (null == mAdapterHotBrand)
                {
                    mAdapterHotBrand = new HotBrandAdapter((Activity) mContext, mHotBrands);
                    mAdapterHotBrand.setClickListner(mHotBrandClickListener);
                }
                vh.viewPager.setAdapter(mAdapterHotBrand);
                vh.circlePage.setViewPager(vh.viewPager);
                vh.viewPager.setCurrentItem(0);
            }
            else
            {
                vh.txtNetWorkRetry.setVisibility(View.VISIBLE);
                // A failed request turns the text into a retry button; otherwise the request is
                // taken as still running.
                if (isRefreshHotBrandFail)
                {
                    vh.txtNetWorkRetry.setText("加载失败,点击刷新");
                    vh.txtNetWorkRetry.setOnClickListener(new View.OnClickListener()
                    {

						@Override
						public void onClick(View arg0) {
                            // 重新请求热门品牌
                            mHotBrandClickListener.netWorkRetry();

						}
					});
                } else {
					  vh.txtNetWorkRetry.setText("正在加载");
				}
            }
        }
        else
        {
            if (convertView != null)
            {
                vh = (ViewHolder) convertView.getTag();
            }

            // A holder without ivBrandIcon came from the hot-brand layout, so the row is rebuilt
            // with the brand layout.
            if (null == vh || null == vh.ivBrandIcon)
            {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.new_brand_chose_item, null);
                vh.name = (TextView) convertView.findViewById(R.id.public_chose_tv_name);
                vh.ivBrandIcon = (ImageView) convertView.findViewById(R.id.brand_iv_icon);
                vh.viewSpilt = convertView.findViewById(R.id.public_spilt_line);
                convertView.setTag(vh);
            }
            vh.name = (TextView) convertView.findViewById(R.id.public_chose_tv_name);
            vh.ivBrandIcon = (ImageView) convertView.findViewById(R.id.brand_iv_icon);
            MBrands brandsEntity = (MBrands) getItem(level, section, position);

            if (vh != null && vh.layoutScroll != null)
            {
                vh.layoutScroll.setVisibility(View.GONE);
                vh.txtNetWorkRetry.setVisibility(View.GONE);
            }

            if (vh.name != null && brandsEntity != null)
            {
                vh.name.setText(brandsEntity.getBrandName());

                // Highlights the preselected brand with a gray background; the else branch resets
                // reused rows to the white selector.
                if (StringFormat.isCityOrBrandNeedValue(selBrandId) && selBrandId == brandsEntity.getBrandId()) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.aColorGray5));
                } else {
                    convertView.setBackgroundResource(R.drawable.public_white_selector);
                }

                // The unrestricted-brand row shows no logo.
                if (brandsEntity.getBrandId() == UsedCarConstants.UNRESTRICT_BRAND)
                {
                    vh.ivBrandIcon.setVisibility(View.GONE);
                }
                else
                {
                    vh.ivBrandIcon.setVisibility(View.VISIBLE);
                    ImageLoader.display(mContext, brandsEntity.getBrandLogo(), vh.ivBrandIcon);
                }

                // Hides the divider under the last row of a section: with 3 brands, position 2
                // gives 2 + 1 == 3. The value is cast to List, so level-0 sections must hold Lists
                // here.
                List<?> brands = (List<?>) HashMapUtils.getMapObject(mDatas, section);
                if (position + 1 == brands.size())
                {
                    vh.viewSpilt.setVisibility(View.GONE);
                }
                else
                {
                    vh.viewSpilt.setVisibility(View.VISIBLE);
                }

            }
        }
        return convertView;
    }

    /**
     * 获取二级列表的每项显示
     */
    @SuppressWarnings("unchecked")
    private View getItemViewLevel1(int level, int section, int position, View convertView)
    {
        ViewHolder vh = null;

        MSeries seriesEntity = (MSeries) getItem(level, section, position);
        if (convertView != null)
        {
            vh = (ViewHolder) convertView.getTag();
        }

        // A holder without tvPrice came from another layout and is replaced.
        if (vh == null || vh.tvPrice == null)
        {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.new_car_series_selector, null);
            vh = new ViewHolder();
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
            vh.viewSpilt = convertView.findViewById(R.id.public_spilt_line);
            convertView.setTag(vh);
        }
        if (seriesEntity != null)
        {
            vh.tvName.setText(seriesEntity.getSeriesName());
            // A null price hides the price text instead of showing an empty one.
            if (seriesEntity.getPrice() != null)
            {
                vh.tvPrice.setText(seriesEntity.getPrice());
                vh.tvPrice.setVisibility(View.VISIBLE);
            }
            else
            {
                vh.tvPrice.setVisibility(View.GONE);
            }

            // The more link and its divider show only in multi-select mode, and never on the
            // "全部车系" row.
            if (!"全部车系".equals(seriesEntity.getSeriesName()))
            {
                if ("全部车系".equals(seriesEntity.getSeriesName()) || mIsChoseMore)
                {
                    vh.tvMore.setVisibility(View.VISIBLE);
                    vh.viewSpilt.setVisibility(View.VISIBLE);
                }
                else
                {
                    vh.tvMore.setVisibility(View.GONE);
                    vh.viewSpilt.setVisibility(View.GONE);
                }
            }
            else
            {
                vh.tvMore.setVisibility(View.GONE);
                vh.viewSpilt.setVisibility(View.GONE);
            }

            // The series is kept on the view tag, and the click handler reads it back from there.
            vh.tvMore.setTag(seriesEntity);
            vh.tvMore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Only the FILTER source reports series clicks.
                    if (mSourceEnum != null && mSourceEnum == BrandFragment.SourceEnum.FILTER) {    //统计筛选车系点击
                        AnalyticAgent.cFilterBrandTypeClick(mContext, "车型", mContext.getClass().getSimpleName());
                    }

                    MSeries series = (MSeries) view.getTag();
                    // The selection is recorded even for the unrestricted series, which opens no
                    // page.
                    mSeriesSelect = series;

                    /* 非“全部”车系时进入车型列表页 */
					if (series.getSeriesId() != UsedCarConstants.UNRESTRICT_SERIES) {
                        // Raises the depth and loads the spec groups before pushing, as the
                        // handler does for the series page.
                        setLevelCount(3);
                        setDatasThree(mDB.getSpecGroup(series.getSeriesId(), mIsChoseMore));
                        getMutableListView().pushChildView(true);
                    }

                }
            });

            // This last-row rule runs after the visibility set above, so it decides the divider's
            // final state.
            List<?> series = (List<?>) HashMapUtils.getMapObject(mDatasSecond, section);
            if (position + 1 == series.size())
            {
                vh.viewSpilt.setVisibility(View.GONE);
            }
            else
            {
                vh.viewSpilt.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    /**
     * 获取三级列表的每项显示
     */
    @SuppressWarnings("unchecked")
    private View getItemViewLevel2(int level, int section, int position, View convertView)
    {
        MSpec specEntity = (MSpec) getItem(level, section, position);
        ViewHolder vh = null;
        if (convertView != null)
        {
            vh = (ViewHolder) convertView.getTag();
        }

        // A holder without cbxChose came from another layout and is replaced.
        if (vh == null || vh.cbxChose == null)
        {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.new_car_spec_selector, null);
            vh = new ViewHolder();
            vh.name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.cbxChose = (CheckBox) convertView.findViewById(R.id.cbx_chose);
            vh.viewSpilt = convertView.findViewById(R.id.public_spilt_line);
            convertView.setTag(vh);
        }
        if (specEntity != null)
        {
            vh.name.setText(specEntity.getSpecName());

            // The checkbox neither takes focus nor handles clicks, so taps reach the row instead.
            vh.cbxChose.setFocusable(false);
            vh.cbxChose.setClickable(false);
            // Single-select rows hide the checkbox; its checked state is bound only in
            // multi-select mode.
            if (!mIsChoseMore)
            {
                vh.cbxChose.setVisibility(View.GONE);
            }
            else
            {
                vh.cbxChose.setChecked(specEntity.isCheck());
            }

            List<?> spec = (List<?>) HashMapUtils.getMapObject(mDatasThree, section);
            if (position + 1 == spec.size())
            {
                vh.viewSpilt.setVisibility(View.GONE);
            }
            else
            {
                vh.viewSpilt.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    public void setmCallBackListener(OnBrandCallBackListener mCallBackListener)
    {
        this.mCallBackListener = mCallBackListener;
    }

    /**
     * 三级筛选选择操作
     *
     * @param checkSpecEntity
     */
    public void onLevel3CheckedChanged(MSpec checkSpecEntity)
    {
        // Acts only while the spec's isMoreHandle flag is set, and clears it at the end, so each
        // arming toggles the spec at most once.
        if (checkSpecEntity.isMoreHandle())
        {
            checkSpecEntity.setCheck(!checkSpecEntity.isCheck());
            // Rows whose name contains "全部" are leading rows. A year id of UNRESTRICT_SPEC marks
            // the overall one, which sets every row; any other sets only its own year.
            if (checkSpecEntity.getSpecName().contains("全部"))
            {
                if (checkSpecEntity.getYearId() == UsedCarConstants.UNRESTRICT_SPEC)
                {
                    checkAllForSpec(checkSpecEntity.isCheck());
                }
                else
                {
                    checkAllForSpecYear(checkSpecEntity.getYear(), checkSpecEntity.isCheck());
                }
            }
            else
            {
                // Only resyncs while the level-2 page exists, since checkOneForSpec refreshes
                // through that page.
                if (getMutableListView().getChildViewAt(2) != null)
                {
                    checkOneForSpec(checkSpecEntity.getYear(), true);
                }
            }
            checkSpecEntity.setMoreHandle(false);
        }
    }

    /**
     * 获取热门品牌
     */
    private void getHotBrand()
    {
        SelectCityBean city = SharedPreferencesData.getSelectedCity();
        // Uses the selected city's id, or 0 when no city is stored.
        long cityId = city != null ? city.getPI() : 0;
        // The four listed ids are sent as 0 as well.
        if (cityId == 100000 || cityId == 200000 || cityId == 300000 || cityId == 400000) {
            cityId = 0;
        }
        HttpRequest httpRequest = APIHelper.getInstance().getHotBrand(mContext, cityId);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JsonParser.fromJson(result, BaseBean.class);
                // On returncode 0, the raw response replaces the cache only when it differs.
                // mHotBrands is left as it is, so the new list is parsed only when
                // initHotBrandsCache runs again in a new adapter.
                if (null != baseBean && baseBean.returncode == 0) {
                    String content = SharedPreferencesData.getString("filter_hot_brand");
                    if (!TextUtils.isEmpty(result) && !result.equals(content)) {
                        SharedPreferencesData.saveString("filter_hot_brand", result);
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                // The flag is read the next time the hot-brand row is bound; nothing here
                // refreshes the list.
                isRefreshHotBrandFail = true;
            }
        });
        httpRequest.start();
    }

}
