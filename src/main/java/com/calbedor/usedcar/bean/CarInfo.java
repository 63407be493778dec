/*
 * Holds one used-car listing: identifiers, catalogue brand, series and product names, price,
 * location, dates, seller and dealer details, status flags and several image groups. Each image
 * group is kept twice, as a list of LocalImage objects and as a comma-joined path string, and the
 * list setters rebuild the string whenever a list is set. Two static toEntity factories build an
 * instance from a Uri's query parameters or from a JSONObject, using the same key names for both.
 * The object can be serialized with Java serialization, turned into Gson JSON through
 * getCarItemJson, or copied with clone.
 */
package com.calbedor.usedcar.bean;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 车信息
 *
 */
public class CarInfo implements Serializable,Cloneable{

	/**
	 * Java serialization compares this value when reading an instance back, so changing it breaks
	 * reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	public static int  CARINFO_PERSON=1;
	public static int  CARINFO_MERCHANT=2;
	public static int  CARINFO_MERCHANT_CERTIFICATION=3;	
	private long carid;//车ID
	private long levelid;//车等级ID
	/**
	 * Read and written through getCarPdate and setCarPdate, not through a getter of its own name.
	 */
	private String publishdate;//发布到车源站的时间
	/**
	 * Exposed through two getter pairs. getCarPubTimeDes returns it as stored, null included,
	 * while getCarTimeDes turns null into "". Both toEntity factories fill it from the
	 * "publicdate" key.
	 */
	private String pdate;//车发布日期(二手车此字段是发布日期，地图找车是新车报价)
	/**
	 * Accessed through getIsafteraudit and setIsAfteraudit, whose names are capitalised
	 * differently from each other.
	 */
	private int isafteraudit;//检测报告
	
	private String carname = "";//完整的车名称
	private long brandId;//品牌ID
	private long seriesId;//车系ID
	/**
	 * Exposed as the "product id" through getProductId and setProductId. It starts at 0 until
	 * something sets it.
	 */
	private long specid = 0;//产品ID
	/**
	 * These capitalised field names are what Gson writes as JSON keys in getCarItemJson, because
	 * Gson names keys after the fields by default. Renaming a field changes that JSON.
	 */
	private String BrandName = "";//品牌名
	private String SeriesName = "";//车系名
	private String productName = "";//产品名
	private String displacement = "";//汽车排量
	private String gearbox = "";//变速箱
	
