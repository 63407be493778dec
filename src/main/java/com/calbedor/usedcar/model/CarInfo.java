/*
 * Holds one used-car listing as a mutable, serializable bean: plain fields with getters and
 * setters, plus three static toEntity factories that build an instance from a Uri's query
 * parameters, a JSONObject, or an appointment result bean. Several setters do more than store a
 * value. The photo-list setters also derive a cached path string into a companion String field:
 * the first path for the three document photo lists, and a comma-joined list for the dction and
 * local image lists. Some data is reachable by more than one name; carPubTimeDes, for example, is
 * read and written through both the CarPubTimeDes and CarTimeDes accessors. clone gives a shallow
 * copy, so lists and the sales-person object are shared with the original.
 */
package com.calbedor.usedcar.model;

import android.net.Uri;

import com.calbedor.usedcar.bean.CarInfoNewSalesPersonBean;
import com.calbedor.usedcar.beannew.AppointmentBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 车辆实体类
 */
public class CarInfo implements Serializable, Cloneable {

    /**
     * Pinned explicitly so Java serialization does not compute an id from the class structure,
     * which would change whenever members are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The values 1 and 2 line up with the first two codes listed for carBelong below, the
     * non-broker and broker cases.
     */
    public static int CARINFO_PERSON = 1, CARINFO_MERCHANT = 2;
    /**
     * Lines up with carBelong code 3, the certified dealer.
     */
    public static int CARINFO_MERCHANT_CERTIFICATION = 3;//认证

    /** 车辆条目JSON */
    private String carItemJson;
    /** 浏览次数 */
    private int views;
    /** 车辆名称 */
    private String carName = "";
    /** 车辆id */
    private long carId;
    /** 车辆发布时间(后台返回数据类型) */
    private String carPubTimeDes;
    private int bond;
    /** 价格 */
    private String bookPrice = "";
    /** 省份ID */
    private long provinceId = -1;
    /** 城市ID */
    private long cityId = -1;
    /** 行驶里程 */
    private String driveMileage = "";
    /** 首次上牌时间 */
    private String firstRegtime = "";
    /** 年检到期时间 */
    private String verifyTime = "";
    /**
     * Filled from the key spelled veticaltaxtime in both the Uri and the JSON factories.
     */
    private String vericalTaxTime = "";
    /** 保险到期时间 */
    private String insuranceDate = "";
    /** 质保里程 */
    private double qualitYassMile;
    /** 质保时间 */
    private int qualitYassDate;
    /** 图片状态 */
    private String imgUrlsState;
    /**
     * Starts at 1 rather than Java's default 0, so an instance whose setter is never called
     * reports 1.
     */
    private int goodCarofpic = 1;
    /** 发布时间,时间戳 */
    private String carPdate;
    /** 调规图片 */
    private String dctionImg;
    /** 调规图片集合 */
    private List<LocalImage> dctionImgList;
    /** 调规图片缩略图 */
    private String dctionThumbImg;
    /** 大图链接(','隔开) */
    private String bigImgUrls;
    /** 缩略图链接 */
    private String thumbImageUrls;
    /** 状态 */
    private String state;
    /** 错误信息 */
    private String errorText;
    /** 配置 */
    private String configs;
    private int sharetimes;

    /** 排量名称 */
    private String displacement = "";
    /** 变速箱 */
    private String gearbox = "";
    /** 品牌名称 */
    private String brandName = "";
    /** 车系名称 */
    private String seriesName = "";
    /** 车型规格 */
    private String productName = "";
    /** 车型id */
    private long productId = 0;
    /** 品牌id */
    private long brandId;
    /** 车系id */
    private long seriesId;
    /** 城市名称 */
    private String cityName;
    /** 省份名称 */
    private String provinceName;

    /** 颜色id */
    private int colorId;
    /** 用途id */
    private int purposeId;

    /** 是否包含过户费 */
    private boolean isIncludeTransferfee;
    /**
     * Numeric id kept beside carSourceName and carSourceUrl; no factory here fills it, only
     * setCarSourceId does.
     */
    private int carSourceId;
    /** 车源名称 */
    private String carSourceName;
    /** 车源链接 */
    private String carSourceUrl;
    /**
     * Set from the selldate key by the Uri and JSON factories and kept as the raw string received.
     */
    private String sellDate;

