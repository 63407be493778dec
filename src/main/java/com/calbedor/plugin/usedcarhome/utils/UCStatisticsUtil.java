/*
 * Builds analytics events for the used-car home page and sends each one to two sinks: a static
 * AHStatistics instance created when the class loads, and whatever HomeUtils.getStatistics()
 * returns at call time, each behind a null check. Click and show events, and the request event,
 * carry the same page name, the simple name of UsedCarActivity. The per-feature methods assemble
 * an ordered LinkedHashMap of parameters, often appending the city id last through addCityId, then
 * funnel into the onEventClick or onEventShow overloads. eventBeginBuyCar and eventEndBuyCar
 * bracket a page view under one event id, so begin is meant to precede end. pvUCRequest reaches
 * only the HomeUtils sink.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.plugin.usedcarhome.UsedCarActivity;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.api.impl.AHStatistics;
import com.calbedor.plugin.usedcarhome.api.impl.UCStatistics;
import com.calbedor.plugin.usedcarhome.bean.LeaderBoardBean;
import com.calbedor.plugin.usedcarhome.bean.WonderfulVideoBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 二手车首页统计类
 */

public class UCStatisticsUtil {
    /**
     * Shared by pvBegin and pvEnd so both calls refer to the same page-view span.
     */
    private static final String EVENTID_CAR_USERD_SY_PAGE = "usc_app_2sc_homepage";
    private static AHStatistics mAHStatistics = null;
    /**
     * Passed as the page argument on click, show and request events from the methods below.
     */
    private static String page = UsedCarActivity.class.getSimpleName();

    static {
        // Created once at class load and shared by all callers for the life of the process.
        mAHStatistics = new AHStatistics();
    }

    public static void eventBeginBuyCar(Context context){
        if (mAHStatistics != null){
            // Starts the timed page view; eventEndBuyCar ends it with the same id.
            mAHStatistics.pvBegin(EVENTID_CAR_USERD_SY_PAGE);
        }

        if(HomeUtils.getStatistics() != null){
            // The HomeUtils sink gets a plain show event under its own id instead of a timed span,
            // and eventEndBuyCar sends it nothing.
            HomeUtils.getStatistics().onEventShow(context, "pv_app_2sc_homepage", page, null);
        }
    }

    public static void eventEndBuyCar(Context context){
        if (mAHStatistics!= null){
            mAHStatistics.pvEnd(EVENTID_CAR_USERD_SY_PAGE);
        }
    }

    /***
     * 二手车频道点击统计
     */
    public static void onEventClick(Context context,String eventID){
        // Delegates with a null map, so both sinks receive null rather than an empty map.
        onEventClick(context,eventID,null);
    }
    /***
     * 二手车频道点击统计
     */
    public static void onEventClick(Context context,String eventID,LinkedHashMap<String,String> map){
        if (mAHStatistics != null){
            mAHStatistics.onEventClick(context,eventID,page,map);
        }

        if(HomeUtils.getStatistics() != null){
            // getStatistics() is read again on each call, so a sink that becomes available after
            // class load still receives events.
            HomeUtils.getStatistics().onEventClick(context,eventID,page,map);
        }
    }

