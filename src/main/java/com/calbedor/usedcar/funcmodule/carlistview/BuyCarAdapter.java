/*
 * Builds the flat row list a car-listing RecyclerView shows by merging separately supplied sources
 * (search results, local similar cars, ranking results, no-data suggestions) with inserted rows
 * such as a top zone, low down-payment cards, a credit block, adverts, video, live and subscribe
 * entries. Many setters store their data and then call rebuildItems, which empties displayItems,
 * recomputes it from scratch, records advert slots in advertPositions, calls notifyDataSetChanged
 * and hands the slots to the advert adapter. Every row is a CarInfoBean whose item type is both
 * the RecyclerView view type and the switch key in onCreateViewHolder and onBindViewHolder.
 * appendItems takes a different path: it adds a page of rows at the end without a rebuild. Flags
 * set by setAudiImageEnabled, setCpcEnabled, setShowHeader and the filter setters take effect only
 * on the next rebuild or bind.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncRecyclerViewAdapter;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahkit.utils.EmptyUtil;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.ucfilter.bean.KVTEntry;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.viewholder.MoreViewHolder;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.carlistview.bean.CarPreemptiveBean;
import com.calbedor.usedcar.funcmodule.carlistview.bean.LiveItemCarBean;
import com.calbedor.usedcar.funcmodule.carlistview.bean.OneStopBean;
import com.calbedor.usedcar.funcmodule.carlistview.view.LoanRecomView;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AdCloseViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AdViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AroundTitleViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AskToBuyViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AttestationViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.AudiImageViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.BrandHintViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.CarPreemptiveMoreViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.CarPreemptiveViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.FilterSelViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.ImageViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.LiveHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.LoanRecomViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.LocalSimilarTitleViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.NoDataViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.OffsiteRecomHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.RankingHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.SubscribeFilterViewHolder;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.VideoCarViewHolder;
import com.calbedor.usedcar.uccarlist.BuyCarFragment;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener2;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CpcCarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CreditCarBean;
import com.calbedor.usedcar.uccarlist.bean.RecommendCarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.SearchFactBean;
import com.calbedor.usedcar.uccarlist.bean.SearchTabOrderBean;
import com.calbedor.usedcar.uccarlist.bean.VideoCarBean;
import com.calbedor.usedcar.uccarlist.brandhint.BrandHintAdapter;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The buy-manager (one-stop) entry the list last carried; TopBuyManagerAutoView opens its link. */
    public static OneStopBean oneStopBean;

    /**
     * The list view this adapter drives. Refresh, up-pull and scroll calls go to it, and
     * setCarItems, setSimilarItems and the ranking setters return without changing anything while
     * it is null.
     */
    private CarRecyclerView recyclerView;

    private Context context;

    /**
     * getItemCount, getItemViewType and every bind index into this list, so a row exists on screen
     * only once it is placed here.
     */
    private List<CarInfoBean> displayItems = new ArrayList<>(); /** 列表最终展示用数据 **/
    private List<CarInfoBean> carItems = new ArrayList<>();     /** 车源信息 */
    /**
     * rebuildItems and appendItems set item types and curPosition on the beans in these source
     * lists in place, so the same objects also sit in displayItems.
     */
    private List<CarInfoBean> similarItems = new ArrayList<>(); /** 本地车源信息 */
    private List<CarInfoBean> rankingItems = new ArrayList<>(); /** 车源排序列表 */
    private List<CarInfoBean> noDataItems = new ArrayList<>();  /** 车源无数据 */
    private List<KVTEntry> filterItems = new ArrayList<>();     /** 筛选项 */

    /**
     * The four flags are only passed through to FilterSelViewHolder.bind for the type -1 header
     * row. setFilterFlags writes flags two and three.
     */
    private boolean filterFlagOne = false;      /** 筛选标识位 */
    private boolean filterFlagTwo = false;      /** 筛选标识位 */
    private boolean filterFlagThree = false;    /** 筛选标识位 */
    private boolean filterFlagFour = false;     /** 筛选标识位 */

    /**
     * Cleared by setCarItems. When true and there are no video cars, the slot after the eleventh
     * car gets the type 11 image placeholder instead of a video row.
     */
    private boolean hasVideo = false;
    /**
     * Comes from the isloan filter value. It is passed to car row binding, except for type 101
     * rows, which bind with false.
     */
    private boolean isLoan = false;

    private boolean audiImageEnabled = false;
    /**
     * Written only by setWishClickListener, so the type 19 wish row is added exactly when a click
     * listener is set.
     */
    private boolean wishEnabled = false;

    /**
     * Index of the first similar car, taken before the optional header row is inserted at index 0.
     * It is assigned only when similar cars exist.
     */
    private int localSimilarStart = -1; /** 本地车源起始位置 */
    /**
     * Reset to -1 at the start of each rebuild, then set to the index of the first ranking row.
     * The value is taken before the header row is inserted at index 0.
     */
    private int rankingStart = -1;      /** 车源排序起始位置 */

    /**
     * A non-null zone is what hasZone reports. It raises headerCount and moves the preemptive and
     * credit insert indexes one row down.
     */
    private ZoneEntity zone;            /** 置顶广告数据 */
    private List<VideoCarBean> videoCars;               /** 车源视频 */
    private ArrayList<CarInfoBean> loanRecomList;       /** 包月推荐 */
    /**
     * This value does not place the row. It is only passed through to LoanRecomViewHolder.bind.
     */
    private int loanRecomPosition;                      /** 包月推荐位置 */
    private ArrayList<CreditCarBean> creditCars;        /** 信用车列表 */
    private String creditTitle;         /** 信用车标题 */
    private List<String> filterTags;    /** 车源订阅标签 */
    private List<AdvertItemBean> adverts;   /** 车源广告 */
    /**
     * Maps a displayItems index to the advert for that row. It is cleared and refilled on each
     * rebuild and given to advertAdapter. Keys are recorded before the header row is inserted at
     * index 0, and appendItems never adds keys.
     */
    private SparseArray<AdvertItemBean> advertPositions = new SparseArray<>();
    /**
     * Only the first element is read: it decides whether a type 0 zone gets its top row, and it is
     * stored under key 0 of advertPositions.
     */
    private List<AdvertItemBean> headerAdverts = new ArrayList<>(); /** 列表头部广告 */
    private List<SearchTabOrderBean> searchTabs;    /** 车源排序 */
    private SearchFactBean.Result searchFact;       /** 车源搜索摘要 */
    private boolean askToBuyEnabled = false;    /** 求购 */
    private String searchTabTitle;  /** 车源排序标题 */
    private LiveItemCarBean liveBean;   /** 直播*/
    private List<RecommendCarInfoBean> recommendList; /** 站外推荐 */
    private List<CarPreemptiveBean> preemptiveList; /** 低首付 */
    private String preemptiveTip;
    private boolean preemptiveShow = false;

    private List<CpcCarInfoBean> cpcList; /** CPC广告数据 */

    /**
     * Set by setFilterParams to the opposite of SelectedCityHelper.isValidIdText on the cid value.
     * It is passed to car and monthly-recommendation binding.
     */
    private boolean hasCid = false;

    private boolean cpcEnabled = false; /** CPC广告是否展示 */

    private String queryId; /** 本次搜索的queryId，随曝光统计上报 */

    private String pageSource;  /** 列表来源 */

    private CarItemListener2 carItemListener;  /** 车源列表监听 */

    private RankingHolder.OnRankingClickListener rankingListener;   /** 车源排序列表监听 */

    private AroundTitleViewHolder.OnTabClickListener aroundTitleListener;   /** 车源排序点击监听 */

    private CarItemListener<AbsCarViewHolder> absCarViewHolderFactory;  /** 车源列表监听工厂 */

    private NoDataViewHolder.NoDataClickListener noDataListener;        /** 车源无数据UI监听 */

    private BrandHintAdapter.OnBrandHintClickListener brandHintListener;    /** 车源品牌提示 */

    private CarItemListener<CarViewHolder> carViewHolderFactory;    /** 车源列表监听工厂 */

    private AdCloseViewHolder.AdCloseListener adCloseListener;  /** 广告关闭监听 */

    private LoanRecomView.LoanRecomListener loanListener;   /** 包月推荐监听 */

    private VideoCarViewHolder.OnVideoCarClickListener videoListener;   /** 车源视频监听 */

    private CarPreemptiveViewHolder.PreemptiveClickListener preemptiveListener; /** 低首付监听 */

    private View.OnClickListener subscribeClickListener;    /** 订阅监听 */
    private View.OnClickListener imageClickListener;    /** 车源图片监听 */
    private View.OnClickListener adClickListener;   /** 公共广告位图片监听 */
    private View.OnClickListener subscribeRemoveListener;   /** 取消订阅监听 */

    private View.OnClickListener wishClickListener; /** 心愿单监听 */

    private FilterSelViewHolder.FilterSelListener filterListener;   /** 筛选监听 */

    /**
     * Receives advertPositions at the end of every rebuild. appendItems leaves it untouched.
     */
    private AdvertVisFuncRecyclerViewAdapter advertAdapter;

    /**
     * Set to 1 on each rebuild and to 2 when a zone exists, whether or not the zone row is
     * actually added. It is passed to car row binding.
     */
    private int headerCount = 0;    /** 头部数量 */

    private boolean showHeader = true;  /** 是否展示顶部筛选项行 */

    /**
     * Only stores the context, used for view holders and online config, and the list view. Nothing
     * is displayed until a setter triggers a rebuild.
     */
    public BuyCarAdapter(Context ct, CarRecyclerView rv) {
        context = ct;
        recyclerView = rv;
    }

    /**
     * -1 when the last rebuild had no ranking section.
     */
    public int getRankingStart() {
        return rankingStart;
    }

    public boolean hasZone() { return zone != null; }

    /**
     * Recomputes displayItems in a fixed order: car rows with extras keyed on each car's source
     * index, then the zone row, preemptive cards, credit block, list adverts, subscribe row,
     * similar section, ranking section, no-data section, CPC mapping, header row and footer. Later
     * steps insert at fixed indexes into what earlier steps built, so reordering them moves rows.
     * The method is synchronized on the adapter instance.
     */
    @SuppressWarnings("unchecked")
    private synchronized void rebuildItems() {
        advertPositions.clear();
        // A load-more footer shown before the rebuild is put back at the end.
        int oldSize = displayItems.size();
        removeLoadMoreItem();
        // The size dropped exactly when a footer was removed, so this flag carries the footer
        // across the clear below.
        boolean loadMore = displayItems.size() < oldSize;
        displayItems.clear();
        rankingStart = -1;
        //整理车源数据
        if (!carItems.isEmpty()) {
            int carSize = carItems.size();
            for (int i = 0; i < carSize; i++) {
                CarInfoBean item = carItems.get(i);
                // Null slots add no row but still use up an index i. The index-keyed extras for
                // that slot are skipped too.
                if (null == item) continue;
                if (item.getItemType() == 0) {
                    item.setItemType(0);
                }
                // curPosition is the index in carItems, counting skipped nulls, not the display
                // index.
                item.curPosition = i;
                displayItems.add(item);
                //车源列表搜索摘要
                if (5 == i && null != searchFact) {
                    CarInfoBean fact = new CarInfoBean();
                    fact.setItemType(6);
                    displayItems.add(fact);
                }
                //车源列表包月推荐
                if (null != loanRecomList) {
                    // With 10 cars the type 600 row follows the sixth car (i == 5). With 4 cars it
                    // follows the fourth (i == 3). With exactly 6 cars the second branch places it
                    // after the sixth car. If the last slot is null, the continue above skips it
                    // and no row is added.
                    if (carSize > 6 && i == 5) {
                        CarInfoBean carType = new CarInfoBean();
                        carType.setItemType(600);
                        displayItems.add(carType);
                    } else if (carSize <= 6 && i == carSize - 1) {
                        //车源不超过6辆时，在最后一辆车源下方显示包月推荐入口
                        CarInfoBean carType = new CarInfoBean();
                        carType.setItemType(600);
                        displayItems.add(carType);
                    }
                }
                //车源视频
                if (10 == i) {
                    if (null != videoCars && !videoCars.isEmpty()) {
                        CarInfoBean video = new CarInfoBean();
                        video.setItemType(110);
                        displayItems.add(video);
                    } else if (hasVideo) {  /** 车源视频站位图UI */
                        CarInfoBean type = new CarInfoBean();
                        type.setItemType(11);
                        displayItems.add(type);
                    }
                }
                //奥迪展车
                if (audiImageEnabled && 11 == i) {
                    CarInfoBean audi = new CarInfoBean();
                    audi.setItemType(12);
                    displayItems.add(audi);
                }
                //求购
                if (askToBuyEnabled && 12 == i) {
                    CarInfoBean ask = new CarInfoBean();
                    ask.setItemType(13);
                    displayItems.add(ask);
                }
                //心愿单
                if (18 == i && wishEnabled) {
                    CarInfoBean wish = new CarInfoBean();
                    wish.setItemType(19);
                    displayItems.add(wish);
                }
                //车源直播
                if (19 == i && liveBean != null) {
                    CarInfoBean live = new CarInfoBean();
                    live.setItemType(21);
                    displayItems.add(live);
                }
            }
        } else {
            //没有车源数据的情况下显示包月车源推荐
            if (null != loanRecomList) {
                // With no cars the monthly recommendation row is the only car-area row and leads
                // the list.
                CarInfoBean newCars = new CarInfoBean();
                newCars.setItemType(600);
                displayItems.add(newCars);
            }
        }

        //整理头部广告UI
        headerCount = 1;
        if (hasZone()) {  /** 置顶广告 */
            // A type 0 zone gets its top row only when the first header advert carries addata. Any
            // other zone type always gets it. The row is inserted at index 0, ahead of all cars.
            if (zone.type == 0) {
                if (headerAdverts != null && headerAdverts.size() > 0 && headerAdverts.get(0) != null && headerAdverts.get(0).addata != null) {
                    CarInfoBean top = new CarInfoBean();
                    top.setItemType(1);
                    displayItems.add(0, top);
                }
            } else {
                CarInfoBean top = new CarInfoBean();
                top.setItemType(1);
                displayItems.add(0, top);
            }
            headerCount++;
        }
        // The first header advert is recorded under key 0 whenever it has addata, with or without
        // a zone.
        if (headerAdverts != null && headerAdverts.size() > 0 && headerAdverts.get(0) != null && headerAdverts.get(0).addata != null) {
            advertPositions.put(0, headerAdverts.get(0));
        }

        // The configured 1-based position for the preemptive cards, read from online config on
        // every rebuild.
        int position = OnlineConfigValues.getLowPaymentPosOnCarlist(context);

        /** 低于1的位置，不显示低首付 **/
        if (position < 1) {
            // Clearing the field drops the cards until setPreemptiveData is called again, even if
            // a later config allows them.
            preemptiveList = null;
        }
        // Taken before any of the insertions below. Both the preemptive and credit length checks
        // compare against this earlier size.
        final int displaySize = displayItems.size();
        if (EmptyUtil.isNotEmpty(preemptiveList)) {
            int preemptiveSize = preemptiveList.size();
            List<CarInfoBean> carFreeAreas = new ArrayList<>(preemptiveSize);
            for (int i = 0; i < preemptiveSize; i++) {
                // Each card wraps one CarPreemptiveBean as its tag. curPosition is its index among
                // the cards, and binding copies it into the bean.
                final CarInfoBean car = new CarInfoBean();
                car.setItemType(567);
                car.setTag(preemptiveList.get(i));
                car.curPosition = i;
                carFreeAreas.add(car);
            }
            // Without a zone the 1-based position becomes a 0-based index. With a zone it is kept,
            // which lands the cards one row lower, past the zone row. Position 3 gives index 2
            // without a zone and index 3 with one.
            if(!hasZone()){
                position--;
            }
            int position2 = -1;
            // When the list is too short, the cards are appended and position2 stays -1, so the
            // tip row also goes at the end.
            if (displaySize > position) {
                displayItems.addAll(position, carFreeAreas);
                position2 = position + carFreeAreas.size();
            } else {
                displayItems.addAll(carFreeAreas);
            }

            // The tip row (type 568) directly follows the last card, and only when a tip text
            // exists.
            if(!TextUtils.isEmpty(preemptiveTip)){
                CarInfoBean carFreeAreasMore = new CarInfoBean();
                carFreeAreasMore.setItemType(568);
                carFreeAreasMore.setTag(preemptiveTip);
                if (position2 == -1) {
                    displayItems.add(carFreeAreasMore);
                } else {
                    displayItems.add(position2, carFreeAreasMore);
                }
            }
        }

        // The credit block goes at index 4, or 5 with a zone. The list it is inserted into already
        // holds the zone and preemptive rows, so those can push it upward relative to the cars.
        int tabIndex = 4;
        if (hasZone()) {
            tabIndex = 4 + 1;
        }
        /** 信用车UI */
        if (null != creditCars && displaySize > tabIndex) {
            CarInfoBean credit = new CarInfoBean();
            credit.setItemType(5);
            displayItems.add(tabIndex, credit);
        }

        /** 列表广告，插在第15条非置顶项处 **/
        if (adverts != null) {
            boolean placedHeader;
            // Fixed before the loop. Each advert scans only this many rows, even after earlier
            // adverts were inserted.
            int tempSize = displayItems.size();
            for (AdvertItemBean adItem : adverts) {
                if (adItem == null) continue;
                // Rows other than the zone row (type 1) are counted, and null rows are not. At the
                // fifteenth counted row the advert takes that index and pushes that row down:
                // index 15 with a zone row at 0, index 14 without. Because an inserted advert row
                // is itself counted, each later advert lands at the same index, ahead of the
                // earlier one.
                int count = 0;
                placedHeader = false;
                for (int i = 0; i < tempSize; i++) {
                    CarInfoBean carInfoBean = displayItems.get(i);
                    if (carInfoBean != null) {
                        if (carInfoBean.getItemType() != 1) {
                            ++count;
                        }
                    }
                    // An advert without addata is never placed. One with addata but no image gets
                    // only an advertPositions entry at index i, with no row inserted.
                    if(15 == count && adItem.addata != null){
                        CarInfoBean carInfo = new CarInfoBean();
                        carInfo.setItemType(15);
                        carInfo.setTag(adItem);
                        if(adItem.addata != null && adItem.addata.img != null) {
                            displayItems.add(i, carInfo);
                        }
                        advertPositions.put(i, adItem);
                        placedHeader = true;
                        break;
                    }
                }
                // With fewer than fifteen counted rows, the advert goes to the end, but only if at
                // least one row was counted.
                if (!placedHeader && count > 0 && adItem.addata != null) {  /** 置到最后一条 */
                    CarInfoBean carInfo = new CarInfoBean();
                    carInfo.setItemType(15);
                    carInfo.setTag(adItem);
                    if (adItem.addata != null && adItem.addata.img != null) {
                        displayItems.add(carInfo);
                    }
                    // The key is the last index after the optional append. When no row was added,
                    // that is the row that was already last.
                    advertPositions.put(displayItems.size() - 1, adItem);
                }
            }
        }

        // The subscribe row (type 24) needs non-null tags plus cars or ranking results. It follows
        // the cars, cards and adverts, ahead of the similar and ranking sections.
        if (filterTags != null && (!carItems.isEmpty() || !rankingItems.isEmpty())) {
            CarInfoBean type = new CarInfoBean();
            type.setItemType(24);
            displayItems.add(type);
        }
        // A type 1501 title row, then each non-null similar car retyped 1502. Type 1502 has no
        // switch case of its own, so the default branches create and bind it as a car row.
        if (similarItems != null && !similarItems.isEmpty()) {  /** 本地车源UI */
            CarInfoBean cars = new CarInfoBean();
            cars.setItemType(1501);
            displayItems.add(cars);
            localSimilarStart = displayItems.size();
            int carSize = similarItems.size();
            for (int i = 0; i < carSize; i++) {
                CarInfoBean local = similarItems.get(i);
                if (local != null) {
                    local.setItemType(1502);
                    local.curPosition = i;
                    displayItems.add(local);
                }
            }
        }
        // Ranking rows are shown only while searchTabs is set; without tabs they stay in
        // rankingItems but get no rows.
        if (rankingItems != null && !rankingItems.isEmpty() && searchTabs != null) {
            CarInfoBean type = new CarInfoBean();
            type.setItemType(50);
            displayItems.add(type);
            rankingStart = displayItems.size();
            int carSize = rankingItems.size();
            for (int i = 0; i < carSize; i++) {
                CarInfoBean ranking = rankingItems.get(i);
                if (ranking != null) {
                    // Rows that arrive typed 53 keep it and bind through RankingHolder. All other
                    // ranking rows become car rows of type 51.
                    if (ranking.getItemType() != 53) {
                        ranking.setItemType(51);
                    }
                    ranking.curPosition = i;
                    displayItems.add(ranking);
                }
            }
            // With two or fewer ranking results and at most five rows in total, an invisible
            // filler row (5100) pads the list. Its bind only hides it.
            if (carSize <= 2 && displayItems.size() <= 5) {
                CarInfoBean car = new CarInfoBean();
                car.setItemType(5100);
                displayItems.add(car);
            }
        }
        // Only when all three car sources are empty: a type 102 row, then each no-data suggestion
        // retyped 52.
        if (carItems.isEmpty() && similarItems.isEmpty() && rankingItems.isEmpty()) {
            CarInfoBean type = new CarInfoBean();
            type.setItemType(102);
            displayItems.add(type);
            int carSize = noDataItems.size();
            for (int i = 0; i < carSize; i++) {
                CarInfoBean nodata = noDataItems.get(i);
                if (nodata != null) {
                    nodata.setItemType(52);
                    nodata.curPosition = i;
                    displayItems.add(nodata);
                }
            }
        }
        // Runs before the header row is inserted, so CPC keys use indexes without the header.
        bindCpcAdverts();
        // The header row is inserted last at index 0, so it leads the list above the zone row.
        if (showHeader) {
            CarInfoBean header = new CarInfoBean();
            header.setItemType(-1);
            displayItems.add(0, header);
        }
        // The footer is re-added after every section so it stays the last row.
        if (loadMore) {
            addLoadMoreItem();
        }
        notifyDataSetChanged();
        if (advertAdapter != null) {
            advertAdapter.setData(advertPositions);
        }
    }


    /**
     * 绑定CPC广告
     */
    private void bindCpcAdverts() {
        // Returns without changes when disabled or empty. Otherwise each row that is already of
        // type 101 is matched by car id against every CPC item, and each match whose advert form
        // has addata is written under that row's index, so with several matches the last one wins.
        if (!cpcEnabled || null == cpcList || 0 == cpcList.size()) {
            return;
        }
        int size = displayItems.size();
        for (int i = 0; i < size; i++) {
            CarInfoBean cpc = displayItems.get(i);
            if (cpc != null && cpc.getItemType() == 101) {
                for (int j = 0; j < cpcList.size(); j++) {
                    CpcCarInfoBean item = cpcList.get(j);
                    if (item != null) {
                        if (item.getCarid() == cpc.getCarid() && item.toAdvertItem() != null && item.toAdvertItem().addata != null) {
                            advertPositions.put(i, item.toAdvertItem());
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置列表来源
     */
    public void setPageSource(String source) {
        // Passed to car row binding and to the show statistics.
        pageSource = source;
    }

    /** 完成下拉加载 */
    public void completeRefresh() {
        // Same as setRefreshing(true).
        if (recyclerView == null) return;
        recyclerView.stopRefresh(true);
    }

    /**
     * 设置上拉加载
     */
    public void setUpPullLoading(boolean enabled) {
        if (recyclerView == null) return;
        recyclerView.setEnabledUpPull(enabled);
    }


    /**
     * Java matches the default branch only for types without a case, even though it sits in the
     * middle. Types 0, 51, 101, 1502 and the filler 5100 therefore all get a CarViewHolder with
     * the image listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Types 11 and 19 share the image holder; bind gives each its own drawable and click
            // listener.
            case 11: {
                holder = ImageViewHolder.create(context, parent);
                break;
            }
            case 19: {
                holder = ImageViewHolder.create(context, parent);    /** 心愿单广告位 */
                break;
            }
            case 21:
                holder = LiveHolder.create(context, parent);
                break;
            default: {
                holder = CarViewHolder.createWithImageListener(context, parent, carViewHolderFactory, carItemListener);
                break;
            }
            case 50: {
                holder = AroundTitleViewHolder.create(context, aroundTitleListener, parent);
                break;
            }
            case 53: {
                holder = RankingHolder.create(context, rankingListener);
                break;
            }
            case 52: {
                // No-data suggestion rows use the other holder factory but bind through the
                // default branch.
                holder = CarViewHolder.create(context, parent, absCarViewHolderFactory);
                break;
            }
            case 1001: {
                holder = OffsiteRecomHolder.create(context, parent);
                break;
            }
            case 102: {
                holder = NoDataViewHolder.create(context, noDataListener, parent);
                break;
            }
            case 5: {
                holder = AttestationViewHolder.create(context, parent);
                break;
            }
            case 104: {
                holder = MoreViewHolder.create(context, parent);
                break;
            }
            case 6: {
                holder = BrandHintViewHolder.create(context, parent);
                break;
            }
            case 1: {
                holder = AdCloseViewHolder.create(context, adCloseListener, parent);
                break;
            }
            case 110: {         /** 视频车源ViewHolder */
                holder = VideoCarViewHolder.create(context, videoListener, parent);
                break;
            }
            case 12: {
                holder = AudiImageViewHolder.create(context, parent);
                break;
            }
            case 13: {
                holder = AskToBuyViewHolder.Companion.create(context, parent);
                break;
            }
            case 24: {
                holder = SubscribeFilterViewHolder.create(context, parent);
                break;
            }
            case 567: {         /** 低首付ViewHolder */
                holder = CarPreemptiveViewHolder.create(context, parent);
                break;
            }
            case 568: {         /** 低首付更多ViewHolder */
                holder = CarPreemptiveMoreViewHolder.create(context, parent);
                break;
            }
            case 1501: {
                holder = LocalSimilarTitleViewHolder.create(context, parent);
                break;
            }
            case 15: {      /** 广告ViewHolder */
                holder = AdViewHolder.create(context, adClickListener, parent);
                break;
            }
            case 600: {         /** 包月车源推荐 **/
                holder = LoanRecomViewHolder.create(context, parent, loanListener);
                break;
            }
            case -1: {
                holder = FilterSelViewHolder.create(context, parent);
                break;
            }
        }
        return holder;
    }

    /**
     * Section rows read adapter fields, and per-row data comes from displayItems. Car rows also
     * send a one-time show report.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 11:
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                imageHolder.setImageClickListener(imageClickListener);
                ImageViewHolder.bind(imageHolder, R.drawable.item_carlist_sell_11, position);
                break;
            case 19:
                ImageViewHolder imageHolder2 = (ImageViewHolder) holder;
                imageHolder2.setImageClickListener(wishClickListener);
                ImageViewHolder.bind(imageHolder2, R.drawable.item_carlist_subsrice_wish, position);
                break;
            case 21:
                LiveHolder.bind((LiveHolder) holder, liveBean);
                break;
            case 101:
                // Type 101 rows bind with false for the loan argument whatever the filter, and
                // report the extra advert event.
                CarViewHolder.bind((CarViewHolder) holder, displayItems.get(position), hasCid, false, preemptiveShow, position, pageSource, headerCount);
                reportItemShow(displayItems.get(position), position, pageSource, true);
                break;
            case 1001: {
                OffsiteRecomHolder.bind(holder, recommendList, position);
                break;
            }
            case 50: {
                AroundTitleViewHolder.bind((AroundTitleViewHolder) holder, searchTabs, searchTabTitle);
                break;
            }
            case 53: {
                RankingHolder.bind((RankingHolder) holder, displayItems.get(position), position);
                break;
            }
            case 1501: {
                LocalSimilarTitleViewHolder.bind((LocalSimilarTitleViewHolder) holder, position);
                break;
            }
            case 51: {
                // Ranking rows pass true in the hasCid slot and report without the extra advert
                // event.
                CarViewHolder.bind((CarViewHolder) holder, displayItems.get(position), true, isLoan, preemptiveShow, position, pageSource, headerCount);
                reportItemShow(displayItems.get(position), position, pageSource, false);
                break;
            }
            case 102: {
                NoDataViewHolder.bind((NoDataViewHolder) holder, noDataItems, position);
                break;
            }
            case 5100: {
                // The filler row keeps its space on screen but shows nothing.
                holder.itemView.setVisibility(View.INVISIBLE);
                break;
            }
            case 5: {
                AttestationViewHolder.bind((AttestationViewHolder) holder, creditCars, creditTitle);
                break;
            }
            case 104: {     /** 加载更多 */
                MoreViewHolder.setTextRes((MoreViewHolder) holder, R.string.loadMore_loading,position);
                break;
            }
            case 6: {
                BrandHintViewHolder.bind((BrandHintViewHolder) holder, searchFact, brandHintListener, position);
                break;
            }
            case 1: {   /** 顶部广告 */
                AdCloseViewHolder.bind((AdCloseViewHolder) holder, zone, position);
                break;
            }
            case 15: {
                CarInfoBean carInfoBean = getItem(position);
                // Rows whose tag is missing, not an advert, or lacks an image bind nothing.
                if(carInfoBean == null || carInfoBean.getTag() == null || !(carInfoBean.getTag() instanceof AdvertItemBean)) break;
                AdvertItemBean vector = (AdvertItemBean) carInfoBean.getTag();
                if(vector == null || vector.addata == null || vector.addata.img == null ) break;
                {
                    // Unlike reportItemShow, this page-view event is sent on every bind of the
                    // row, not once.
                    BuyCarStatistics.trackBmwAdPv(context, this.getClass().getSimpleName(), vector.areaid);
                    AdViewHolder.bind((AdViewHolder) holder, vector, vector.addata.img.src, position);
                }
                break;
            }
            case 110: { /** 视频车源 */
                VideoCarViewHolder.bind((VideoCarViewHolder) holder, videoCars);
                break;
            }
            case 12: {
                AudiImageViewHolder.bindImage((AudiImageViewHolder) holder);
                break;
            }
            case 568: {
                CarPreemptiveMoreViewHolder.bind((CarPreemptiveMoreViewHolder) holder, displayItems.get(position), position);
                break;
            }
            case 567: {
                if (null != displayItems.get(position)
                        && null != displayItems.get(position).getTag()
                        && displayItems.get(position).getTag() instanceof CarPreemptiveBean) {
                    CarPreemptiveBean bean = (CarPreemptiveBean) displayItems.get(position).getTag();
                    // The card's index among the cards is copied onto the bean before binding.
                    bean.postion = displayItems.get(position).curPosition;
                    CarPreemptiveViewHolder.bind((CarPreemptiveViewHolder) holder, bean, position);
                    ((CarPreemptiveViewHolder) holder).setClickListener(preemptiveListener);
                }
                break;
            }
            case 13: {
                AskToBuyViewHolder.Companion.bind((AskToBuyViewHolder) holder);
                break;
            }
            case 600: {
                // Binds nothing if the recommendation list is null.
                if(loanRecomList != null) {
                    LoanRecomViewHolder.bind(((LoanRecomViewHolder) holder),loanRecomList, hasCid,true, preemptiveShow, position, pageSource,
                            loanRecomPosition);
                }
                break;
            }
            case -1: {
                // The flags go in the order two, three, then position and listener, then one and
                // four.
                FilterSelViewHolder.bind((FilterSelViewHolder) holder, filterItems, filterFlagTwo, filterFlagThree, position, filterListener, filterFlagOne, filterFlagFour);
                break;
            }
            case 24: {
                /** 订阅 */
                ((SubscribeFilterViewHolder) holder).setOnPrimaryClickListener(subscribeRemoveListener);
                ((SubscribeFilterViewHolder) holder).setOnSecondaryClickListener(subscribeClickListener);
                // The row receives carItems and the tags, not the ranking results.
                SubscribeFilterViewHolder.bind((SubscribeFilterViewHolder) holder, carItems, filterTags, position);
                break;
            }
            default: {
                CarViewHolder.bind((CarViewHolder) holder, displayItems.get(position), hasCid, isLoan, preemptiveShow, position, pageSource, headerCount);
                reportItemShow(displayItems.get(position), position, pageSource, true);
                break;
            }
        }
    }

    /** 车源数据统计 */
    private void reportItemShow(CarInfoBean carInfoBean, int position, String pageSource, boolean isAdv) {
        // The bean's isAHStatisticsShow flag limits each car to one report across rebinds and
        // rebuilds, since rebuilds reuse the same bean objects. The reported position is the
        // 1-based display index and counts header and inserted rows: a car at index 3 reports 4.
        if (carInfoBean == null) return;
        if (!carInfoBean.isAHStatisticsShow) {
            carInfoBean.isAHStatisticsShow = true;
            BuyCarStatistics.trackInventoryCarShow(context, BuyCarFragment.class.getSimpleName(),
                    (position + 1), carInfoBean, pageSource, queryId);
            if (isAdv) {
                BuyCarStatistics.trackMcLbyShow(context, BuyCarFragment.class.getSimpleName(), carInfoBean);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        CarInfoBean oneItem = getItem(position);
        // A null row reports type 0, the plain car type.
        return oneItem != null ? oneItem.getItemType() : 0;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    public CarInfoBean getItem(int position) {
        // List.get throws for a position outside the list.
        return displayItems != null ? displayItems.get(position) : null;
    }

    public List<CarInfoBean> getDisplayItems() {
        // Returns the adapter's own list, not a copy. Changes made through it are not announced to
        // the RecyclerView.
        return displayItems;
    }

    public List<CarInfoBean> getCarItems() {
        return carItems;
    }


    public List<CarInfoBean> getRankingItems() {
        return rankingItems;
    }

    /**
     * Appends a data-less type 104 footer; MoreViewHolder shows the loading text for it. Callers
     * remove any old footer first.
     */
    private void addLoadMoreItem() {
        if (displayItems == null && displayItems.isEmpty()) return;
        CarInfoBean empty = new CarInfoBean();
        empty.setItemType(104);
        displayItems.add(empty);
    }

    public void setZone(ZoneEntity zoneEntity, List<AdvertItemBean> advertItemBeenList) {
        // The header adverts are replaced together with the zone, so passing null adverts also
        // drops the header advert.
        this.headerAdverts = advertItemBeenList;
        zone = zoneEntity;
        rebuildItems();
    }

    public void setZoneKeepAdverts(ZoneEntity entity) {
        // Keeps the current header adverts while changing only the zone.
        setZone(entity, headerAdverts);
    }

    public void setCreditCars(ArrayList<CreditCarBean> creditCars, String creditTitle) {
        if (this.creditCars != null) {
            // The previous list object is emptied before it is replaced, so any other holder of
            // that list sees it cleared.
            this.creditCars.clear();
        }
        this.creditCars = creditCars;
        this.creditTitle = creditTitle;
        rebuildItems();
    }

    public void setLoanRecom(int insertPosition, ArrayList<CarInfoBean> list, LoanRecomView.LoanRecomListener loanRecomListener) {
        loanRecomPosition = insertPosition;
        loanRecomList = list;
        // The listener is stored before the rebuild so the new type 600 holders receive it.
        loanListener = loanRecomListener;
        rebuildItems();
    }

    public void setLiveItem(LiveItemCarBean live) {
        liveBean = live;
        rebuildItems();
    }

    public void setAudiImageEnabled(boolean enabled) {
        // No rebuild here; the row appears or leaves on the next one.
        audiImageEnabled = enabled;
    }

    public void setVideoCars(List<VideoCarBean> videoCars) {
        if (this.videoCars != null) {
            // As with credit cars, the old list object is emptied before it is replaced.
            this.videoCars.clear();
        }
        this.videoCars = videoCars;
        rebuildItems();
    }

    public void setPreemptiveData(List<CarPreemptiveBean> items, String tip) {
        preemptiveList = items;
        preemptiveTip = tip;
        rebuildItems();
    }

    public void setSearchFact(SearchFactBean.Result searchFactBeanResult) {
        // Skips the rebuild only when both the old and new values are null. Any other call
        // rebuilds, even with an unchanged value.
        if (searchFact == null && searchFactBeanResult == null) return;
        searchFact = searchFactBeanResult;
        rebuildItems();
    }

    public void setRecommendList(List<RecommendCarInfoBean> recommendList) {
        // Stored for type 1001 rows; no rebuild.
        this.recommendList = recommendList;
    }

    public void setCpcList(List<CpcCarInfoBean> cpcList) {
        // A null list keeps the previous one. There is no rebuild, so the mapping waits for the
        // next one.
        if (cpcList == null) return;
        this.cpcList = cpcList;
    }

    public void setAdverts(List<AdvertItemBean> adverts) {
        // A null list keeps the previous adverts; setCarItems is what clears them.
        if (adverts == null) return;
        this.adverts = adverts;
        rebuildItems();
    }

    public void setFilterParams(Map<String, String> map) {
        if (map == null) return;
        // isloan must be exactly "1". Neither value triggers a rebuild; both are read at the next
        // bind.
        isLoan = false;
        if ("1".equals(map.get("isloan"))) {
            isLoan = true;
        }
        hasCid = false;
        if(!SelectedCityHelper.isValidIdText(map.get("cid"))) {
            hasCid = true;
        }
    }

    /**
     * 设置筛选指标
     */
    public void setFilterFlagFour(boolean filterFlagFour) {
        this.filterFlagFour = filterFlagFour;
    }

    /**
     * 设置筛选指标
     */
    public void setFilterFlagOne(boolean filterFlagOne) {
        this.filterFlagOne = filterFlagOne;
    }

    /**
     * 设置筛选指标
     */
    public void setFilterFlags(boolean f1, boolean f2) {
        // The first argument becomes flag two and the second becomes flag three.
        this.filterFlagTwo = f1;
        this.filterFlagThree = f2;
    }

    public void setPreemptiveShow(boolean preemptiveShow) {
        this.preemptiveShow = preemptiveShow;
    }

    /**
     * 设置筛选项
     */
    public void setFilterItems(List<KVTEntry> items, FilterSelViewHolder.FilterSelListener listener) {
        // The listener is stored even when items are empty. Items are copied into the adapter's
        // own list, so later changes to the argument are not seen.
        this.filterItems.clear();
        this.filterListener = listener;
        if (items == null || items.isEmpty()) return;
        this.filterItems.addAll(items);
    }

    public void setAskToBuyEnabled(Boolean enabled) {
        // enabled must not be null, since it is unboxed on assignment.
        askToBuyEnabled = enabled;
    }

    public boolean isAskToBuyEnabled() {
        return askToBuyEnabled;
    }

    /**
     * Uc车源接口返回数据Item展示
     */
    public void setCarItems(List<CarInfoBean> items, List<String> tags, boolean upPullEnabled) {
        // Starts a new result set. It clears credit, monthly, video, fact, advert and ranking-tab
        // data plus the similar, ranking and no-data lists, but keeps the zone, header adverts,
        // preemptive data, live item and CPC list, then rebuilds and scrolls to the top.
        if (recyclerView == null) return;
        recyclerView.setEnabledUpPull(upPullEnabled);
        // Empty tags are turned into null so the subscribe row, which needs non-null tags, is left
        // out.
        if (tags == null || tags.isEmpty()) {
            filterTags = null;
        } else {
            filterTags = tags;
        }
        creditCars = null;
        loanRecomList = null;
        videoCars = null;
        searchFact = null;
        hasVideo = false;
        adverts = null;
        searchTabs = null;
        searchTabTitle = null;
        similarItems.clear();
        noDataItems.clear();
        rankingItems.clear();
        carItems.clear();
        removeLoadMoreItem();
        if (items != null && !items.isEmpty()) {
            carItems.addAll(items);
            if (upPullEnabled) {
                // rebuildItems removes and re-adds this footer, which keeps it last.
                addLoadMoreItem();
            }
        }
        rebuildItems();
        recyclerView.scrollToTop();
    }

    /**
     * 设置本地车源
     */
    public void setSimilarItems(List<CarInfoBean> items, boolean upPullEnabled) {
        if (recyclerView == null) return;
        // Only the similar list and the footer are replaced; the car and ranking data stay.
        recyclerView.setEnabledUpPull(upPullEnabled);
        similarItems.clear();
        removeLoadMoreItem();
        if (items != null && !items.isEmpty()) {
            similarItems.addAll(items);
            if (upPullEnabled) {
                addLoadMoreItem();
            }
        }
        rebuildItems();
    }

    /**
     * Uc车源排序返回数据
     */
    public void setRankingItems(List<CarInfoBean> items, boolean upPullEnabled, List<SearchTabOrderBean> tabs, String title) {
        // Ranking results replace any no-data suggestions.
        applyRankingData(items, upPullEnabled, tabs, title, null);
    }

    /**
     * Uc车源无推荐结果返回数据
     */
    public void setNoDataItems(List<CarInfoBean> items) {
        // Passing null tabs also stops the ranking section from showing.
        applyRankingData(null, false, null, null, items);
    }

    /**
     * 设置车源排序和无推荐
     */
    private void applyRankingData(List<CarInfoBean> items, boolean upPullEnabled, List<SearchTabOrderBean> tabs, String title, List<CarInfoBean> noDataList) {
        // Ranking items take precedence. The no-data list is used only when items is empty, and
        // then up-pull is forced off. Once neither cars nor ranking results remain, the tags are
        // dropped, so the subscribe row goes too.
        if (recyclerView == null) return;
        recyclerView.setEnabledUpPull(upPullEnabled);
        searchTabs = tabs;
        searchTabTitle = title;
        noDataItems.clear();
        rankingItems.clear();
        removeLoadMoreItem();
        if (items != null && !items.isEmpty()) {
            rankingItems.clear();
            rankingItems.addAll(items);
            if (upPullEnabled) {
                addLoadMoreItem();
            }
        } else if (noDataList != null && !noDataList.isEmpty()) {
            recyclerView.setEnabledUpPull(false);
            noDataItems.addAll(noDataList);
        }
        if (carItems.isEmpty() && rankingItems.isEmpty()) {
            filterTags = null;
        }
        rebuildItems();
    }

    /**
     * 追加分页数据
     */
    public void appendItems(List<CarInfoBean> newItems, boolean upPullEnabled) {
        // Adds the page to whichever section is active: similar first, then ranking, else cars.
        // Rows are appended straight to displayItems without a rebuild, so no extras, adverts or
        // advertPositions keys are added for them. They land after any row a rebuild placed below
        // that section, such as the subscribe row.
        if (recyclerView != null) {
            recyclerView.setEnabledUpPull(upPullEnabled);
        }
        removeLoadMoreItem();
        if (newItems != null && !newItems.isEmpty()) {
            int start = 0;
            if (EmptyUtil.isNotEmpty(similarItems)) {   /** 本地车源 **/
                start = similarItems.size();
                similarItems.addAll(newItems);
            } else if (hasRankingItems()) {
                start = rankingItems.size();
                rankingItems.addAll(newItems);
            } else {
                start = carItems.size();
                carItems.addAll(newItems);
            }
            int size = newItems.size();
            for (int i = 0; i < size; i++) {
                CarInfoBean newItem = newItems.get(i);
                if (null == newItem) continue;
                // Evaluated after the page was added, so it picks the same section as the branch
                // above. curPosition continues from that section's old size: 20 cars plus a page
                // of 10 gives positions 20 to 29.
                newItem.setItemType(EmptyUtil.isNotEmpty(similarItems) ? 1502 : hasRankingItems() ? 51 : 0);
                newItem.curPosition = start + i;
                displayItems.add(newItem);
            }
        }
        if (upPullEnabled) {
            addLoadMoreItem();
        }
        notifyDataSetChanged();
    }

    /**
     * Whether the filter chip row leads the list; takes effect on the next rebuild.
     */
    public void setShowHeader(boolean show) {
        showHeader = show;
    }

    public boolean isLoan() {
        return isLoan;
    }

    /**
     * The section the list shows: 2 ranking results, 1 local similar cars, 0 the plain car list.
     */
    public int getListType() {
        // Ranking wins even when similar cars also exist.
        if (hasRankingItems()) {
            return 2;
        }
        return similarItems.isEmpty() ? 0 : 1;
    }

    /**
     * CPC adverts are mapped onto car rows only while enabled; takes effect on the next rebuild.
     */
    public void setCpcEnabled(boolean enabled) {
        cpcEnabled = enabled;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    /**
     * Ends the pull-down refresh; networkGood false shows the no-network view.
     */
    public void setRefreshing(boolean networkGood) {
        if (recyclerView == null) return;
        recyclerView.stopRefresh(networkGood);
    }

    /**
     * Ends a load-more, so the next scroll to the bottom can load the following page.
     */
    public void refresh() {
        if (recyclerView == null) return;
        recyclerView.resetUpPullLoading();
    }

    public boolean hasRankingItems() {
        return !rankingItems.isEmpty();
    }

    public int getSelectedTabCount() {
        // Returns the count of the first tab with select 1, or 0 when there are no tabs or none is
        // selected.
        if (searchTabs != null) {
            for (SearchTabOrderBean tab : searchTabs) {
                if (tab != null && tab.select == 1) {
                    return tab.count;
                }
            }
        }
        return 0;
    }

    private void removeLoadMoreItem() {
        // Scans from the end and removes only the last footer row it finds.
        if (displayItems.isEmpty()) return;
        int lastIndex = displayItems.size() - 1;
        for (int i = lastIndex; i >= 0; i--) {
            CarInfoBean footer = displayItems.get(i);
            if (footer != null) {
                /** 加载更多 */
                if (104 == footer.getItemType()) {
                    displayItems.remove(i);
                    break;
                }
            }
        }
    }

    public void setVideoClickListener(VideoCarViewHolder.OnVideoCarClickListener listener) {
        this.videoListener = listener;
    }

    /**
     * 低首付
     */
    public void setPreemptiveListener(CarPreemptiveViewHolder.PreemptiveClickListener listener){
        this.preemptiveListener = listener;
    }

    public void setSubscribeClickListener(View.OnClickListener subscribeClickListener) {
        this.subscribeClickListener = subscribeClickListener;
    }

    public void setSubscribeRemoveListener(View.OnClickListener subscribeRemoveListener) {
        this.subscribeRemoveListener = subscribeRemoveListener;
    }

    public void setAroundTitleListener(AroundTitleViewHolder.OnTabClickListener aroundTitleListener) {
        this.aroundTitleListener = aroundTitleListener;
    }

    public void setRankingListener(RankingHolder.OnRankingClickListener listener){
        this.rankingListener = listener;
    }

    public void setCarItemListener(CarItemListener2 carItemListener) { this.carItemListener = carItemListener; }

    public void setCarViewHolderFactory(CarItemListener<CarViewHolder> viewHolderFactory) { this.carViewHolderFactory = viewHolderFactory; }

    public void setBrandHintListener(BrandHintAdapter.OnBrandHintClickListener brandHintListener) {
        this.brandHintListener = brandHintListener;
    }

    public void setNoDataListener(NoDataViewHolder.NoDataClickListener noDataListener) {
        this.noDataListener = noDataListener;
    }

    public void setAbsCarViewHolderFactory(CarItemListener<AbsCarViewHolder> viewHolderFactory) {
        this.absCarViewHolderFactory = viewHolderFactory;
    }

    public void setAdCloseListener(AdCloseViewHolder.AdCloseListener adCloseListener) {
        this.adCloseListener = adCloseListener;
    }

    public void setWishClickListener(View.OnClickListener wishListener) {
        // The wish flag follows the listener, but there is no rebuild, so the row appears or
        // leaves on the next one.
        wishEnabled = wishListener != null;
        this.wishClickListener = wishListener;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setAdClickListener(View.OnClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAdvertAdapter(AdvertVisFuncRecyclerViewAdapter advertAdapter) {
        // This adapter receives advertPositions at the end of every rebuild.
        this.advertAdapter = advertAdapter;
    }
}