    /** 车辆来源1：非经纪人 2:经纪人 3:认证车商 */
    private int carBelong;
    /**
     * Only the appointment-bean factory fills this, from the bean's dealertype.
     */
    private int dealerType;

    /** 是否新车 0,否1是 */
    private int isNew;
    /** 是否有保证 0,否 1是 */
    private int haswarranty;
    /** 保证类型 1,同城退车；2,全国退车 */
    private int creditid;
    /** 过户次数 */
    private String saleTimes;
    /** 环保标准 */
    private String environmentalstandard;
    /** 车商id */
    private long dealerid;

    /** 是否新车 0,否1是 */
    private int isnewcar;
    /**
     * Separate from isnewcar above and from isNew; each has its own accessors, and setting one
     * leaves the others unchanged.
     */
    private int isNewcar;
    /**
     * Plain int exposed through getChecksta and setChecksta; none of the factories set it.
     */
    private int checksta;
    /** 是否交定金 */
    private int isDeposit;
    /** 定金的钱数 */
    private int depositNum;
    /** 车商地址 */
    private String caraddress;
    //车商电话
    private String phone400;
    /**
     * Display name paired with phone400; no factory touches it.
     */
    private String phone400name;
    /** 门店纬度 */
    private String latitude;
    /** 门店经度 */
    private String longitude;

    /** 认证类型 */
    private int certificatetype;

    /** vin */
    private String vin;

    /**
     * Member id and dealer name are set only through their own setters; no factory fills either.
     */
    private int memberid;
    private String dealername;

    /**
     * Independent of haswarranty; both are ints with their own accessors and do not affect each
     * other.
     */
    private int haswarrantydate;

    /** 是否延保 */
    private int extendedrepair;

    /** 销售人员 */
    private CarInfoNewSalesPersonBean salesPerson;

    /** 是否可以开出入证:驾驶证 */
    private int drivingPermit = -1;

    /** 是否可以开出入证:行驶证 */
    private int registration = -1;

    /** 是否可以开出入证:发票 */
    private int invoice = -1;

    /** 参考价格 */
    private String referencePrice;
    /** 车型新车指导价 */
    private String newCarPrice;

    /** 车源来源类型 */
    private int fromtype;
    /** 纬度 */
    private double dealerLatitude;
    /** 经度 */
    private double dealerLongtitude;
    /** 交易地址 */
    private String dealerAddress;

    /** H5网址 */
    private String H5Domain;
    /** 更多照片 */
    private String mimgurls;

    /** 图片集合的存储类 */
    private List<LocalImage> localImages;
    /** 信息标题 */
    private String groupTitle;
    /** 区分信息标题 */
    private boolean isTitle = false;

    /**
     * Defaults to an empty string, as sellerTel does, so the getters return "" rather than null
     * unless a setter is given null.
     */
    private String sellerName = "";
    //卖家电话
    private String sellerTel = "";

    /**
     * 获取行驶证照片
     */
    public List<LocalImage> getDriveLicenseImg() {
        // Returns the stored list itself, so items added or removed through it do not refresh
        // driveLicenseBigImg; only the setter derives that path.
        return driveLicenseImg;
    }

    /**
     * 设置行驶证照片
     *
     * @param driveLicenseImg
     */
    public void setDriveLicenseImg(List<LocalImage> driveLicenseImg) {
        // The list is stored first, and the derived path below is updated only when the list holds
        // at least one item, so a null or empty list leaves driveLicenseBigImg at its previous
        // value.
        this.driveLicenseImg = driveLicenseImg;
        if (driveLicenseImg != null && driveLicenseImg.size() != 0) {
            StringBuilder s = new StringBuilder();

            // Only the first image's path is used; for a list with paths p1 and p2, the cached
            // value is just p1.
            s.append(driveLicenseImg.get(0).getImgPath());

            //缓存大图的链接地址
            if (s.toString() != null && !"".equals(s.toString())) {
                setDriveLicenseBigImg(s.toString());
            } else {
                setDriveLicenseBigImg(null);
            }
        }
    }

    /**
     * 获取购车发票照片
     *
     * @return BuyCarBailImgList 购车发票集合
     */
    public List<LocalImage> getBuyCarBailImg() {
        return buyCarBailImg;
    }