    /***
     * 二手车频道曝光
     */
    public static void onEventShow(Context context,String eventID){
        // Both sinks receive null as the extra parameters.
        if (mAHStatistics != null){
            mAHStatistics.onEventShow(context,eventID,page,null);
        }
        if(HomeUtils.getStatistics() != null){
            HomeUtils.getStatistics().onEventShow(context,eventID,page,null);
        }
    }
    /***
     * 二手车频道曝光
     */
    public static void onEventShow(Context context,String eventID,Map<String,String> extendEntity){
        if (mAHStatistics != null){
            mAHStatistics.onEventShow(context,eventID,page,extendEntity);
        }
        if(HomeUtils.getStatistics() != null){
            HomeUtils.getStatistics().onEventShow(context,eventID,page,extendEntity);
        }
    }
    /***
     * 二手车频道曝光
     */
    @Deprecated
    public static void onEventShow(Context context,String eventID, LinkedList<LinkedHashMap<String,String>> list){
        // An empty HashMap, not null, is sent when list is null or UCStatistics.getInfo returns an
        // empty string; otherwise the whole list is packed into the single "info" entry.
        Map<String,String> eEntityHashMap = new HashMap<String ,String>();
        if(list != null) {
            String info = UCStatistics.getInfo(list);
            if (!TextUtils.isEmpty(info)) {
                eEntityHashMap.put("info", info);
            }
        }

        if (mAHStatistics != null){
            mAHStatistics.onEventShow(context,eventID,page,eEntityHashMap);
        }
        if(HomeUtils.getStatistics() != null){
            HomeUtils.getStatistics().onEventShow(context,eventID,page,eEntityHashMap);
        }
    }

    /***
     * 事件统计
     * */
    public static void pvUCRequest(Context context,String eventId, String apiUrl, String time){
        // Skipped when eventId is null or empty; the parameters come from UCStatistics.info2mapPV
        // built on apiUrl and time.
        if(!TextUtils.isEmpty(eventId)) {
            if(HomeUtils.getStatistics() != null){
                HomeUtils.getStatistics().onEventPV(context, eventId, page, UCStatistics.info2mapPV(apiUrl, time));
            }
        }
    }

