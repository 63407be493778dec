/*
 * Holds list tip strings and SourceEnum, which names the screen a car list or browsing page was
 * opened from. Each enum constant also carries a mutable secondSource.
 */
package com.calbedor.usedcar.uccarlist;

public class CarListViewFragment {
    public static final String RECOMMEND_TIP = "车源较少，为您推荐全国车源";
    public static final String LOCAL_SOURCE_TIP = "我是本地车源，哈哈";
    public static final String NO_RESULT_TIP = "我是无结果推荐车源，哈哈";
    public enum SourceEnum {
        MAIN,  // 通过主页搜索列表页来的
        SCREEN,// 通过筛选条件来的列表
        SUBSCRIBE,  // 生效通知-车源-更多订阅条件进来的
        SEARCH, // search列表
        SAME,   // 相似车款列表
        COLLECT,    // 收藏
        GUESS,
        BROWSECARS,
        BROWSECARS_CAR_LIST,
        ORDERRECODE, // 预约记录列表
        WEB,   // 链接到车源列表
        SHOP_COLLECTION, // 店收藏
        PUSH,
        HOME_MY_ATTENTION, // App首页 我的关注
        HOME_HOT_SALES,     // App首页 热销好车产品
        GUESS_LIKE_MORE, // 猜你喜欢更多产品
        CONCERNPUSH,
        MYSALECAR,
        RECOMMEND_CARS, // 车源推荐更多
        SERVER_CENTER, // 服务中心
        HOME_PERSONALIZED, // 基于用户的偏好进行个性化的推荐过来的
        WEB_BIGBRAND_RECOMMEND_SALECAR, //web推食卖车页一线品牌推荐卖车
        HOME_RN_SUB_MANAGER, //RN订阅管理
        CAR_DETALE_SIMILAR_SOURCE, // 车源详情页的相似车源
        ;

        public enum SecondSource{
            CAR_LIST_LOCAL,      // 判断车源是否是本地车源使用
            CAR_LIST_AROUND,     // 判断车源是否是周边车源使用
        }

        /**
         * Enum constants are single shared instances, so a value set here is seen by every user of
         * that constant in the process.
         */
        private SecondSource secondSource;

        public void setSecondSource(SecondSource secondSource){
            this.secondSource = secondSource;
        }

        public SecondSource getSecondSource(){
            return this.secondSource;
        }
    }
}