    /**
     * 设置购车发票相册的图片
     */
    public void setBuyCarBailImg(List<LocalImage> buyCarBailImg) {
        // Same rule as setDriveLicenseImg: a non-empty list copies its first image path into
        // buyCarBailBigImg, while a null or empty list leaves that field untouched.
        this.buyCarBailImg = buyCarBailImg;
        if (buyCarBailImg != null && buyCarBailImg.size() != 0) {
            StringBuilder s = new StringBuilder();

            s.append(buyCarBailImg.get(0).getImgPath());

            //缓存大图的链接地址
            if (s.toString() != null && !"".equals(s.toString())) {
                setBuyCarBailBigImg(s.toString());
            } else {
                setBuyCarBailBigImg(null);
            }
        }
    }

    /**
     * Either derived by setBuyCarBailImg from the first photo, or set directly, as the factories
     * do from the invoiceimage key.
     */
    public String getBuyCarBailBigImg() {
        return buyCarBailBigImg;
    }

    /**
     * Writing the path directly leaves buyCarBailImg unchanged.
     */
    public void setBuyCarBailBigImg(String buyCarBailBigImg) {
        this.buyCarBailBigImg = buyCarBailBigImg;
    }

    /**
     * 获取登记证照片
     */
    public List<LocalImage> getRegisterCarImg() {
        return registerCarImg;
    }

    /**
     * 设置登记证照片
     */
    public void setRegisterCarImg(List<LocalImage> registerCarImg) {
        // Mirrors the other document-photo setters: the first path goes into registerCarBigImg,
        // and nothing is derived for a null or empty list.
        this.registerCarImg = registerCarImg;
        if (registerCarImg != null && registerCarImg.size() != 0) {
            StringBuilder s = new StringBuilder();

            s.append(registerCarImg.get(0).getImgPath());

            //缓存大图的链接地址
            if (s.toString() != null && !"".equals(s.toString())) {
                setRegisterCarBigImg(s.toString());
            } else {
                setRegisterCarBigImg(null);
            }
        }
    }

    /**
     * Derived from registerCarImg, or filled by the factories from the registrationimage key.
     */
    public String getRegisterCarBigImg() {
        return registerCarBigImg;
    }

    public void setRegisterCarBigImg(String registerCarBigImg) {
        this.registerCarBigImg = registerCarBigImg;
    }

    /**
     * Derived from driveLicenseImg, or filled by the factories from the drivingpermitimage key.
     */
    public String getDriveLicenseBigImg() {
        return driveLicenseBigImg;
    }

    public void setDriveLicenseBigImg(String driveLicenseBigImg) {
        this.driveLicenseBigImg = driveLicenseBigImg;
    }

    /**
     * Kept only through this accessor pair; the photo-list setter does not derive a thumbnail.
     */
    public String getDriveLicenseThumbImg() {
        return driveLicenseThumbImg;
    }

    public void setDriveLicenseThumbImg(String driveLicenseThumbImg) {
        this.driveLicenseThumbImg = driveLicenseThumbImg;
    }

    // 购车发票图片 缩略大小
    private String buycarBailThumbImg;
    // 购车发票图片 大图
    private String buyCarBailBigImg;
    // 购车发票图片集合
    private List<LocalImage> buyCarBailImg;
    // 上传行驶证图片集合
    private List<LocalImage> driveLicenseImg;
    // 行驶证
    private String driveLicenseBigImg;
    // 行驶证
    private String driveLicenseThumbImg;
    // 上传登记证图片集合
    private List<LocalImage> registerCarImg;
    // 登记证
    private String registerCarBigImg;
    // 登记证
    private String registerCarThumbImg;

    /**
     * 获取Dction_img_list 上传的图片集合
     *
     * @return 上传的图片集合
     */
    public List<LocalImage> getDctionImgList() {
        return dctionImgList;
    }

    /**
     * 设置Dction_img 大图集合
     *
     * @param dctionImgList 上传的图片集合
     */
    public void setDctionImgList(List<LocalImage> dctionImgList) {
        // Unlike the document-photo setters, this one always rewrites dctionImg, joining every
        // path, and clears it to null when the list is null or empty.
        this.dctionImgList = dctionImgList;

        //缓存大图的链接地址
        StringBuilder s = new StringBuilder();
        if (dctionImgList != null)
            for (int i = 0; i < dctionImgList.size(); i++) {
                // The first path goes in without a separator and each later one with a leading
                // comma, so paths a.jpg, b.jpg and c.jpg give "a.jpg,b.jpg,c.jpg".
                if (i == 0) {
                    s.append(dctionImgList.get(i).getImgPath());
                } else {
                    s.append("," + dctionImgList.get(i).getImgPath());
                }
            }
        // An empty joined string means there was nothing to cache, so null is stored instead of
        // "".
        if (s.toString() != null && !"".equals(s.toString())) {
            setDctionImg(s.toString());
        } else {
            setDctionImg(null);
        }
    }

