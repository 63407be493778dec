/*
 * Holds one entry of the used-car list as read from JSON with Gson and written back with it. It
 * also carries client state such as edit mode, selection, list viewType and an arbitrary tag. Many
 * fields declare alternate JSON names, so differently named payloads fill the same field. The view
 * holders read it while binding rows, and helper methods derive the picture URL and a few boolean
 * checks from raw fields. Because it is Cloneable, copy gives a shallow duplicate.
 */
package com.calbedor.usedcar.uccarlist.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CarInfoBean implements Serializable, Cloneable {

    /**
     * Some constants are compared against raw fields: fromtype in isFromSpecialSource, livestatus
     * against LIVE_STATUS_LIVE in CarViewHolder, and viewType against VIEW_TYPE_DEFAULT and
     * VIEW_TYPE_CITY_SELECT when deciding the city label.
     */
    public static final int ITEM_TYPE_AD = 1001;
    public static final int ITEM_TYPE_BANNER = 1501;
    public static final int ITEM_TYPE_BANNER_TWO = 1502;
    public static final int FROM_TYPE_SPECIAL_A = 56;
    public static final int FROM_TYPE_SPECIAL_B = 57;
    public static final int FROM_TYPE_SPECIAL_C = 58;
    public static final int VIEW_TYPE_PRIVATE_SELLER = 102;
    public static final int VIEW_TYPE_DEALER_BRAND = 104;
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int SOURCE_TYPE_SEARCH = 51;
    public static final int SOURCE_TYPE_RECOMMEND = 52;
    public static final int SOURCE_TYPE_FILTER = 53;
    public static final int SOURCE_TYPE_HOT = 5100;
    public static final int NO_VALUE = -1;
    public static final int ONE = 1;
    public static final int LEVEL_FIVE = 5;
    public static final int LIMIT_600 = 600;
    public static final int COUNT_SIX = 6;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_110 = 110;
    public static final int TYPE_TWELVE = 12;
    public static final int TYPE_THIRTEEN = 13;
    public static final int TYPE_NINETEEN = 19;
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as field
     * changes stay compatible with Java serialization.
     */
    private static final long serialVersionUID = 1L;
    public static final int LIVE_STATUS_LIVE = 15;//在直播中
    public static final int SOURCE_TYPE_FIFTY = 50;
    public static final int TYPE_TWENTY_FOUR = 24;
    public static final int TYPE_567 = 567;
    public static final int TYPE_568 = 568;
    public static final int VIEW_TYPE_CITY_SELECT = 101;
    public static final int TYPE_TWENTY_ONE = 21;

    public String SeriesYear;
    public String activitytagurl;
    public String actprice;
    public String acttitle;
    public String assesspriceavg;
    public String bailcarcmoney;
    public String bailcarmoney;
    public int bailmoney;
    public List<TagBean> bottomrighttags;
    /**
     * Gson writes the value name on output and accepts either name on input. If a payload carries
     * both names, the one appearing later in the JSON wins.
     */
    @SerializedName(value = "brandid", alternate = "Brandid")
    public long brandid;
    public String bucket;
    @Deprecated
    public List<LocalImage> buyCarBailImg;
    public String buycarBailThumbImg;
    @Deprecated
    public int carSourceId;
    @Deprecated
    public String carSourceName;
    @Deprecated
    public String carSourceUrl;
    public String caraddress;
    @SerializedName(value = "carid", alternate = "infoid")
    public long carid;
    public int caroffercount;
    public String cartype;
    @Deprecated
    public int certificatetype;
    @Deprecated
    public int checksta;
    //车辆所在城市
    @SerializedName(value = "cname", alternate = "cityname")
    public String cname;
    public int colorid;
    @Deprecated
    public String configs;
    public String content;
    public int cpcid;
    public int creditid;
    public String crtype;
    public int curPosition;
    public int currentRankingPosition;
    public String currentRankingTab;
    public String cxlogo;
    public String cxname;
    @Deprecated
    public String dctionImg;
    @Deprecated
    public List<LocalImage> dctionImgList;
    @Deprecated
    public String dctionThumbImg;
    @Deprecated
    public String dctionUrl;
    public String dealerAddress;
    public double dealerLatitude;
    public double dealerLongtitude;
    public String dealer_level;
    public long dealerid;
    public int dealermemberyear;
    public String dealername;
    public int dealertype;
    public String detailpageref;
    public String detailpageurl;
    public String discount;
    public String downpayment;
    @Deprecated
    public List<LocalImage> driveLicenseImg;
    public String driveLicenseThumbImg;
    public String drivingpermitimage;
    public String errortext;
    public String expirestr;
    public int extrepair;
    //车源来源
    public int fromtype;
    public int haswarranty;
    public int haswarrantydate;
    /**
     * image accepts any of three JSON names, and getPicUrl falls back to it when thumbimgurls is
     * empty.
     */
    @SerializedName(value = "image", alternate = {"carpic", "imageurl"})
    public String image;
    @SerializedName(value = "image330x220", alternate = "imgurls810x540")
    public String image330x220;
    public String imgurl;
    public String imgurls;
    public String imgurls210x140;
    public String imuserid;
    public String installment;
    public int interestfree;
    public String invoiceimage;
    public boolean isAHStatisticsShow;
    /**
     * These two flags drive the select icon in CarViewHolder: the icon shows only while editing
     * and reflects isItemSelected.
     */
    public boolean isItemEditing;
    public boolean isItemSelected;
    private int isVMobileCode;
    public int isactivity;
    public int isafteraudit;
    public int isbailcar;
    public int isbuynewcar;
    public boolean isfixprice;
    public int isfqtj;
    public boolean isincludetransferfee;
    public int isloan;
    public boolean ismembercity;
    public int isnew;
    public int isnewcar;
    public int isnewpublished;
    public int isoutsite;
    public int isovertime;
    public int ispinganrental;
    //是否推荐车源
    public int isrecommend;
    public int isrelivedbuy;
    public int istopconfig;
    public int isunion;
    //车源是否支持vin码查询
    @SerializedName(value = "isvalidvincode", alternate = "isVinCheck")
    public int isvalidvincode;
    public String latitude;
    public long levelid;
    //直播状态
    public int livestatus;
    public String longitude;
    public float maxprice;
    public int memberid;
    public float minprice;
    @Deprecated
    public String newcarprice;
    public int offertag;
    public int paidtype;
    public String particularactivityurl;
    public String payurl;
    // 上架时间
    public String pdate;
    public String phone400;
    public String phone400name;
    @Deprecated
    public String platformname;
    public String pname;
    public String publishdate;
    public int purposeid;
    public int pvareaid;
    public int qualityassdate;
    public double qualityassmile;
    public String queryid;
    //厂商指导价
    @SerializedName(value = "referencePrice", alternate = "referenceprice")
    public String referencePrice;
    @Deprecated
    public List<LocalImage> registerCarImg;
    public String registerCarThumbImg;
    //上牌时间
    @SerializedName(value = "registrationdate", alternate = "registedate")
    public String registrationdate;
    public String registrationimage;
    public String saveprice;
    @Deprecated
    public String sellDate;
    public int seriescount;
    @SerializedName(value = "seriesid", alternate = "Seriesid")
    public long seriesid;
    public int seriesidorder;
    private int sharetimes;
    public int showtel;
    public int sourceid;
    public int sourceidFrom;
    public int state;
    public int statue;
    public String stra;
    public List<TagBean> tags;
    public int thirdparty_activity;
    public String thumbimgurls;
    public String transfercount;
    public String urtype;
    public int usc_adid;
    public String videourl;
    /**
     * viewType is private and reached through two pairs of accessors under different names; Gson
     * still reads and writes it like the public fields.
     */
    private int viewType;
    public int views;
    @SerializedName(value = "vincode", alternate = "vincod")
    public String vincode;
    /**
     * tag holds any object attached through setTag. copy shares the same reference, and toJson
     * also serializes it.
     */
    private Object tag = null;
    /**
     * These defaults apply when Gson builds the bean through the implicit no-argument constructor,
     * so keys missing from the JSON leave empty strings rather than null.
     */
    public String carname = "";
    public long specid = 0L;
    @SerializedName(value = "brandname", alternate = "BrandName")
    public String brandname = "";
    //车系名
    @SerializedName(value = "seriesname", alternate = "SeriesName")
    public String seriesname = "";
    //车型名称
    @SerializedName(value = "specname", alternate = "SpecName")
    public String specname = "";
    //排量
    public String displacement = "";
    //变速器
    public String gearbox = "";
    //报价
    @SerializedName(value = "price", alternate = "bookprice")
    public String price = "";
    /**
     * pid and cid default to -1, so an entry without a city id never matches a non-zero selected
     * city id in buildPromoPriceSpan.
     */
    public long pid = -1L;
    //车辆所在的城市ID
    @SerializedName(value = "cid", alternate = "cityid")
    public long cid = -1L;
    //行驶里程
    @SerializedName(value = "mileage", alternate = "drivemileage")
    public String mileage = "";
    public String firstregtime = "";
    //验车日期
    public String verifytime = "";
    public String veticaltaxtime = "";
    //车辆保险到期时间
    public String insurancedate = "";
    //用户点评
    public String usercomment = "";
    //车主名称
    @Deprecated
    public String sellername = "";
    //车主电话
    @Deprecated
    public String sellertel = "";
    //是否有行驶证
    @Deprecated
    public int drivingPermit = -1;
    //是否有登记证
    @Deprecated
    public int registration = -1;
    //是否有发票
    @Deprecated
    public int invoice = -1;
    /**
     * goodcarofpic is 1 rather than 0 when the key is absent.
     */
    public int goodcarofpic = 1;

    /**
     * clone delegates to copy, which catches CloneNotSupportedException itself, so this method
     * never actually throws it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * 复制对象
     */
    public CarInfoBean copy() {
        // Shallow copy: the lists and the tag are shared with the original.
        // Returns null only if super.clone fails, and the Cloneable declaration prevents that.
        CarInfoBean recB = null;
        try {
            recB = (CarInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return recB;
    }

    /**
     * The list adapters read the entry's viewType (0 a car, 101 a CPC ad, 1001 the recommend
     * card, 6 the search summary, 600 the monthly-loan entry...) under this name.
     */
    public int getItemType() {
        return viewType;
    }

    /**
     * setItemType and setViewType write the same field, so whichever was called last decides what
     * both getters return.
     */
    public void setItemType(int itemType) {
        this.viewType = itemType;
    }

    /**
     * 设置这个数据是在列表中的viewType类型
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 获得设置的viewType字段数值
     */
    public int getViewType() {
        return viewType;
    }


    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 替换了{@code  infoid}
     */
    public long getCarid() {
        return carid;
    }

    /**
     * Prefers thumbimgurls and falls back to image when thumbimgurls is null or empty; the result
     * can still be null or empty if image is too.
     */
    public String getPicUrl() {
        if(TextUtils.isEmpty(thumbimgurls)){
            return image;
        }else {
            return thumbimgurls;
        }
    }

    /**
     * Returns sourceid, not sourceidFrom.
     */
    public int getSourceId() {
        return sourceid;
    }


    /**
     * True only for fromtype 56, 57 or 58, the three FROM_TYPE_SPECIAL constants.
     */
    public boolean isFromSpecialSource() {
        return fromtype == FROM_TYPE_SPECIAL_A || fromtype == FROM_TYPE_SPECIAL_B || fromtype == FROM_TYPE_SPECIAL_C;
    }

    /**
     * True when isunion is exactly 10 or isfqtj is exactly 1; any other values of both, including
     * 0, give false.
     */
    public boolean isUnionOrPromoted() {
        return isunion == 10 || isfqtj == 1;
    }

    /**
     * True for exactly two fixed dealer ids and false for every other value, including the default
     * 0.
     */
    public boolean isSpecialDealer() {
        return dealerid == 264907L || dealerid == 429564L;
    }

    /**
     * Zero and negative ids both count as no dealer.
     */
    public boolean hasDealer() {
        return dealerid > 0L;
    }

    public String toJson() {
        // Every call serializes the current field values afresh.
        return new Gson().toJson(this);
    }

    /**
     * Gives the same JSON as toJson, so logging or concatenating an entry builds a new Gson and
     * serializes every field each time.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CarInfoTypeDef {
    }

}