	/**
	 * Reachable through both getIsnewcar/setIsnewcar and getIsNewcar/setIsNewcar. Both pairs read
	 * and write this same field.
	 */
	private int isnewcar;
	/**
	 * Read and written as the book price through getBookPrice and setBookPrice.
	 */
	private String price = "";//价格 + "万"
	/**
	 * Both IDs start at -1 until set. toEntity(JSONObject) stores 0 when the key is missing,
	 * because optLong falls back to 0. toEntity(Uri) instead throws NumberFormatException.
	 */
	private long provinceId = -1;//省ID
	private long cityId = -1;//城市ID
	/**
	 * Public, and also exposed through isFixPrice and setFixPrice, so callers can change it
	 * directly or through the accessors.
	 */
	public boolean isFixPrice;
	private String pname;//省名称
	private String cname;//城市名称
	private String mileage = "";//行驶公里数 + "万公里"
	private String registrationdate = "";//上牌时间
	private String verifyTime = "";//验证时间(工作人员)
	private String vericalTaxTime = "";//用户编辑的车船税的到期时间(车主给的)
	private String insuranceDate = "";//交强险，车险时间(车主给的，显示给用户端)
	private String userComment = "";//用户说明
	/**
	 * Rebuilt by localImageToImageUrl from localImages. Both toEntity factories also set it
	 * directly from the "imgurls" key.
	 */
	private String bigImgUrls;//以逗号隔开的大图组(给后台)
	private String image;//以逗号隔开的缩略图组(给后台)
	/**
	 * Set from dctionImgList by setDctionImgList, or directly by setDctionImg and the toEntity
	 * factories. Setting it directly leaves dctionImgList untouched.
	 */
	private String dctionImg;//表盘图(只给后台)
	private String dctionThumbImg;//表盘缩略图(只给后台)
	private String dctionUrl;//表盘地址(只给后台)
	/**
	 * Each of these LocalImage lists has a matching string field that its setter derives from it.
	 * The toEntity factories set only the strings, so after either factory these list getters
	 * return null.
	 */
	private List<LocalImage> dctionImgList;//表盘图列表
	private List<LocalImage> driveLicenseImg;//行驶证图列表
	private List<LocalImage> buyCarBailImg;//购车发票/保险
	private String buycarBailThumbImg;//购车发票/保险缩略图
	private List<LocalImage> registerCarImg;//登记证
	private String registerCarThumbImg;//登记证
	/**
	 * registrationimage, drivingpermitimage and invoiceimage hold the string forms of
	 * registerCarImg, driveLicenseImg and buyCarBailImg. They are reached through
	 * getRegisterCarBigImg, getDriveLicenseBigImg and getBuyCarBailBigImg. Their names match the
	 * keys read by toEntity.
	 */
	private String registrationimage;//登记证
	private String drivingpermitimage;
	private String invoiceimage;
	private String driveLicenseThumbImg;//行驶证
	/**
	 * Has no plain setter. It is assigned only by localImageToImageUrl, which also rebuilds
	 * bigImgUrls.
	 */
	private List<LocalImage> localImages;//本地图list
	/**
	 * Exposed as getBigImgUrlsState and setBigImgUrlsState.
	 */
	private String imgUrlsState;//后台要的字段
	/**
	 * When this is null, getCarItemJson builds JSON from the whole object instead of returning
	 * this field.
	 */
	private String carItemJson;
	private String state;//车状态
	private String errorText;//错误
	private CarInfoNewSalesPersonBean salesPerson;
	/**
	 * Used together with groupTitle and groupSecondTitle. Note that the setter is named setIsTitle
	 * while the getter is isTitle.
	 */
	private boolean isTitle;
	private String groupTitle;
	private String groupSecondTitle;
	
	private String dealerAddress;//销售端住址
	private double dealerLatitude;//销售端纬度信息
	private double dealerLongtitude;//销售端精度信息
	
	private int colorId;//颜色
	private int purposeId;//车辆用途
	
	
	/**
	 * These three start at -1, meaning not yet given. Per the comments, 0 means the document is
	 * absent and 1 that it is present.
	 */
	private int drivingPermit = -1;// 驾驶证 0没有、1有
	private int registration = -1;//登记证 0没有、1有
	private int invoice = -1;// 购车发票0没有、1有
	private long dealerid;
	
	private String phone400;//400电话
	private String phone400name;//400名称
	private String latitude;//车商坐标
	private String longitude;
	
	/**
	 * Exposed under a different name, through getCarBelong and setCarBelong.
	 */
	private int sourceid;//车源归属 1.一般车 2.4S车 3.车市车	
	private String configs;//JSON配置
	private String referencePrice;//指导价
	private String newCarPrice;//新车价格
	/**
	 * Stored as an int. isNew() reports true only for exactly 1, so 0 and any other value read as
	 * false.
	 */
	private int isNew = 0;
	private boolean isIncludeTransferfee;
	private int fromtype;
	private String H5Domain;
	/**
	 * Set by both toEntity factories from "isvalidvincode". The flag is true only when that value
	 * is 1.
	 */
	private boolean isVinCheck;
	