    /**
     * Not derived from dctionImgList or dctionImg; it changes only through setDctionUrl.
     */
    public String getDctionUrl() {
        return dctionUrl;
    }

    public void setDctionUrl(String dctionUrl) {
        this.dctionUrl = dctionUrl;
    }

    //调规图片链接
    private String dctionUrl;

    public int getGoodCarofpic() {
        return goodCarofpic;
    }

    public void setGoodCarofpic(int goodCarofpic) {
        this.goodCarofpic = goodCarofpic;
    }

    public int getDealerType() {
        return dealerType;
    }

    public void setDealerType(int dealerType) {
        this.dealerType = dealerType;
    }

    /**
     * A public field that is also the target of isFixPrice and setFixPrice, so it can be read or
     * written either way.
     */
    public boolean isFixPrice;

    public int getCarSourceId() {
        return carSourceId;
    }

    public void setCarSourceId(int carSourceId) {
        this.carSourceId = carSourceId;
    }

    public String getCarSourceUrl() {
        return carSourceUrl;
    }

    public void setCarSourceUrl(String carSourceUrl) {
        this.carSourceUrl = carSourceUrl;
    }

    public String getCarSourceName() {
        return carSourceName;
    }

    public void setCarSourceName(String carSourceName) {
        this.carSourceName = carSourceName;
    }

    public String getSellDate() {
        return sellDate;
    }

    public void setSellDate(String sellDate) {
        this.sellDate = sellDate;
    }

