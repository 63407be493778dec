/*
 * Holds one used-car listing as a serializable, cloneable bean, filled by Gson (each
 * @SerializedName field also accepts its alternate key), by the two static toEntity factories, or
 * by setters. Many accessors are named unlike their fields, and some fields back two accessors:
 * pdate feeds both getCarPubTimeDes and getCarTimeDes, and userid feeds getDealerid. The
 * image-list setters also derive the matching path strings. getCarItemJson falls back to
 * serializing the whole bean with Gson. The dealer, sourceid and userid fields together decide
 * getCarBelong and isMerchant.
 */
package com.calbedor.usedcar.bean;

import com.calbedor.usedcar.uccarlist.bean.CarInfoNewDealerBean;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Many String fields start as "" instead of null, so their getters return "" for a bean built with
 * new and never filled. Fields without such an initializer stay null, 0 or false until set.
 */
public class CarInfoBean implements Serializable, Cloneable {

    /**
     * A fixed serialVersionUID lets Java serialization accept streams whose class shape differs in
     * compatible ways. Changing the value makes earlier serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public static int CARINFO_PERSON = 1;
    public static int CARINFO_MERCHANT = 2;
    public static int CARINFO_MERCHANT_CERTIFICATION = 3;
    private int viewType = 0;
    private String carname = "";
    @SerializedName(alternate = "Brandid", value = "brandid")
    private long brandid;
    /**
     * toEntity(JSONObject) fills this from the key "productid", not "specid", and optLong gives 0
     * when that key is absent.
     */
    private long specid = 0;
    @SerializedName(alternate = "BrandName", value = "brandname")
    private String brandname = "";
    @SerializedName(alternate = "SeriesName", value = "seriesname")
    private String seriesname = "";
    @SerializedName(alternate = "SpecName", value = "specname")
    private String specname = "";
    private String displacement = "";
    private String gearbox = "";
    /**
     * Read and written through getBookPrice/setBookPrice. Gson serializes it as "price", even when
     * it was read from "bookprice".
     */
    @SerializedName(alternate = "bookprice", value = "price")
    private String price = "";
    /**
     * pid and cid start at -1, but toEntity(JSONObject) uses optLong, which yields 0 for a missing
     * key. After that factory, a missing province or city therefore shows as 0, not -1.
     */
    private long pid = -1;
    private long cid = -1;
    @SerializedName(alternate = "drivemileage", value = "mileage")
    private String mileage = "";
    private String firstregtime = "";
    private String verifytime = "";
    private String veticaltaxtime = "";
    private String insurancedate = ""; //保险时间
    private String usercomment = "";
    private String imgurls;
    private String phone400;
    private String phone400name;
    private CarInfoNewSalesPersonBean salesperson;
    /**
     * getThumbImageUrls and getImage each fall back to the other of thumbimgurls and image, so
     * these two fields act as a pair.
     */
    private String thumbimgurls;// 缩略图界限路径
    private int state;
    private String errortext;
    /**
     * pdate backs both getCarPubTimeDes, which returns it raw, and getCarTimeDes, which maps null
     * to "". Either setter overwrites the value the other getter sees.
     */
    private String pdate;
    private String publishdate;
    private String image;
    @SerializedName(alternate = "registedate", value = "registrationdate")
    private String registrationdate;
    private long levelid;
    @Deprecated
    private int certificatetype;
    @Deprecated
    private String dctionImg;//检测报告大图,多张用 , 分割
    @Deprecated
    private String dctionThumbImg;//检测报告缩略图,多张用 , 分割
    @Deprecated
    private int checksta;//检测报告状态
    @Deprecated
    private List<LocalImage> dctionImgList;//检测报告大图
    private String mimgurls;//移动端详细相册大图 多张用,分割
    @Deprecated
    private String carSourceName;//车源方名称
    @Deprecated
    private String carSourceUrl;//车源方链接
    @Deprecated
    private String sellDate;//车售出日期
    /**
     * Backs getDealerid/setDealerid as well. isMerchant treats any value above 0 as a merchant
     * listing.
     */
    @SerializedName(alternate = "dealerid", value = "userid")
    private long userid;
    /**
     * Stored as an int; isVinCheck reports true only for exactly 1.
     */
    @SerializedName(alternate = "isVinCheck", value = "isvalidvincode")
    private int isvalidvincode;
    @SerializedName(alternate = "cityname", value = "cname")
    private String cname;
    private String pname;
    @Deprecated
    private String newcarprice;
    @Deprecated
    private String referencePrice;
    private int purposeid;
    private int colorid;
    @SerializedName(alternate = "vincod", value = "vincode")
    private String vincode;
    public boolean isfixprice;
    private String transfercount;
    private String caraddress;
    @Deprecated
    private String sellername = "";
    @Deprecated
    private String sellertel = "";
    private String longitude;
    private String latitude;
    private int dealertype;    //经销商类型
    private int isnewcar; //是否是新车
    private int views;//浏览量
    private int memberid; //当前登录的用户id
    private String dealername;//经销商名称
    private int sharetimes;//分享数
    private int statue; //在拍卖界面用来做详情区分的字段