	/**
	 * Both toEntity factories fill this from the "transfercount" key.
	 */
	private String saleTimes;//过户次数
	/**
	 * Exposed as getVin and setVin, and filled from the "vincode" key.
	 */
	private String vincode;//VIN码
	private String environmentalstandard;//环保标准
	private String caraddress;//车辆地址
	private String sellerName;//卖家姓名
	private String sellerTel;//卖家电话
	
	
	private String mimgurls;// 手机端大图组
	/**汽车超市**/
	//汽车超市所需字段
	private int memberid;//卖家ID
	private int creditid; 
	private String dealername;//卖家名字
	/**分车所属分期**/
	private String installment;
	private int haswarranty;//是否有排放承诺
	private int haswarrantydate;//是否有 服务承诺
	/**保证金**/
	private int isbailcar;//是否为保证金车
	/**
	 * Exposed as getDepositNum and setDepositNum.
	 */
	private int bailmoney;//保证金车（0都不是，1是全款保证金车，2是分期首付保证金车）
	private int bond;
	/**车的数据**/
	private int views;
	private int sharetimes;
	/** 0 ：默认
	 * 1.车诚认证车<br/>
	 * 2.热门车辆<br/>
	 * 3.独家车辆<br/>
	 * 4.包赔车辆<br/>
	 * 5.抵押车辆<br/>
	 * 6.停售车<br/>
	 * 7.降价车
	 */
	private int activitytype;
	/**
	 * Exposed as getDealerType and setDealerType.
	 */
	private int dealertype;//1普通商家2认证商家
	private String sellDate;//出售日期
	/**
	 * Exposed as getExtendedrepair and setExtendedrepair.
	 */
	private int extrepair;//是否有整车延保
	private String carSourceName;//车源来源，比如瓜子车源，其他车源
	private String carSourceUrl;//车源跳转地址，格式Target:URL
	private int carSourceId;//车源号
	private String SpecName;//车型
	
	private int certificatetype;//1自己发布的非市场车 2自己发布的市场车 3渠道发布的有证 4渠道回收无证
	private int qualitYassDate;//质保日期
	private double qualitYassMile;//质保公里数
	/**
	 * Starts at 1 and is returned unchanged by getGoodCarofpic. The value-50 test in isHomeGoodCar
	 * reads fromtype, not this field.
	 */
	private int goodcarofpic=1;//好车标识  50表示是好车
	
	private int checksta; //大事件检测结果
	
	public boolean isTitle() {
		return isTitle;
	}

	public void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public int getIsafteraudit() {
		return isafteraudit;
	}

	public void setIsAfteraudit(int isafteraudit) {
		this.isafteraudit = isafteraudit;
	}

	public int getInterestfree() {
		return interestfree;
	}

	public void setInterestfree(int interestfree) {
		this.interestfree = interestfree;
	}
	/**
	 * Declared after its accessors. Field order in Java does not affect the getter or setter
	 * above.
	 */
	private int interestfree;//送安驾险
	