    /**
     * Only the appointment-bean factory fills specName, from the bean's specname.
     */
    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String type) {
        specName = type;
    }

    private String specName;

    /**
     * Stores a plain count with no bounds check; no factory sets it.
     */
    public int getSharetimes() {
        return sharetimes;
    }

    /* 分享次数 */
    public void setSharetimes(int sharetimes) {
        this.sharetimes = sharetimes;
    }

    /**
     * Stored and returned as given, without parsing; the JSONObject factory does not set it.
     */
    public String getCarItemJson() {
        return carItemJson;
    }

    public void setCarItemJson(String carItemJson) {
        this.carItemJson = carItemJson;
    }

    public int getIsnewcar() {
        return isnewcar;
    }

    public void setIsnewcar(int isnewcar) {
        this.isnewcar = isnewcar;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Uses Object.clone, so every field is copied by reference: the image lists and salesPerson
     * are shared between the original and the copy, and editing a list through one shows in the
     * other. The class implements Cloneable, so super.clone does not throw here, and the null
     * initial value is returned only if it did.
     */
    @Override
    public CarInfo clone() {
        CarInfo carClone = null;
        try {
            carClone = (CarInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            //not happen
        }
        return carClone;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getQualitYassDate() {
        return qualitYassDate;
    }

    public void setQualitYassDate(int qualitYassDate) {
        this.qualitYassDate = qualitYassDate;
    }

    public double getQualitYassMile() {
        return qualitYassMile;
    }

    public void setQualitYassMile(double qualitYassMile) {
        this.qualitYassMile = qualitYassMile;
    }

    public int getIsNewcar() {
        return isNewcar;
    }

    public void setIsNewcar(int isNewcar) {
        this.isNewcar = isNewcar;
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

    /**
     * Holds comma-joined big image paths; it may be written directly or rebuilt by
     * setDctionImgList.
     */
    public String getDctionImg() {
        return dctionImg;
    }

    /**
     * Direct writes leave dctionImgList untouched.
     */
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

    public long getDealerid() {
        return dealerid;
    }

    public void setDealerid(long dealerid) {
        this.dealerid = dealerid;
    }

    /**
     * There is no plain setter; localImages changes only through localImageToImageUrl, which also
     * rebuilds bigImgUrls.
     */
    public List<LocalImage> getLocalImages() {
        return localImages;
    }

    /**
     * localImage集合转为大图链接
     *
     * @param localImages
     */
    public void localImageToImageUrl(List<LocalImage> localImages) {
        // Stores the list, then rewrites bigImgUrls with all paths joined by commas, or with null
        // for a null or empty list, the same way setDctionImgList builds dctionImg.
        this.localImages = localImages;

        //缓存大图的链接地址

        StringBuilder s = new StringBuilder();
        if (localImages != null)
            for (int i = 0; i < localImages.size(); i++) {
                if (i == 0) {
                    s.append(localImages.get(i).getImgPath());
                } else {
                    s.append("," + localImages.get(i).getImgPath());
                }
            }
        // The emptiness check decides the outcome: one path p1 stores "p1", and no paths store
        // null.
        if (s != null && !"".equals(s.toString())) {
            setBigImgUrls(s.toString());
        } else {
            setBigImgUrls(null);
        }

    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public long getCarId() {
        return carId;
    }

    /**
     * Set only through setLevelId; no factory fills it.
     */
    private long levelId;

    public long getLevelId() {
        return levelId;
    }

    public void setLevelId(long level) {
        this.levelId = level;
    }

    /**
     * Returns the raw field, which may be null; getCarTimeDes reads the same field but turns null
     * into "".
     */
    public String getCarPubTimeDes() {
        return carPubTimeDes;
    }

    public void setCarPubTimeDes(String carPubTimeDes) {
        this.carPubTimeDes = carPubTimeDes;
    }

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
        return newCarPrice;
    }

    public void setNewCarPrice(String newCarPrice) {
        this.newCarPrice = newCarPrice;
    }

    public int getCarBelong() {
        return carBelong;
    }

    public void setCarBelong(int carBelong) {
        this.carBelong = carBelong;
    }

    /**
     * Reads the same field as getCarPubTimeDes, but null comes back as an empty string.
     */
    public String getCarTimeDes() {
        return carPubTimeDes == null ? "" : carPubTimeDes;
    }

    /**
     * Writes carPubTimeDes; all three factories store their publish-date text through this setter.
     */
    public void setCarTimeDes(String carTimeDes) {
        this.carPubTimeDes = carTimeDes;
    }

    /**
     * Filled by the appointment-bean factory from the bean's publishdate; the other factories
     * leave it null.
     */
    public String getCarPdate() {
        return carPdate;
    }

    public void setCarPdate(String carPdate) {
        this.carPdate = carPdate;
    }

    public void setCarId(long values) {
        this.carId = values;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String values) {
        this.carName = values;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long values) {
        this.brandId = values;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long values) {
        this.seriesId = values;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long values) {
        this.productId = values;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String values) {
        this.displacement = values;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String values) {
        this.gearbox = values;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String values) {
        this.brandName = values;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String values) {
        this.seriesName = values;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String values) {
        this.productName = values;
    }

    public boolean isIncludeTransferfee() {
        return isIncludeTransferfee;
    }

    public void setIncludeTransferfee(boolean isIncludeTransferfee) {
        this.isIncludeTransferfee = isIncludeTransferfee;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int values) {
        this.views = values;
    }

    public String getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(String values) {
        this.bookPrice = values;
    }

    public boolean isFixPrice() {
        return isFixPrice;
    }

    public void setFixPrice(boolean isFixPrice) {
        this.isFixPrice = isFixPrice;
    }

    /**
     * Holds -1 until set. The Uri factory parses provinceid, and the JSON factory stores 0 when
     * the key is missing because optLong defaults to 0.
     */
    public long getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceId(long values) {
        this.provinceId = values;
    }

    public void setProvinceName(String values) {
        this.provinceName = values;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Same defaults as provinceId: -1 initially, and 0 from the JSON factory when cityid is
     * absent.
     */
    public long getCityId() {
        return cityId;
    }

    public void setCityId(long values) {
        this.cityId = values;
    }

    public void setCityName(String values) {
        this.cityName = values;
    }

    public String getDriveMileage() {
        return driveMileage;
    }

    public void setDriveMileage(String values) {
        this.driveMileage = values;
    }

    public String getFirstRegtime() {
        return firstRegtime;
    }

    //用途id
    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int usageid) {
        purposeId = usageid;
    }

    //颜色id
    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorid) {
        colorId = colorid;
    }

    public void setFirstRegtime(String values) {
        this.firstRegtime = values;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String values) {
        this.verifyTime = values;
    }

    public String getVericalTaxTime() {
        return vericalTaxTime;
    }

    public void setVericalTaxTime(String values) {
        this.vericalTaxTime = values;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String values) {
        this.insuranceDate = values;
    }

    private String userComment = "";

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String values) {
        this.userComment = values;
    }

    /**
     * Comma-separated big image paths, written directly, by localImageToImageUrl, or by the
     * factories from the imgurls key.
     */
    public String getBigImgUrls() {
        return bigImgUrls;
    }

    public void setBigImgUrls(String values) {
        this.bigImgUrls = values;
    }

    /**
     * This accessor pair reads and writes the imgUrlsState field, which is separate from state
     * below.
     */
    public String getBigImgUrlsState() {
        return imgUrlsState;
    }

    public void setBigImgUrlsState(String values) {
        this.imgUrlsState = values;
    }

    public String getThumbImageUrls() {
        return thumbImageUrls;
    }

    public void setThumbImageUrls(String values) {
        this.thumbImageUrls = values;
    }

    public String getState() {
        return state;
    }

    public void setState(String values) {
        this.state = values;

    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String values) {
        this.errorText = values;

    }

    /**
     * Returned by reference, and clone copies share the same object.
     */
    public CarInfoNewSalesPersonBean getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(CarInfoNewSalesPersonBean values) {
        this.salesPerson = values;
    }

    /**
     * True only when the stored int is exactly 1; 0, 2 and -1 all read as false.
     */
    public boolean isNew() {
        return isNew == 1;
    }

    /**
     * Takes the raw int code, while isNew reports it as a boolean.
     */
    public void setIsNew(int values) {
        this.isNew = values;
    }

    public int getHaswarranty() {
        return haswarranty;
    }

    public void setHaswarranty(int values) {
        this.haswarranty = values;
    }

    public int getCreditid() {
        return creditid;
    }

    public void setCreditid(int values) {
        this.creditid = values;
    }

    public int getHaswarrantydate() {
        return haswarrantydate;
    }

    public void setHaswarrantydate(int values) {
        this.haswarrantydate = values;
    }

    /**
     * True only for the value 1; there is no int getter for this field.
     */
    public boolean isDeposit() {
        return isDeposit == 1;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public int getDepositNum() {
        return depositNum;
    }

    public void setDepositNum(int depositNum) {
        this.depositNum = depositNum;
    }

    /**
     * Set by the Uri and JSON factories from the vincode key.
     */
    public String getVin() {
        return vin;
    }

    public void setVin(String values) {
        this.vin = values;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int values) {
        this.memberid = values;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String values) {
        this.dealername = values;
    }

    /**
     * A string filled from the transfercount key, not parsed into a number.
     */
    public String getSaleTimes() {
        return saleTimes;
    }

    public void setSaleTimes(String values) {
        this.saleTimes = values;
    }

    public String getEnvironmentalstandard() {
        return environmentalstandard;
    }

    public void setEnvironmentalstandard(String values) {
        this.environmentalstandard = values;
    }

    /**
     * Separate from dealerAddress; each has its own accessors, and setting one does not update the
     * other.
     */
    public String getCaraddress() {
        return caraddress;
    }

    public void setCaraddress(String values) {
        this.caraddress = values;
    }

    public String getPhone400() {
        return phone400;
    }

    public void setPhone400(String values) {
        this.phone400 = values;
    }

    /**
     * Kept as strings, while dealerLatitude and dealerLongtitude hold doubles; the two pairs are
     * not synchronized.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String values) {
        this.latitude = values;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String values) {
        this.longitude = values;
    }

    public int getFromtype() {
        return fromtype;
    }

    /**判断是否是独家发布的车源*/
    public boolean isHomeGoodCar() {
        // Checks for fromtype 50 only; since isHomeAuthenticate tests 55, a car can match at most
        // one of the two.
        return this.fromtype == 50;
    }

    /**判断是否是认证车源*/
    public boolean isHomeAuthenticate() {
        // Checks for fromtype 55 only.
        return this.fromtype == 55;
    }

    public double getDealerLatitude() {
        return dealerLatitude;
    }

    public void setDealerLatitude(double values) {
        this.dealerLatitude = values;
    }

    public double getDealerLongtitude() {
        return dealerLongtitude;
    }

    public void setDealerLongtitude(double values) {
        this.dealerLongtitude = values;
    }

    public String getDealerAddress() {
        return dealerAddress;
    }

    public void setDealerAddress(String values) {
        this.dealerAddress = values;
    }

    /**
     * Drives both isHomeGoodCar and isHomeAuthenticate. None of the factories set it, so a
     * factory-built instance has fromtype 0 and both checks return false.
     */
    public void setFromtype(int values) {
        this.fromtype = values;
    }

    public String getH5Domain() {
        return H5Domain;
    }

    public void setH5Domain(String values) {
        this.H5Domain = values;
    }

    public String getMimgurls() {
        return mimgurls;
    }

    public void setMimgurls(String values) {
        this.mimgurls = values;
    }

    /**
     * Reads each field from a named query parameter. Uri.getQueryParameter returns null for a
     * missing key, so brandid, seriesid, productid, provinceid and cityid must be present as
     * decimal numbers, or Long.parseLong throws NumberFormatException and no CarInfo is returned.
     * Missing string keys store null, replacing defaults such as the empty carName.
     */
    public static CarInfo toEntity(Uri uri) {
        CarInfo carInfo = new CarInfo();
        carInfo.setCarName(uri.getQueryParameter("carname"));
        // For brandid=12 this stores 12L; brandid=abc or a missing key throws before any later
        // field is read.
        carInfo.setBrandId(Long.parseLong(uri.getQueryParameter("brandid")));
        carInfo.setBrandName(uri.getQueryParameter("brandname"));
        carInfo.setSeriesId(Long.parseLong(uri.getQueryParameter("seriesid")));
        carInfo.setSeriesName(uri.getQueryParameter("seriesname"));
        carInfo.setProductId(Long.parseLong(uri.getQueryParameter("productid")));
        carInfo.setProductName(uri.getQueryParameter("productname"));
        carInfo.setDisplacement(uri.getQueryParameter("displacement"));
        carInfo.setGearbox(uri.getQueryParameter("gearbox"));
        carInfo.setBookPrice(uri.getQueryParameter("bookprice"));
        carInfo.setProvinceId(Long.parseLong(uri.getQueryParameter("provinceid")));
        carInfo.setCityId(Long.parseLong(uri.getQueryParameter("cityid")));
        carInfo.setDriveMileage(uri.getQueryParameter("drivemileage"));
        carInfo.setFirstRegtime(uri.getQueryParameter("firstregtime"));
        carInfo.setVerifyTime(uri.getQueryParameter("verifytime"));
        // The key is spelled veticaltaxtime, the same as in the JSON factory.
        carInfo.setVericalTaxTime(uri.getQueryParameter("veticaltaxtime"));
        carInfo.setInsuranceDate(uri.getQueryParameter("insurancedate"));
        carInfo.setUserComment(uri.getQueryParameter("usercomment"));
        carInfo.setBigImgUrls(uri.getQueryParameter("imgurls"));
        carInfo.setThumbImageUrls(uri.getQueryParameter("thumbimgurls"));
        carInfo.setState(uri.getQueryParameter("state"));
        carInfo.setErrorText(uri.getQueryParameter("errortext"));
        carInfo.setConfigs(uri.getQueryParameter("configs"));
        // publicdate lands in carPubTimeDes through the CarTimeDes setter.
        carInfo.setCarTimeDes(uri.getQueryParameter("publicdate"));
        carInfo.setDctionImg(uri.getQueryParameter("dctionimg"));
        carInfo.setDctionThumbImg(uri.getQueryParameter("dctionthumbimg"));
        carInfo.setCarSourceName(uri.getQueryParameter("carsourcename"));
        carInfo.setCarSourceUrl(uri.getQueryParameter("carsourceurl"));
        carInfo.setSellDate(uri.getQueryParameter("selldate"));
        carInfo.setVin(uri.getQueryParameter("vincode"));
        // The three document image keys fill only the cached path fields; the matching LocalImage
        // lists stay null.
        carInfo.setDriveLicenseBigImg(uri.getQueryParameter("drivingpermitimage"));
        carInfo.setEnvironmentalstandard(uri.getQueryParameter("environmentalstandard"));
        carInfo.setSaleTimes(uri.getQueryParameter("transfercount"));
        carInfo.setRegisterCarBigImg(uri.getQueryParameter("registrationimage"));
        carInfo.setBuyCarBailBigImg(uri.getQueryParameter("invoiceimage"));
        return carInfo;
    }

    /**
     * Same key mapping as the Uri version, but through the lenient opt methods: a missing string
     * key gives "" and a missing or non-numeric id gives 0, so absent keys never throw.
     */
    public static CarInfo toEntity(JSONObject jo) {
        CarInfo carInfo = new CarInfo();
        carInfo.setCarName(jo.optString("carname"));
        carInfo.setBrandId(jo.optLong("brandid"));
        carInfo.setBrandName(jo.optString("brandname"));
        carInfo.setSeriesId(jo.optLong("seriesid"));
        carInfo.setSeriesName(jo.optString("seriesname"));
        carInfo.setProductId(jo.optLong("productid"));
        carInfo.setProductName(jo.optString("productname"));
        carInfo.setDisplacement(jo.optString("displacement"));
        carInfo.setGearbox(jo.optString("gearbox"));
        carInfo.setBookPrice(jo.optString("bookprice"));
        // A JSON object without provinceid or cityid stores 0 here, not the -1 default of a bare
        // new CarInfo.
        carInfo.setProvinceId(jo.optLong("provinceid"));
        carInfo.setCityId(jo.optLong("cityid"));
        carInfo.setDriveMileage(jo.optString("drivemileage"));
        carInfo.setFirstRegtime(jo.optString("firstregtime"));
        carInfo.setVerifyTime(jo.optString("verifytime"));
        carInfo.setVericalTaxTime(jo.optString("veticaltaxtime"));
        carInfo.setInsuranceDate(jo.optString("insurancedate"));
        carInfo.setUserComment(jo.optString("usercomment"));
        // The imgurls value is stored as one whole string; it is not split into localImages.
        carInfo.setBigImgUrls(jo.optString("imgurls"));
        carInfo.setThumbImageUrls(jo.optString("thumbimgurls"));
        carInfo.setState(jo.optString("state"));
        carInfo.setErrorText(jo.optString("errortext"));
        carInfo.setConfigs(jo.optString("configs"));
        carInfo.setCarTimeDes(jo.optString("publicdate"));
        carInfo.setDctionImg(jo.optString("dctionimg"));
        carInfo.setDctionThumbImg(jo.optString("dctionthumbimg"));
        carInfo.setCarSourceName(jo.optString("carsourcename"));
        carInfo.setCarSourceUrl(jo.optString("carsourceurl"));
        carInfo.setSellDate(jo.optString("selldate"));
        carInfo.setVin(jo.optString("vincode"));
        carInfo.setDriveLicenseBigImg(jo.optString("drivingpermitimage"));
        carInfo.setEnvironmentalstandard(jo.optString("environmentalstandard"));
        carInfo.setSaleTimes(jo.optString("transfercount"));
        carInfo.setRegisterCarBigImg(jo.optString("registrationimage"));
        carInfo.setBuyCarBailBigImg(jo.optString("invoiceimage"));
        return carInfo;
    }

    /**
     * Copies only the listing summary held by the appointment result. price goes to bookPrice,
     * image to thumbImageUrls, sourceid to carBelong, publishdate to carPdate and pdate to
     * carPubTimeDes. Every other field keeps its default, such as provinceId -1.
     */
    public static CarInfo toEntity(AppointmentBean.Result.CarInfo bean) {
        CarInfo carInfo = new CarInfo();

        carInfo.setCarId(bean.getCarid());
        carInfo.setSeriesId(bean.getSeriesid());
        carInfo.setBrandName(bean.getBrandname());
        carInfo.setBrandId(bean.getBrandid());
        carInfo.setBookPrice(bean.getPrice());
        carInfo.setSeriesName(bean.getSeriesname());
        carInfo.setSpecName(bean.getSpecname());
        carInfo.setDealerType(bean.getDealertype());
        carInfo.setDriveMileage(bean.getMileage());
        carInfo.setFirstRegtime(bean.getRegistrationdate());
        carInfo.setCarName(bean.getCarname());
        carInfo.setThumbImageUrls(bean.getImage());
        carInfo.setCarPdate(bean.getPublishdate());
        carInfo.setCarTimeDes(bean.getPdate());
        // sourceid is stored as the carBelong code, the scheme the carBelong field comment lists.
        carInfo.setCarBelong(bean.getSourceid());
        carInfo.setCityName(bean.getCityname());

        return carInfo;
    }

    /**
     * Stays null unless setPhone400name is called; no factory fills it.
     */
    public String getPhone400name() {
        return phone400name;
    }

    public void setPhone400name(String phone400name) {
        this.phone400name = phone400name;
    }

}