    private int qualityassdate;//质保时间
    private double qualityassmile;//质保里程
    private int extendedrepair;//延保信息
    private int goodcarofpic = 1;
    @Deprecated
    private String configs;
    // 车源归属
    private int sourceid;
    @Deprecated
    private String dctionUrl;

    @Deprecated
    private List<LocalImage> driveLicenseImg;//行驶证
    @Deprecated
    private List<LocalImage> registerCarImg;//登记证
    @Deprecated
    private List<LocalImage> buyCarBailImg;//购车保证金

    private String drivingpermitimage;//行驶证大图地址
    private String driveLicenseThumbImg;//行驶证缩略图图地址
    private String registrationimage;//登记证大图地址
    private String registerCarThumbImg;//登记证缩略图地址
    private String invoiceimage;//购车保证金大图地址
    private String buycarBailThumbImg;//购车保证金缩略图地址

    private String groupTitle;
    private String groupSecondTitle;
    private boolean isTitle = false;
    /**
     * When null, getCarItemJson builds JSON from the whole bean on every call instead of returning
     * a stored string.
     */
    private String carItemJson;

    private int isafteraudit;
    private String assesspriceavg;  //市场平均评估价格
    private int caroffercount; //报价数量
    /**
     * urtype and crtype have getters but no setters in this class, so only Gson's reflective field
     * filling writes them.
     */
    private String urtype; //用户类型，可能为空
    private String crtype;  //是否选择了二手车交易（可能为空）
    private int interestfree; // 分期0元标识
    private String installment; // 月供
    /**
     * Gson keys this field by its exact name, so the JSON must spell it "H5Domain".
     */
    private String H5Domain;