	@Override
	public CarInfo clone()  {  
        CarInfo o = null;  
        try  {  
            o = (CarInfo)super.clone();  
        } catch(CloneNotSupportedException e) {  
        }  
        return o;  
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

	public String getCarItemJson() {
		// When no JSON was set, this serializes the whole object with a fresh Gson on every call.
		// The result is not stored back, so repeated calls redo the work. carItemJson itself is
		// null at that point, and Gson leaves null fields out by default.
		if(carItemJson==null){
			return new Gson().toJson(this);
		}
		return carItemJson;
	}

	public void setCarItemJson(String carItemJson) {
		this.carItemJson = carItemJson;
	}

	public int getSharetimes() {
		return sharetimes;
	}

	public void setSharetimes(int sharetimes) {
		this.sharetimes = sharetimes;
	}

	public String getSpecName() {
		return SpecName;
	}

	public void setSpecName(String specName) {
		SpecName = specName;
	}

	public int getIsnewcar() {
		return isnewcar;
	}

	public void setIsnewcar(int isnewcar) {
		this.isnewcar = isnewcar;
	}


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

	public void setDctionUrl(String dctionUrl) {
		this.dctionUrl = dctionUrl;
	}

	public List<LocalImage> getDctionImgList() {
		return dctionImgList;
	}

	/**
	 * Joins every image path in list order, with commas between them. For example, paths a.jpg and
	 * b.jpg give "a.jpg,b.jpg". A null or empty list leaves the builder empty, so dctionImg is set
	 * to null rather than to "".
	 */
	public void setDctionImgList(List<LocalImage> dctionImgList) {
		this.dctionImgList = dctionImgList;
		StringBuilder sb = new StringBuilder();
		if(dctionImgList!=null){
			for(int i=0;i<dctionImgList.size();i++){
				if(i==0){
					// The first element is written without a leading comma. Every later one gets a
					// comma prefix, so the string never starts or ends with a comma.
					sb.append(dctionImgList.get(0).getImgPath());
				}else{
					sb.append(","+dctionImgList.get(i).getImgPath());
				}
			}
		}
		if(sb.toString()==null || "".equals(sb.toString())){
			setDctionImg(null);
		}else{
			setDctionImg(sb.toString());
		}
	}

	public List<LocalImage> getDriveLicenseImg() {
		return driveLicenseImg;
	}

	/**
	 * Unlike setDctionImgList, this uses only the first image's path. A null or empty list returns
	 * early, leaving drivingpermitimage as it was instead of clearing it.
	 */
	public void setDriveLicenseImg(List<LocalImage> driveLicenseImg) {
		this.driveLicenseImg = driveLicenseImg;
		if(driveLicenseImg==null || driveLicenseImg.size()==0){
			return;
		}
		// 只取第一张图
		StringBuilder sb = new StringBuilder();
		sb.append(driveLicenseImg.get(0).getImgPath());
		if(sb.toString()==null || "".equals(sb.toString())){
			setDriveLicenseBigImg(null);
		}else{
			setDriveLicenseBigImg(sb.toString());
		}
	}

	public List<LocalImage> getBuyCarBailImg() {
		return buyCarBailImg;
	}

	/**
	 * Same scheme as setDriveLicenseImg: only the first path is kept, written to invoiceimage. A
	 * null or empty list leaves invoiceimage unchanged.
	 */
	public void setBuyCarBailImg(List<LocalImage> buyCarBailImg) {
		this.buyCarBailImg = buyCarBailImg;
		if(buyCarBailImg==null || buyCarBailImg.size()==0){
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(buyCarBailImg.get(0).getImgPath());
		if(sb.toString()==null || "".equals(sb.toString())){
			setBuyCarBailBigImg(null);
		}else{
			setBuyCarBailBigImg(sb.toString());
		}
	}

	

	/**
	 * Reads invoiceimage, the string derived from buyCarBailImg or set from the "invoiceimage"
	 * key.
	 */
	public String getBuyCarBailBigImg() {
		return invoiceimage;
	}

	public void setBuyCarBailBigImg(String buyCarBailBigImg) {
		this.invoiceimage = buyCarBailBigImg;
	}

	public List<LocalImage> getRegisterCarImg() {
		return registerCarImg;
	}

	/**
	 * Same first-image-only scheme, writing to registrationimage. A null or empty list leaves
	 * registrationimage unchanged.
	 */
	public void setRegisterCarImg(List<LocalImage> registerCarImg) {
		this.registerCarImg = registerCarImg;
		if(registerCarImg==null || registerCarImg.size()==0){
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(registerCarImg.get(0).getImgPath());
		if(sb.toString()==null || "".equals(sb.toString())){
			setRegisterCarBigImg(null);
		}else{
			setRegisterCarBigImg(sb.toString());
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
		return isnewcar;
	}

	public void setIsNewcar(int isNewcar) {
		this.isnewcar = isNewcar;
	}

	public int getExtendedrepair() {
		return extrepair;
	}

	public void setExtendedrepair(int extendedrepair) {
		this.extrepair = extendedrepair;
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
	
	public long getDealerid() {
		return dealerid;
	}

	public void setDealerid(long dealerid) {
		this.dealerid = dealerid;
	}

	public List<LocalImage> getLocalImages() {
		return localImages;
	}

	/**
	 * The only method here that assigns localImages. It also rewrites bigImgUrls as the
	 * comma-joined paths. With three images p1, p2 and p3 the result is "p1,p2,p3". A null or
	 * empty list sets bigImgUrls to null.
	 */
	public void localImageToImageUrl(List<LocalImage> localImages) {
		this.localImages = localImages;
		StringBuilder sb = new StringBuilder();
		if(localImages!=null){
			for(int i=0;i<localImages.size();i++){
				if(i==0){
					sb.append(localImages.get(0).getImgPath());
				}else{
					sb.append(","+localImages.get(i).getImgPath());
				}
			}
		}
		if(sb.toString()==null || "".equals(sb.toString())){
			setBigImgUrls(null);
		}else{
			setBigImgUrls(sb.toString());
		}
	}
	/**
	 * Sets all three document image lists at once. Unlike the single-list setters, it joins every
	 * path in each list, not just the first. A null or empty list clears the matching string to
	 * null instead of keeping the old value. For example, two licence images give
	 * drivingpermitimage "l1,l2".
	 */
	public void localImageToImageUrlOnSecond(List<LocalImage> driveLicenseImg,List<LocalImage> registerCarImg,List<LocalImage> buyCarBailImg) {
		this.driveLicenseImg=driveLicenseImg;
		this.registerCarImg=registerCarImg;
		this.buyCarBailImg=buyCarBailImg;
		StringBuilder sb = new StringBuilder();
		if(driveLicenseImg!=null){
			for(int i=0;i<driveLicenseImg.size();i++){
				if(i==0){
					sb.append(driveLicenseImg.get(0).getImgPath());
				}else{
					sb.append(","+driveLicenseImg.get(i).getImgPath());
				}
			}
		}
		if(sb.toString()==null || "".equals(sb.toString())){
			setDriveLicenseBigImg(null);
		}else{
			setDriveLicenseBigImg(sb.toString());
		}
		// Each list uses its own builder so that paths from one document group never leak into
		// another group's string.
		StringBuilder sb2 = new StringBuilder();
		if(registerCarImg!=null){
			for(int i=0;i<registerCarImg.size();i++){
				if(i==0){
					sb2.append(registerCarImg.get(0).getImgPath());
				}else{
					sb2.append(","+registerCarImg.get(i).getImgPath());
				}
			}
		}
		if(sb2.toString()==null || "".equals(sb2.toString())){
			setRegisterCarBigImg(null);
		}else{
			setRegisterCarBigImg(sb2.toString());
		}
		StringBuilder sb3 = new StringBuilder();
		if(buyCarBailImg!=null){
			for(int i=0;i<buyCarBailImg.size();i++){
				if(i==0){
					sb3.append(buyCarBailImg.get(0).getImgPath());
				}else{
					sb3.append(","+buyCarBailImg.get(i).getImgPath());
				}
			}
		}
		if(sb3.toString()==null || "".equals(sb3.toString())){
			setBuyCarBailBigImg(null);
		}else{
			setBuyCarBailBigImg(sb3.toString());
		}
	}
	
	public void setSellerName(String sellerName){
		this.sellerName=sellerName;
	}
	public String getSellerName(){
		return sellerName;
	}
	public void setSellerTel(String sellerTel){
		this.sellerTel=sellerTel;
	}
	public String getSellerTel(){
		return sellerTel;
	}
	
	public long getCarId(){
		return carid;
	}
	public long getLevelId() {
		return levelid;
	}

	public void setLevelId(long levelId) {
		this.levelid = levelId;
	}

	/**
	 * Returns pdate as stored, which may be null. getCarTimeDes reads the same field but
	 * substitutes "".
	 */
	public String getCarPubTimeDes() {
		return pdate;
	}

	public void setCarPubTimeDes(String carPubTimeDes) {
		this.pdate = carPubTimeDes;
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
		return sourceid;
	}

	public void setCarBelong(int carBelong) {
		this.sourceid = carBelong;
	}
	/**
	 * Null is mapped to "" so callers can use the result without a null check. An empty stored
	 * value also comes back as "".
	 */
	public String getCarTimeDes() {
		if(pdate==null){
			return "";
		}
		return pdate;
	}

	public void setCarTimeDes(String carTimeDes) {
		this.pdate = carTimeDes;
	}
	/**
	 * Reads publishdate, not pdate, despite the similar name.
	 */
	public String getCarPdate() {
		return publishdate;
	}

	public void setCarPdate(String carPdate) {
		this.publishdate = carPdate;
	}

	public void setCarId(long carId){
		this.carid=carId;
	}
	/** 完整的车名称 */
	public String getCarName() {
		return carname;
	}
	
	public void setCarName(String carName) {
		this.carname = carName;
	}
	/** 品牌ID */
	public long getBrandId(){
		return brandId;
	}
	
	public void setBrandId(long brandId){
		this.brandId=brandId;
	}
	/** 车系ID */
	public long getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(long seriesId) {
		this.seriesId = seriesId;
	}
	/** 产品id */
	public long getProductId() {
		return specid;
	}
	
	public void setProductId(long productId){
		this.specid=productId;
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
		return BrandName;
	}

	public void setBrandName(String brandName) {
		this.BrandName = brandName;
	}

	public String getSeriesName() {
		return SeriesName;
	}

	public void setSeriesName(String seriesName) {
		this.SeriesName = seriesName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public boolean isIncludeTransferfee() {
		return isIncludeTransferfee;
	}

	public void setIncludeTransferfee(boolean isIncludeTransferfee) {
		this.isIncludeTransferfee = isIncludeTransferfee;
	}

	/**页面查看数量**/
	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	/** 售价 */
	public String getBookPrice() {
		return price;
	}
	
	public void setBookPrice(String bookPrice) {
		this.price = bookPrice;
	}
	/** 面议 */
	public boolean isFixPrice() {
		return isFixPrice;
	}

	public void setFixPrice(boolean isFixPrice) {
		this.isFixPrice = isFixPrice;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return pname;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId=provinceId;
	}

	
	public void setProvinceName(String name) {
		this.pname = name;
	}

	public String getCityName() {
		return cname;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId=cityId;
	}
	public void setCityName(String name) {
		this.cname = name;
	}

	/** 行驶公里数 */
	public String getDriveMileage() {
		return mileage;
	}
	
	public void setDriveMileage(String d) {
		this.mileage = d;
	}
	/** 上牌时间 */
	public String getFirstRegtime() {
		return registrationdate;
	}

	public int getPurposeId() {
		return purposeId;
	}

	public void setPurposeId(int purposeId) {
		this.purposeId = purposeId;
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public void setFirstRegtime(String firstRegtime) {
		this.registrationdate = firstRegtime;
	}

	/** 验证时间(工作人员) */
	public String getVerifyTime() {
		return verifyTime;
	}
	public void setVerifyTime(String verifyTime) {
		this.verifyTime = verifyTime;
	}
	/** 用户编辑的车船税的到期时间(车主给的) */
	public String getVericalTaxTime() {
		return vericalTaxTime;
	}
	public void setVericalTaxTime(String vericalTaxTime) {
		this.vericalTaxTime = vericalTaxTime;
	}
	/** 交强险，车险时间(车主给的，显示给用户端) */
	public String getInsuranceDate() {
		return insuranceDate;
	}
	public void setInsuranceDate(String insuranceDate) {
		this.insuranceDate = insuranceDate;
	}
	/** 用户说明 */
	public String getUserComment() {
		return userComment;
	}
	
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}
	/** 以逗号隔开的大图组(给后台) */
	public String getBigImgUrls() {
		return bigImgUrls;
	}
	public void setBigImgUrls(String imgUrls) {
		this.bigImgUrls=imgUrls;
	}
	public String getBigImgUrlsState() {
		return imgUrlsState;
	}
	public void setBigImgUrlsState(String imgUrlsState) {
		this.imgUrlsState=imgUrlsState;
	}
	/** 以逗号隔开的缩略图组(给后台) */
	public String getThumbImageUrls() {
		return image;
	}
	public void setThumbImageUrls(String thumbImageUrls) {
		this.image=thumbImageUrls;
	}
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public CarInfoNewSalesPersonBean getSalesPerson() {
		return salesPerson;
	}

	public void setSalesPerson(CarInfoNewSalesPersonBean salesPerson) {
		this.salesPerson = salesPerson;
	}
	
	/**
	 * Only an exact 1 counts as new. Both 0 and, for example, 2 return false.
	 */
	public boolean isNew() {
		return isNew == 1 ? true : false;
	}

	/**分车所属分期**/
	public String getInstallment() {
		return installment;
	}

	public void setInstallment(String installment) {
		this.installment = installment;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
    public int getHaswarranty() {
		return haswarranty;
	}
	public void setHaswarranty(int haswarranty) {
		this.haswarranty = haswarranty;
	}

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
    /**保证金**/
	public boolean isDeposit() {
		// Only isbailcar == 1 counts as a deposit car. Per the bailmoney comment, the deposit kind
		// itself lives in bailmoney and is read through getDepositNum.
		return isbailcar==1?true:false;
	}
	public void setIsDeposit(int isDeposit) {
		this.isbailcar = isDeposit;
	}
	public int getDepositNum() {
		return bailmoney;
	}
	public void setDepositNum(int depositNum) {
		this.bailmoney = depositNum;
	}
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
	public String getSaleTimes() {
		return saleTimes;
	}
	public void setSaleTimes(String saleTimes) {
		this.saleTimes = saleTimes;
	}
	public String getEnvironmentalstandard() {
		return environmentalstandard;
	}
	public void setEnvironmentalstandard(String environmentalstandard) {
		this.environmentalstandard = environmentalstandard;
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
	public int getFromtype() {
		return fromtype;
	}
	
	/**
	 * True only when fromtype is exactly 50. isHomeAuthenticate tests the same field for 55, so at
	 * most one of the two can be true.
	 */
	public boolean isHomeGoodCar(){
		return fromtype==50;
	}
	
	public boolean isHomeAuthenticate(){
		return fromtype==55;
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
	
	public boolean isVinCheck(){
		return isVinCheck;
	}
	
	public void setIsVinCheck(boolean isCheck){
		this.isVinCheck=isCheck;
	}
	/**
	 * 将Uri转为实体
	 * @param uri
	 * @return
	 */
	public static CarInfo toEntity(Uri uri) {
		// Reads every value from the Uri's query parameters. getQueryParameter returns null for a
		// missing key, and that null overwrites the "" defaults of the string fields.
		CarInfo carInfo = new CarInfo();
		carInfo.setCarName(uri.getQueryParameter("carname"));
		// Long.parseLong throws NumberFormatException on a missing or non-numeric value. So
		// brandid, seriesid, productid, provinceid and cityid must all be present and numeric, or
		// no object is returned.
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
		// The key is spelled "veticaltaxtime", which differs from the field name. Keys here must
		// match what the sender writes, not the field names.
		carInfo.setVericalTaxTime(uri.getQueryParameter("veticaltaxtime"));
		carInfo.setInsuranceDate(uri.getQueryParameter("insurancedate"));
		carInfo.setUserComment(uri.getQueryParameter("usercomment"));
		carInfo.setBigImgUrls(uri.getQueryParameter("imgurls"));
		carInfo.setThumbImageUrls(uri.getQueryParameter("thumbimgurls"));
		carInfo.setState(uri.getQueryParameter("state"));
		carInfo.setErrorText(uri.getQueryParameter("errortext"));
		carInfo.setConfigs(uri.getQueryParameter("configs"));
		// The "publicdate" key fills pdate through setCarTimeDes, so both getCarTimeDes and
		// getCarPubTimeDes see it.
		carInfo.setCarTimeDes(uri.getQueryParameter("publicdate"));
		// Only the string form is set. dctionImgList stays null because setDctionImg does not
		// build a list from the string.
		carInfo.setDctionImg(uri.getQueryParameter("dctionimg"));
		carInfo.setDctionThumbImg(uri.getQueryParameter("dctionthumbimg"));
		carInfo.setCarSourceName(uri.getQueryParameter("carsourcename"));
		carInfo.setCarSourceUrl(uri.getQueryParameter("carsourceurl"));
		carInfo.setSellDate(uri.getQueryParameter("selldate"));
		carInfo.setVin(uri.getQueryParameter("vincode"));
		carInfo.setDriveLicenseBigImg(uri.getQueryParameter("drivingpermitimage"));
		carInfo.setEnvironmentalstandard(uri.getQueryParameter("environmentalstandard"));
		carInfo.setSaleTimes(uri.getQueryParameter("transfercount"));
		carInfo.setRegisterCarBigImg(uri.getQueryParameter("registrationimage"));
		carInfo.setBuyCarBailBigImg(uri.getQueryParameter("invoiceimage"));
		
		// Only the exact string "1" sets the flag. A missing key, "0", "true" or " 1" all give
		// false.
		String isvalidvincode=uri.getQueryParameter("isvalidvincode");
		if("1".equals(isvalidvincode)){
			carInfo.setIsVinCheck(true);
		}else{
			carInfo.setIsVinCheck(false);
		}
		return carInfo;
	}
	
	/**
	 * 将Json转实体
	 * @param root
	 * @return
	 */
	public static CarInfo toEntity(JSONObject root) {
		// Uses the same keys as toEntity(Uri), but with org.json's opt methods, so missing keys
		// never throw. optString gives "", optLong and optInt give 0. A missing provinceid or
		// cityid therefore becomes 0 rather than the field default -1.
		CarInfo carInfo = new CarInfo();
		carInfo.setCarName(root.optString("carname"));
		carInfo.setBrandId(root.optLong("brandid")); 
		carInfo.setBrandName(root.optString("brandname"));
		carInfo.setSeriesId(root.optLong("seriesid")); 
		carInfo.setSeriesName(root.optString("seriesname"));
		carInfo.setProductId(root.optLong("productid")); 
		carInfo.setProductName(root.optString("productname"));
		carInfo.setDisplacement(root.optString("displacement"));
		carInfo.setGearbox(root.optString("gearbox"));
		carInfo.setBookPrice(root.optString("bookprice"));
		carInfo.setProvinceId(root.optLong("provinceid")); 
		carInfo.setCityId(root.optLong("cityid"));
		carInfo.setDriveMileage(root.optString("drivemileage"));
		carInfo.setFirstRegtime(root.optString("firstregtime"));
		carInfo.setVerifyTime(root.optString("verifytime"));
		carInfo.setVericalTaxTime(root.optString("veticaltaxtime"));
		carInfo.setInsuranceDate(root.optString("insurancedate"));
		carInfo.setUserComment(root.optString("usercomment"));
		carInfo.setBigImgUrls(root.optString("imgurls"));
		carInfo.setThumbImageUrls(root.optString("thumbimgurls"));
		carInfo.setState(root.optString("state"));
		carInfo.setErrorText(root.optString("errortext"));
		carInfo.setConfigs(root.optString("configs"));
		carInfo.setCarTimeDes(root.optString("publicdate"));
		carInfo.setDctionImg(root.optString("dctionimg"));
		carInfo.setDctionThumbImg(root.optString("dctionthumbimg"));
		carInfo.setCarSourceName(root.optString("carsourcename"));
		carInfo.setCarSourceUrl(root.optString("carsourceurl"));
		carInfo.setSellDate(root.optString("selldate"));
		carInfo.setVin(root.optString("vincode"));
		carInfo.setDriveLicenseBigImg(root.optString("drivingpermitimage"));
		carInfo.setEnvironmentalstandard(root.optString("environmentalstandard"));
		carInfo.setSaleTimes(root.optString("transfercount"));
		carInfo.setRegisterCarBigImg(root.optString("registrationimage"));
		carInfo.setBuyCarBailBigImg(root.optString("invoiceimage"));
		// optInt returns 0 when the key is missing, so only a present value equal to 1 marks the
		// VIN as checked.
		int isvalid=root.optInt("isvalidvincode");
		if(isvalid==1){
			carInfo.setIsVinCheck(true);
		}else{
			carInfo.setIsVinCheck(false);
		}
		return carInfo;
	}
	
	/**
	 * Paired with phone400, which holds the number this name goes with.
	 */
	public String getPhone400name() {
		return phone400name;
	}
	public void setPhone400name(String phone400name) {
		this.phone400name = phone400name;
	}

}