    private static void addCityId(Context context, Map<String,String> extendEntity) {
        if(extendEntity!=null) {
            // The id from CityUtil.getCId is stored as text under "cityid"; since it is put last
            // it follows the earlier keys in a LinkedHashMap, and a null map is left untouched.
            extendEntity.put("cityid", String.valueOf(CityUtil.getCId(context)));
        }
    }
    /**
     * - 频道模块图标点击

     usc_2sc_sy_module_click	首页	typeid	模块类型（见图标点击类型）
     pos	模块位置
     name	名称
     cityid	城市id

     */
    public static void usc_2sc_sy_module_click(Context context,int typeid, int pos, String name) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("typeid", String.valueOf(typeid));
        info.put("pos", String.valueOf(pos));
        // An empty name is left out: typeid 3, pos 2 and name "" give the ordered map typeid=3,
        // pos=2, then cityid.
        if(!TextUtils.isEmpty(name)) {
            info.put("name", name);
        }
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_module_click", info);
    }
    /**
     * -二级导航点击

     usc_2sc_sy_nav_click	首页	typeid	二级导航类型（见导航类型）
     cityid	城市id

     */
    public static void usc_2sc_sy_nav_click(Context context,int typeid) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        // typeid and the city id are the only parameters of this click.
        info.put("typeid", String.valueOf(typeid));
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_nav_click", info);
    }

    /**
     * -在售车辆详情页点击

     usc_2sc_sy_buycar_click	首页	typeid	页面类型
     pos	车辆位置
     cityid	城市id
     */
    public static void usc_2sc_sy_buycar_click(Context context,int typeid, int pos) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("typeid", String.valueOf(typeid));
        info.put("pos", String.valueOf(pos));
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_buycar_click", info);
    }

    /**
     * - banner广告曝光

     usc_2sc_sy_ad_show	首页	cityid	城市id

     */
    public static void usc_2sc_sy_ad_show(Context context) {
        // This show event carries only the city id.
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        addCityId(context,info);

        onEventShow(context, "usc_2sc_sy_ad_show", info);
    }

    /**
     * -banner广告点击

     usc_2sc_sy_ad_click	首页	pos	广告位置
     cityid	城市id

     */
    public static void usc_2sc_sy_ad_click(Context context, int pos) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("pos", String.valueOf(pos));
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_ad_click", info);
    }

    /**
     * -满意榜区域曝光

     usc_2sc_sy_paihang_show	首页	cityid	城市id

     */
    public static void usc_2sc_sy_paihang_show(Context context) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        addCityId(context,info);

        onEventShow(context, "usc_2sc_sy_paihang_show", info);
    }

    /**
     * -满意榜车曝光

     usc_2sc_sy_series_show	首页	seriesid	车型id
     name	榜单名称
     cityid	城市id

     */

    public static void usc_2sc_sy_series_show(Context context, List<LeaderBoardBean> leaderBoardBeaters, String listName) {
        // One show event is sent per non-null bean, so a board of five cars produces five events;
        // a null or empty list sends nothing, and listName is stored as given, even when null.
        if(leaderBoardBeaters!=null && leaderBoardBeaters.size()>0) {
            for (LeaderBoardBean item : leaderBoardBeaters) {
                if (item != null) {
                    LinkedHashMap<String, String> info = new LinkedHashMap<>();
                    info.put("seriesid", String.valueOf(item.seriesid));
                    info.put("name", listName);
                    addCityId(context,info);

                    onEventShow(context, "usc_2sc_sy_series_show", info);
                }
            }
        }
    }
    /**
     * -满意榜tab点击
     usc_2sc_sy_tab_click	首页	name	本月满意/上月满意
     pos	车型位置
     cityid	城市id
     */
    public static void usc_2sc_sy_tab_click(Context context, String name, int pos) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("name", name);
        info.put("pos", String.valueOf(pos));
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_tab_click", info);
    }
    /**
     * -满意榜点击车点击
     usc_2sc_sy_series_click	首页	seriesid	车型id
     name	本月满意/上月满意
     pos	车型位置
     */

    public static void usc_2sc_sy_series_click(Context context, int seriesid, String name, int pos) {
        // Unlike the tab click above, no cityid is added to this event.
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        info.put("seriesid", String.valueOf(seriesid));
        info.put("name", name);
        info.put("pos", String.valueOf(pos));

        onEventClick(context, "usc_2sc_sy_series_click", info);
    }

    /**
     * -购车文章专题曝光 usc_2sc_sy_market_show	首页	无
     */
    public static void usc_2sc_sy_market_show(Context context) {
        // Goes through the two-argument overload, so both sinks receive no parameters; the two
        // click methods below do the same.
        onEventShow(context, "usc_2sc_sy_market_show");
    }

    /**
     * -换一期点击
     usc_2sc_sy_see_click	首页	无
     */
    public static void usc_2sc_sy_see_click(Context context) {
        onEventClick(context, "usc_2sc_sy_see_click");
    }

    /**
     * -查看导航点击
     usc_2sc_sy_daohang_click	首页	无
     */
    public static void usc_2sc_sy_daohang_click(Context context) {
        onEventClick(context, "usc_2sc_sy_daohang_click");
    }

    public static LinkedHashMap<String, String> getParamsCarInfo(String typeid, String position, String objectid){
        // Only builds the map and sends nothing; keys keep the order typeid, position, objectid,
        // and null arguments are stored as null values.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("typeid", typeid);
        params.put("position", position);
        params.put("objectid", objectid);

        return params;
    }

    public static LinkedHashMap<String, String> getParamsInfo(String typeid, String position, String name){
        // Same shape as getParamsCarInfo but with name as the third key.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("typeid", typeid);
        params.put("position", position);
        params.put("name", name);

        return params;
    }

    public static void onEventCarUserdSy_NavClick(Context context,int typeid){
       // Uses the car_userd_sy_nav_click id and adds no city id, unlike usc_2sc_sy_nav_click.
       LinkedHashMap info = new LinkedHashMap<String, String>();
        info.put("typeid", String.valueOf(typeid));
        onEventClick(context, "car_userd_sy_nav_click", info);
    }

    /**
     *   事件id:	usc_2sc_sy_videotab_click
     参数：
     name://目标名称（vr\视频tab名称）
     */
    public static void usc_2sc_sy_videotab_click(Context context,String name){
        // A null or empty name sends no event at all.
        if(!TextUtils.isEmpty(name)) {
            LinkedHashMap params = new LinkedHashMap<String, String>();
            params.put("name", name);
            onEventClick(context, "usc_2sc_sy_videotab_click", params);
        }
    }

    /**
     * 事件id:	usc_2sc_sy_videolist_click
     参数：
     objectid://目标id(视频id)
     pos://位置
     name://名称
     */
    public static void usc_2sc_sy_videolist_click(Context context,WonderfulVideoBean bean, int index, String name) {
        if(bean != null){
            LinkedHashMap params = new LinkedHashMap<String, String>();

            params.put("objectid", String.valueOf(bean.videoid));
            // index is zero-based, so the first video in the list is reported as pos 1.
            params.put("pos", String.valueOf(index + 1));
            params.put("name", name);
            onEventClick(context, "usc_2sc_sy_videolist_click", params);
        }
    }

    /**
     *  typeid	类型
     *  position	位置	顺序号
     *  objectid	目标id	视频id
     *  dealerid	商家id	商家id
     *  name	名称	名称
     *
     *  事件id:	car_used_sy_video_show
     *  事件说明:	短视频 显示
     */
    public static void onEventCarUserdSy_VideoShow(Context context,List<WonderfulVideoBean> list,int position,String name){
        // A null or empty list sends nothing.
        if(list != null){
            int count = list.size();
            if(count > 0) {
                LinkedList<LinkedHashMap<String, String>> paramsList = new LinkedList<LinkedHashMap<String, String>>();
                for (int i = 0; i < count; i++) {
                    WonderfulVideoBean info = list.get(i);
                    if(info != null) {
                        // Positions continue after the offset: with position 4 the items at i = 0
                        // and 1 get 5 and 6, and a null item is skipped but its number is not
                        // reused.
                        LinkedHashMap<String, String> param = getParamVideoInfo(info,position + i + 1,name);
                        paramsList.add(param);
                    }
                }
                // Goes through the deprecated list overload, so all videos leave as a single show
                // event whose parameters are folded into one "info" entry.
                onEventShow(context,"car_used_sy_video_show",paramsList);
            }
        }
    }

    public static LinkedHashMap<String, String> getParamVideoInfo(WonderfulVideoBean beanItem, int position, String name){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // A null bean yields an empty map rather than null.
        if(beanItem != null) {
            params.put("typeid", String.valueOf(beanItem.type));
            params.put("position", String.valueOf(position));
            params.put("objectid", String.valueOf(beanItem.videoid));
            params.put("dealerid", String.valueOf(beanItem.dealerid));
            params.put("name", name);
        }
        return params;
    }

    /**
     * 热门商家
     * dealerid	商家	商家id
     * pos	位置	顺序号
     * cityid	城市id
     * 事件id:	usc_2sc_sy_dealer_click
     * 事件说明:	点击热门商家的事件
     */
    public static void onEvent_HotShopClick(Context context,int dealerid, int position){
        LinkedHashMap info = new LinkedHashMap<String, String>();
        // Parameters are sent in the order dealerid, pos, cityid.
        info.put("dealerid", String.valueOf(dealerid));
        info.put("pos", String.valueOf(position));
        addCityId(context,info);

        onEventClick(context,"usc_2sc_sy_dealer_click",info);
    }

    /**
     * 热门商家
     * dealerid	商家	商家id
     * cityid	城市id
     * 事件id:	usc_2sc_sy_dealer_show
     * 事件说明:	曝光热门商家
     *
     */
    public static void onEvent_HotShopShow(Context context,int dealerid){
        LinkedHashMap info = new LinkedHashMap<String, String>();
        // The show event has no position, only dealerid and the city id.
        info.put("dealerid", String.valueOf(dealerid));
        addCityId(context,info);

        onEventShow(context,"usc_2sc_sy_dealer_show",info);
    }


    /**
     * 事件id:	usc_2sc_sy_qgg_show（首页精选车源曝光）
     * 参数：		cityid://城市id
     */
    public static void usc_2sc_sy_qgg_show(Context context) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        addCityId(context,info);

        onEventShow(context, "usc_2sc_sy_qgg_show", info);
    }

    /**
     * 事件id:	usc_2sc_sy_qgg_click（首页精选车源点击）
     * 参数：		cityid:	城市id

     */
    public static void usc_2sc_sy_qgg_click(Context context) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        // Same city-only parameters as the matching show event above.
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_qgg_click", info);
    }

    /**
     * 事件id:	usc_2sc_sy_yichenggou_show（首页已成够曝光）
     * 参数：		seriesid_id:	车系id
     * pos://位置
     *
     */
    public static void usc_2sc_sy_yichenggou_show(Context context,int seriesid_id, int position) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        // Always included here, even for 0 or negative ids, and no city id is added; the click
        // method below drops ids of 0 or less.
        info.put("seriesid_id", String.valueOf(seriesid_id));
        info.put("pos", String.valueOf(position));

        onEventShow(context, "usc_2sc_sy_yichenggou_show", info);
    }

    /**
     * 事件id:	usc_2sc_sy_yichenggou_click（首页已成够点击）
     * 参数：		seriesid_id: 车系id
     * pos：	位置
     */
    public static void usc_2sc_sy_yichenggou_click(Context context, int seriesid_id, int position) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        // Ids of 0 or below are left out, so such a click reports only pos.
        if(seriesid_id > 0) {
            info.put("seriesid_id", String.valueOf(seriesid_id));
        }
        info.put("pos", String.valueOf(position));

        onEventClick(context, "usc_2sc_sy_yichenggou_click", info);
    }

    /**
     * 事件id:	usc_2sc_sy_yunying_show（首页运营位曝光）
     * 参数：		cityid:	城市id
     */
    public static void usc_2sc_sy_yunying_show(Context context) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        addCityId(context,info);

        onEventShow(context, "usc_2sc_sy_yunying_show", info);
    }
    /**
     * 事件id:	usc_2sc_sy_yunying_click（首页运营位点击）
     * 参数：		cityid:	城市id
     * pos：	位置
     */
    public static void usc_2sc_sy_yunying_click(Context context, int position) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        // pos comes before cityid in the sent map.
        info.put("pos", String.valueOf(position));
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_yunying_click", info);
    }


    /**
     * 事件id:	usc_2sc_sy_chengxin_show
     参数：		dealerid	商家id
     * infoid	车源id
     * cityid	城市id
     */
    public static void usc_2sc_sy_chengxin_show(Context context,long dealerid, long infoid) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        // A zero id counts as absent and is omitted; negative ids are still sent.
        if(dealerid != 0){
            info.put("dealerid", String.valueOf(dealerid));
        }
        if(infoid != 0){
            info.put("infoid", String.valueOf(infoid));
        }
        addCityId(context, info);

        onEventShow(context, "usc_2sc_sy_chengxin_show", info);
    }

    /**
     * 事件id:	usc_2sc_sy_chengxin_click
     参数：		pos	位置
     dealerid	商家id
     infoid	车源id
     cityid	城市id
     */
    public static void usc_2sc_sy_chengxin_click(Context context,int pos, long dealerid, long infoid) {
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        // pos is always sent, followed by whichever ids are non-zero, then cityid.
        info.put("pos", String.valueOf(pos));
        if(dealerid != 0){
            info.put("dealerid", String.valueOf(dealerid));
        }
        if(infoid != 0){
            info.put("infoid", String.valueOf(infoid));
        }
        addCityId(context,info);

        onEventClick(context, "usc_2sc_sy_chengxin_click", info);
    }

}