    /**
     * super.clone() makes a shallow copy. The lists, dealer and salesperson objects are shared
     * with the original, so changing the contents of one of them changes both beans, while
     * reassigning a field on the copy does not. The method returns null only if super.clone
     * throws, which Cloneable prevents here.
     */
    @Override
    public CarInfoBean clone() {
        CarInfoBean ci = null;
        try {
            ci = (CarInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // 已实现 Cloneable，不会发生
        }
        return ci;
    }

    /**
     * 品牌认证商户
     */
    private CarInfoNewDealerBean dealer;

    /**
     * dealer has no setter named setDealer; it is written through setDealerBean or by Gson
     * directly on the field.
     */
    public CarInfoNewDealerBean getDealer() {
        return dealer;
    }

    /**
     * A non-null dealer makes getCarBelong return 0 and isMerchant return true, whatever sourceid
     * and userid hold.
     */
    public void setDealerBean(CarInfoNewDealerBean dealer) {
        this.dealer = dealer;
    }

    private String dealerAddress;
    private double dealerLatitude;
    private double dealerLongtitude;

    private int istopconfig;//是否展示顶级配置
    public int getIstopconfig(){
        return istopconfig;
    }
    public void setIstopconfig(int istopconfig){
        this.istopconfig=istopconfig;
    }

    public int getInterestfree() {
        return interestfree;
    }

    public void setInterestfree(int interestfree) {
        this.interestfree = interestfree;
    }

    private int cpcid;

    public int getCpcid(){
        return cpcid;
    }
    public void setCpcid(int cpcid){
        this.cpcid = cpcid;
    }

    private int isVMobileCode;

    public int getIsVMobileCode() {
        return isVMobileCode;
    }

    public void setIsVMobileCode(int isVMobileCode) {
        this.isVMobileCode = isVMobileCode;
    }
    public int getStatue(){
        return statue;

    }
    public void setStatue(int statue){
        this.statue = statue;
    }
    private int seriescount;//车型数量

    /**
     * seriescount has no setter here and is filled only by Gson under the key "seriescount".
     */
    public int getSeriesCount() {
        return seriescount;
    }
    public String getUrtype() {
        return urtype;
    }


    public String getCrtype() {
        return crtype;
    }


    public String getAssesspriceavg() {
        return assesspriceavg;
    }

    public void setAssesspriceavg(String assesspriceavg) {
        this.assesspriceavg = assesspriceavg;
    }

    public int getCaroffercount() {
        return caroffercount;
    }

    public void setCaroffercount(int offercount) {
        this.caroffercount = offercount;
    }

    public int getIsafteraudit() {
        return isafteraudit;
    }

    public void setIsAfteraudit(int isafteraudit) {
        this.isafteraudit = isafteraudit;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupSecondTitle() {
        return groupSecondTitle;
    }

    public void setGroupSecondTitle(String groupSecondTitle) {
        this.groupSecondTitle = groupSecondTitle;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public String getCarItemJson() {
        if (carItemJson == null) {
            return new Gson().toJson(this);
        }
        return carItemJson;
    }

    /**
     * Once this is set, getCarItemJson returns the stored text verbatim, even after other fields
     * change. Setting null restores the on-the-fly serialization.
     */
    public void setCarItemJson(String carItemJson) {
        this.carItemJson = carItemJson;
    }

    public int getSharetimes() {
        return sharetimes;
    }

    public void setSharetimes(int sharetimes) {
        this.sharetimes = sharetimes;
    }

    public void setSpecName(String specName) {
        this.specname = specName;
    }

    public int getIsnewcar() {
        return isnewcar;
    }

    public void setIsnewcar(int isnewcar) {
        this.isnewcar = isnewcar;
    }

    /*车源方类型*/
    @Deprecated
    private int carSourceId;

    public int getCarSourceId() {
        return carSourceId;
    }

    public void setCarSourceId(int carSourceId) {
        this.carSourceId = carSourceId;
    }

    public String getCarSourceName() {
        return carSourceName;
    }

    public void setCarSourceName(String carSourceName) {
        this.carSourceName = carSourceName;
    }

    public String getCarSourceUrl() {
        return carSourceUrl;
    }

    public void setCarSourceUrl(String carSourceUrl) {
        this.carSourceUrl = carSourceUrl;
    }

    public String getSellDate() {
        return sellDate;
    }

    public void setSellDate(String sellDate) {
        this.sellDate = sellDate;
    }

    public int getActivitytype() {
        return activitytype;
    }

    public void setActivitytype(int activitytype) {
        this.activitytype = activitytype;
    }

    private int activitytype;

    public int getDealerType() {
        return dealertype;
    }

    public void setDealerType(int dealerType) {
        this.dealertype = dealerType;
    }

    public int getGoodCarofpic() {
        return goodcarofpic;
    }

    public void setGoodCarofpic(int goodCarofpic) {
        this.goodcarofpic = goodCarofpic;
    }

    public String getDctionUrl() {
        return dctionUrl;
    }

    /** The emission standard shown in the car's details ("-" when the answer gives none). */
    private String environmentalstandard;

    public String getEnvironmentalstandard() {
        return environmentalstandard;
    }

    public void setEnvironmentalstandard(String environmentalstandard) {
        this.environmentalstandard = environmentalstandard;
    }

    public void setDctionUrl(String dctionUrl) {
        this.dctionUrl = dctionUrl;
    }

    public List<LocalImage> getDctionImgList() {
        return dctionImgList;
    }

    /**
     * Joins each element's getImgPath with commas into dctionImg; for example, paths "a.jpg" and
     * "b.jpg" give "a.jpg,b.jpg". A null list, an empty list, or a single empty path leaves the
     * builder empty, and dctionImg becomes null.
     */
    public void setDctionImgList(List<LocalImage> dctionImgList) {
        this.dctionImgList = dctionImgList;
        StringBuilder sb = new StringBuilder();
        if (dctionImgList != null) {
            for (int i = 0; i < dctionImgList.size(); i++) {
                // The first path is appended without a separator, so the joined string has commas
                // only between entries.
                if (i == 0) {
                    sb.append(dctionImgList.get(0).getImgPath());
                } else {
                    sb.append("," + dctionImgList.get(i).getImgPath());
                }
            }
        }
        if (sb.toString() == null || "".equals(sb.toString())) {
            setDctionImg(null);
        } else {
            setDctionImg(sb.toString());
        }
    }


    public List<LocalImage> getDriveLicenseImg() {
        return driveLicenseImg;
    }

    /**
     * Only the first element's path is copied into drivingpermitimage, and an empty path becomes
     * null. A null or empty list returns without writing, so any earlier path is kept.
     */
    public void setDriveLicenseImg(List<LocalImage> driveLicenseImg) {
        this.driveLicenseImg = driveLicenseImg;
        if (driveLicenseImg != null && driveLicenseImg.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(driveLicenseImg.get(0).getImgPath());
            if (sb.toString() == null || "".equals(sb.toString())) {
                setDriveLicenseBigImg(null);
            } else {
                setDriveLicenseBigImg(sb.toString());
            }
        }
    }

    public List<LocalImage> getBuyCarBailImg() {
        return buyCarBailImg;
    }

    /**
     * Same pattern as setDriveLicenseImg: the first element's path goes to invoiceimage, and a
     * null or empty list leaves invoiceimage unchanged.
     */
    public void setBuyCarBailImg(List<LocalImage> buyCarBailImg) {
        this.buyCarBailImg = buyCarBailImg;
        if (buyCarBailImg != null && buyCarBailImg.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(buyCarBailImg.get(0).getImgPath());
            if (sb.toString() == null || "".equals(sb.toString())) {
                setInvoiceimage(null);
            } else {
                setInvoiceimage(sb.toString());
            }
        }
    }

    public String getInvoiceimage() {
        return invoiceimage;
    }

    /**
     * The parameter is named for the bail image but is stored in invoiceimage, the field
     * toEntity(JSONObject) fills from "invoiceimage".
     */
    public void setInvoiceimage(String buyCarBailBigImg) {
        this.invoiceimage = buyCarBailBigImg;
    }

    public List<LocalImage> getRegisterCarImg() {
        return registerCarImg;
    }

    /**
     * The first element's path goes to registrationimage, read back by getRegisterCarBigImg; a
     * null or empty list leaves that field unchanged.
     */
    public void setRegisterCarImg(List<LocalImage> registerCarImg) {
        this.registerCarImg = registerCarImg;
        if (registerCarImg != null && registerCarImg.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(registerCarImg.get(0).getImgPath());
            if (sb.toString() == null || "".equals(sb.toString())) {
                setRegisterCarBigImg(null);
            } else {
                setRegisterCarBigImg(sb.toString());
            }
        }
    }

    public String getRegisterCarBigImg() {
        return registrationimage;
    }

    public void setRegisterCarBigImg(String registerCarBigImg) {
        this.registrationimage = registerCarBigImg;
    }

    public String getDriveLicenseBigImg() {
        return drivingpermitimage;
    }

    public void setDriveLicenseBigImg(String driveLicenseBigImg) {
        this.drivingpermitimage = driveLicenseBigImg;
    }

    public String getDriveLicenseThumbImg() {
        return driveLicenseThumbImg;
    }

    public void setDriveLicenseThumbImg(String driveLicenseThumbImg) {
        this.driveLicenseThumbImg = driveLicenseThumbImg;
    }


    public int getQualitYassDate() {
        return qualityassdate;
    }

    public void setQualitYassDate(int qualityAssDate) {
        this.qualityassdate = qualityAssDate;
    }

    public double getQualitYassMile() {
        return qualityassmile;
    }

    public void setQualitYassMile(double qualityAssMile) {
        this.qualityassmile = qualityAssMile;
    }

    /**
     * getIsNewcar/getIsnewcar and their setters all use the one isnewcar field, so either pair of
     * names sees the same value.
     */
    public int getIsNewcar() {
        return isnewcar;
    }

    public void setIsNewcar(int isNewcar) {
        this.isnewcar = isNewcar;
    }


    public int getExtendedrepair() {
        return extendedrepair;
    }

    public void setExtendedrepair(int extendedrepair) {
        this.extendedrepair = extendedrepair;
    }


    public int getCertificatetype() {
        return certificatetype;
    }

    public void setCertificatetype(int certificatetype) {
        this.certificatetype = certificatetype;
    }



    public String getDctionImg() {
        return dctionImg;
    }

    public void setDctionImg(String dctionImg) {
        this.dctionImg = dctionImg;
    }


    public String getDctionThumbImg() {
        return dctionThumbImg;
    }

    public void setDctionThumbImg(String dctionThumbImg) {
        this.dctionThumbImg = dctionThumbImg;
    }

    public int getChecksta() {
        return checksta;
    }

    public void setChecksta(int checksta) {
        this.checksta = checksta;
    }


    /**
     * Reads userid; with Gson, "userid" or "dealerid" in the JSON arrives here.
     */
    public long getDealerid() {
        return userid;
    }

    public void setDealerid(long dealerid) {
        this.userid = dealerid;
    }

    public void setSellerName(String sellerName) {
        sellername = sellerName;
    }

    public String getSellerName() {
        return sellername;
    }

    public void setSellerTel(String sellerTel) {
        sellertel = sellerTel;
    }

    public String getSellerTel() {
        return sellertel;
    }

    private long carid;

    public void setCarId(long carId) {
        this.carid = carId;
    }

    public long getCarId() {
        return carid;
    }

    public long getLevelId() {
        return levelid;
    }

    public void setLevelId(long levelId) {
        this.levelid = levelId;
    }

    /**
     * May return null, unlike getCarTimeDes, which reads the same field.
     */
    public String getCarPubTimeDes() {
        return pdate;
    }

    public void setCarPubTimeDes(String carPubTimeDes) {
        this.pdate = carPubTimeDes;
    }

    //行驶证
    @Deprecated
    private int drivingPermit = -1;
    //登记证
    @Deprecated
    private int registration = -1;
    //购车发票
    @Deprecated
    private int invoice = -1;

    public int getDrivingPermit() {
        return drivingPermit;
    }

    public void setDrivingPermit(int drivingPermit) {
        this.drivingPermit = drivingPermit;
    }

    public int getRegistration() {
        return registration;
    }

    public void setRegistration(int registration) {
        this.registration = registration;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public String getConfigs() {
        return configs;
    }

    public void setConfigs(String configs) {
        this.configs = configs;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public String getNewCarPrice() {
        return newcarprice;
    }

    public void setNewCarPrice(String newCarPrice) {
        this.newcarprice = newCarPrice;
    }

    /**
     * A non-null dealer always wins and gives 0. For example, with dealer null and sourceid 3, the
     * result is 3.
     */
    public int getCarBelong() {
        return dealer != null ? 0 : sourceid;
    }

    /**
     * True if any one of the three tests holds. For example, userid 0, dealer null and sourceid 1
     * gives false, and changing sourceid to 0 gives true.
     */
    public boolean isMerchant() {
        return userid > 0 || dealer != null || sourceid != 1;
    }

    public void setCarBelong(int carBelong) {
        this.sourceid = carBelong;
    }

    /**
     * Maps a null pdate to "" so callers can use the result without a null check.
     */
    public String getCarTimeDes() {
        return pdate == null ? "" : pdate;
    }

    public void setCarTimeDes(String carTimeDes) {
        this.pdate = carTimeDes;
    }

    /**
     * Reads publishdate, a separate field from the pdate used by getCarTimeDes.
     */
    public String getCarPdate() {
        return publishdate;
    }

    public void setCarPdate(String carPdate) {
        this.publishdate = carPdate;
    }

    public String getCarName() {
        return carname;
    }

    public void setCarName(String carName) {
        this.carname = carName;
    }

    public long getBrandId() {
        return brandid;
    }

    public void setBrandId(long brandid) {
        this.brandid = brandid;
    }

    @SerializedName(alternate = "Seriesid", value = "seriesid")
    private long seriesid;

    public long getSeriesId() {
        return seriesid;
    }

    public void setSeriesId(long seriesid) {
        this.seriesid = seriesid;
    }

    /**
     * Gson matches this field only under the key "SeriesYear", with a capital S.
     */
    private String SeriesYear;

    public String getSeriesYear() {
        return SeriesYear;
    }

    public void setSeriesYear(String seriesYear) {
        SeriesYear = seriesYear;
    }

    public long getSpecId() {
        return specid;
    }

    public void setSpecId(long productId) {
        this.specid = productId;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getBrandName() {
        return brandname;
    }

    public void setBrandName(String brandname) {
        this.brandname = brandname;
    }

    public String getSeriesName() {
        return seriesname;
    }

    public void setSeriesName(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getSpecName() {
        return specname;
    }

    private boolean isincludetransferfee;

    public boolean isIncludeTransferfee() {
        return isincludetransferfee;
    }

    public void setIncludeTransferfee(boolean isIncludeTransferfee) {
        this.isincludetransferfee = isIncludeTransferfee;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Returns the price field, filled by Gson from "price" or "bookprice", and by
     * toEntity(JSONObject) from "bookprice" with "price" as fallback.
     */
    public String getBookPrice() {
        return price;
    }

    public void setBookPrice(String bookPrice) {
        this.price = bookPrice;
    }

    public boolean isFixPrice() {
        return isfixprice;
    }

    public void setFixPrice(boolean isFixPrice) {
        this.isfixprice = isFixPrice;
    }

    public long getProvinceId() {
        return pid;
    }

    public String getProvinceName() {
        return pname;
    }

    public void setProvinceId(long provinceId) {
        this.pid = provinceId;
    }

    public void setProvinceName(String name) {
        this.pname = name;
    }

    public String getCityName() {
        return cname;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCityName(String name) {
        this.cname = name;
    }

    public String getDriveMileage() {
        return mileage;
    }

    public void setDriveMileage(String d) {
        this.mileage = d;
    }

    public String getFirstRegtime() {
        return firstregtime;
    }


    public void setRegistrationdate(String registrationdate) {
        this.registrationdate = registrationdate;
    }

    public String getRegistrationdate() {
        return registrationdate;
    }

    public int getPurposeId() {
        return purposeid;
    }

    public void setPurposeId(int purposeId) {
        this.purposeid = purposeId;
    }

    public int getColorId() {
        return colorid;
    }

    public void setColorId(int colorId) {
        this.colorid = colorId;
    }

    public void setFirstRegtime(String firstRegtime) {
        this.firstregtime = firstRegtime;
    }

    public String getVerifyTime() {
        return verifytime;
    }

    public void setVerifyTime(String verifytime) {
        this.verifytime = verifytime;
    }

    public String getVeticaltaxtime() {
        return veticaltaxtime;
    }

    public void setVeticaltaxtime(String vericalTaxTime) {
        this.veticaltaxtime = vericalTaxTime;
    }

    public String getInsuranceDate() {
        return insurancedate;
    }

    public void setInsuranceDate(String insurancedate) {
        this.insurancedate = insurancedate;
    }

    public String getUserComment() {
        return usercomment;
    }

    public void setUserComment(String usercomment) {
        this.usercomment = usercomment;
    }

    public String getImgurls() {
        return imgurls;
    }

    public void setImgurls(String imgUrls) {
        this.imgurls = imgUrls;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty. With thumbimgurls "" and image "x.jpg",
     * this returns "x.jpg". When both are empty, it returns image as stored, which may be null.
     */
    public String getThumbImageUrls() {
        return TextUtils.isEmpty(thumbimgurls) ? image : thumbimgurls;
    }

    public void setThumbImageUrls(String thumbImageUrls) {
        this.thumbimgurls = thumbImageUrls;
    }

    /**
     * The mirror of getThumbImageUrls. image has no setter, so after toEntity(AppointmentBean...)
     * it stays null and this returns the thumbnail path that factory stored.
     */
    public String getImage() {
        return TextUtils.isEmpty(image) ? thumbimgurls : image;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrorText() {
        return errortext;
    }

    public void setErrorText(String errorText) {
        this.errortext = errorText;
    }

    public CarInfoNewSalesPersonBean getSalesPerson() {
        return salesperson;
    }

    public void setSalesPerson(CarInfoNewSalesPersonBean salesPerson) {
        this.salesperson = salesPerson;
    }

    private int isnew;

    /**
     * Only the value 1 counts as new; 0, 2 or any other value gives false.
     */
    public boolean isNew() {
        return isnew == 1;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }
    private int curPosition;

    public String getInstallment() {
        return installment;
    }

    public void setInstallment(String installment) {
        this.installment = installment;
    }

    public void setIsNew(int isNew) {
        this.isnew = isNew;
    }

    public int getHaswarranty() {
        return haswarranty;
    }

    public void setHaswarranty(int haswarranty) {
        this.haswarranty = haswarranty;
    }

    private int haswarranty;
    private int creditid;

    public int getCreditid() {
        return creditid;
    }

    public void setCreditid(int creditid) {
        this.creditid = creditid;
    }

    public int getHaswarrantydate() {
        return haswarrantydate;
    }

    public void setHaswarrantydate(int haswarrantydate) {
        this.haswarrantydate = haswarrantydate;
    }

    private int haswarrantydate;

    /**
     * Reads isbailcar, which is true only when that field is 1.
     */
    public boolean isDeposit() {
        return isbailcar == 1;
    }

    public void setIsDeposit(int isDeposit) {
        this.isbailcar = isDeposit;
    }

    private int isbailcar;// 是否是保证金车

    public int getDepositNum() {
        return bailmoney;
    }

    public void setDepositNum(int depositNum) {
        this.bailmoney = depositNum;
    }

    private int bailmoney;// 保证金金额

    public String getVin() {
        return vincode;
    }

    public void setVin(String vin) {
        this.vincode = vin;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getTransfercount() {
        return transfercount;
    }

    public void setTransfercount(String transfercount) {
        this.transfercount = transfercount;
    }

    public String getCaraddress() {
        return caraddress;
    }

    public void setCaraddress(String caraddress) {
        this.caraddress = caraddress;
    }

    public String getPhone400() {
        return phone400;
    }

    public void setPhone400(String phone400) {
        this.phone400 = phone400;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private int fromtype;

    public int getFromtype() {
        return fromtype;
    }

    public int getIsovertime() {
        return isovertime;
    }

    public void setIsovertime(int isovertime) {
        this.isovertime = isovertime;
    }

    private int isovertime;

    /**
     * True only when fromtype is exactly 50, and isHomeAuthenticate only when it is exactly 55, so
     * at most one of the two holds.
     */
    public boolean isHomeGoodCar() {
        return fromtype == 50;
    }

    public boolean isHomeAuthenticate() {
        return fromtype == 55;
    }

    public double getDealerLatitude() {
        return dealerLatitude;
    }

    public void setDealerLatitude(double dealerLatitude) {
        this.dealerLatitude = dealerLatitude;
    }

    public double getDealerLongtitude() {
        return dealerLongtitude;
    }

    public void setDealerLongtitude(double dealerLongtitude) {
        this.dealerLongtitude = dealerLongtitude;
    }

    public String getDealerAddress() {
        return dealerAddress;
    }

    public void setDealerAddress(String dealerAddress) {
        this.dealerAddress = dealerAddress;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public String getH5Domain() {
        return H5Domain;
    }

    public void setH5Domain(String h5Domain) {
        H5Domain = h5Domain;
    }

    public String getMimgurls() {
        return mimgurls;
    }

    public void setMimgurls(String mimgurls) {
        this.mimgurls = mimgurls;
    }

    /**
     * Reads isvalidvincode; any value but 1, including the default 0, gives false.
     */
    public boolean isVinCheck() {
        return isvalidvincode == 1;
    }

    public void setIsVinCheck(int isVinCheck) {
        this.isvalidvincode = isVinCheck;
    }

    public String getPhone400name() {
        return phone400name;
    }

    public void setPhone400name(String phone400name) {
        this.phone400name = phone400name;
    }

    /**
     * org.json's opt getters return "", 0 or false for absent keys, so a missing key never throws
     * but can overwrite a non-empty default with "". Several keys differ from the Gson names:
     * productid, productname, provinceid, cityid and publicdate. Fields this method does not read,
     * such as carid and userid, keep their defaults.
     */
    public static CarInfoBean toEntity(JSONObject root) {
        CarInfoBean carInfo = new CarInfoBean();
        carInfo.setCarName(root.optString("carname"));
        carInfo.setBrandId(root.optLong("brandid"));
        carInfo.setBrandName(root.optString("brandname"));
        carInfo.setSeriesId(root.optLong("seriesid"));
        carInfo.setSeriesName(root.optString("seriesname"));
        carInfo.setSpecId(root.optLong("productid"));
        carInfo.setSpecName(root.optString("productname"));
        carInfo.setDisplacement(root.optString("displacement"));
        carInfo.setGearbox(root.optString("gearbox"));
        carInfo.setIncludeTransferfee(root
                .optBoolean("isincludetransferfee"));
        carInfo.setBookPrice(root.optString("bookprice"));
        // Falls back to "price" when "bookprice" is absent or empty. For example,
        // {"bookprice":"","price":"8.5"} stores "8.5", and with neither key present the result is
        // "".
        if (TextUtils.isEmpty(carInfo.getBookPrice())) {
            carInfo.setBookPrice(root.optString("price"));
        }
        carInfo.setFixPrice(root.optBoolean("isfixprice"));
        carInfo.setProvinceId(root.optLong("provinceid"));
        carInfo.setCid(root.optLong("cityid"));
        carInfo.setDriveMileage(root.optString("drivemileage"));
        carInfo.setFirstRegtime(root.optString("firstregtime"));
        carInfo.setVerifyTime(root.optString("verifytime"));
        carInfo.setVeticaltaxtime(root.optString("veticaltaxtime"));
        carInfo.setInsuranceDate(root.optString("insurancedate"));
        carInfo.setUserComment(root.optString("usercomment"));
        carInfo.setImgurls(root.optString("imgurls"));
        carInfo.setThumbImageUrls(root.optString("thumbimgurls"));
        carInfo.setState(root.optInt("state"));
        carInfo.setErrorText(root.optString("errortext"));
        carInfo.setConfigs(root.optString("configs"));
        // "publicdate" is stored in pdate, so getCarTimeDes and getCarPubTimeDes both return it.
        carInfo.setCarTimeDes(root.optString("publicdate"));
        carInfo.setDctionImg(root.optString("dctionimg"));
        carInfo.setDctionThumbImg(root.optString("dctionthumbimg"));
        carInfo.setCarSourceName(root.optString("carsourcename"));
        carInfo.setCarSourceUrl(root.optString("carsourceurl"));
        carInfo.setSellDate(root.optString("selldate"));
        carInfo.setVin(root.optString("vincode"));
        // The document image paths are set directly as strings; the matching List fields stay null
        // because the list setters are not called.
        carInfo.setDriveLicenseBigImg(root.optString("drivingpermitimage"));
        carInfo.setTransfercount(root.optString("transfercount"));
        carInfo.setRegisterCarBigImg(root.optString("registrationimage"));

        carInfo.setInvoiceimage(root.optString("invoiceimage"));
        carInfo.setIsVinCheck(root.optInt("isvalidvincode"));

        return carInfo;
    }

    /**
     * Copies only the listed fields from the appointment record and leaves every other field at
     * its default. A null bean throws NullPointerException on the first getter.
     */
    public static CarInfoBean toEntity(AppointmentBean.Result.CarInfo bean) {
        CarInfoBean carInfo = new CarInfoBean();
        carInfo.setCarId(bean.getCarid());
        carInfo.setSeriesId(bean.getSeriesid());
        carInfo.setBrandName(bean.getBrandname());
        carInfo.setBrandId(bean.getBrandid());
        carInfo.setBookPrice(bean.getPrice());
        carInfo.setSeriesName(bean.getSeriesname());
        carInfo.setSpecName(bean.getSpecname());
        carInfo.setDealerType(bean.getDealertype());
        carInfo.setDriveMileage(bean.getMileage());
        carInfo.setRegistrationdate(bean.getRegistrationdate());
        carInfo.setCarName(bean.getCarname());
        // The record's image goes into thumbimgurls, not image, so getImage returns it through its
        // fallback.
        carInfo.setThumbImageUrls(bean.getImage());
        carInfo.setCarPdate(bean.getPublishdate());
        carInfo.setCarTimeDes(bean.getPdate());
        // Stores the record's sourceid, so a value of 1 makes isMerchant depend only on userid and
        // dealer, which this factory never sets.
        carInfo.setCarBelong(bean.getSourceid());
        carInfo.setCityName(bean.getCityname());
        carInfo.setExtendedrepair(bean.getExtrepair());
        // The record's getIstestreport value becomes isbailcar, so isDeposit reports true only
        // when that value is 1.
        carInfo.setIsDeposit(bean.getIstestreport());
        return carInfo;
    }
}
