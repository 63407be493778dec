/*
 * Holds one car listing as plain fields with a getter and setter each, and does no parsing,
 * validation or derivation: every getter returns exactly what its setter last stored. Flag-like
 * and id values such as isnew or brandid are ints that default to 0, and prices are doubles.
 * Mileages, dates, coordinates and image fields stay as Strings, so callers must convert them. The
 * two nested objects, salesperson and dealer, stay null until set.
 */
package com.calbedor.usedcar.bean;

import com.calbedor.usedcar.uccarlist.bean.CarInfoNewDealerBean;
import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a member changes it, and bytes serialized before the change then fail to
 * deserialize. Serializing a bean with salesperson or dealer set also requires those types to be
 * Serializable; otherwise writeObject throws NotSerializableException.
 */
public class CarInfoNewBean implements Serializable {
	/**
	 * Like every int field here, this starts at 0 and its setter accepts any int, so a stored 0
	 * cannot be told apart from a value that was never set.
	 */
	private int installment;
	private int isnew; 
	private int fromtype;
	private String cname;
	/**
	 * Held as a String while bookprice and price are doubles, so any arithmetic or comparison with
	 * them needs a parse first. For example, Double.parseDouble("500") gives 500.0, and an empty
	 * or non-numeric string throws NumberFormatException.
	 */
	private String bailmoney;
	/**
	 * A double, so a price such as 0.1 is kept as the nearest binary fraction; adding 0.1 and 0.2
	 * gives 0.30000000000000004, and exact equality checks on prices can fail.
	 */
	private double bookprice;
	private String SpecName;
	private int activitytype;
	private double price;
	private String image;
	/**
	 * Stored as text, separately from drivemileage; neither setter touches the other field, so the
	 * two can disagree.
	 */
	private String mileage;
	/**
	 * Date-like fields here, including pdate, publishdate, publicdate, firstregtime, verifytime
	 * and insurancedate, are plain Strings with no format check. Sorting them as strings matches
	 * time order only if every value uses one fixed-width format.
	 */
	private String registrationdate;
	private int sourceid;
	private String pdate;
	private String publishdate;
	private int specid;
	private int dealertype;
	/**
	 * invoice, drivingpermit and registration are ints kept apart from invoiceimage,
	 * drivingpermitimage and registrationimage; setting one never updates its image partner.
	 */
	private int invoice;
	private int drivingpermit;
	private int registration;
	private int isfixprice;       
	/**
	 * An int, so any fractional value must be scaled or rounded before it is stored.
	 */
	private int displacement;
	/**
	 * The only id held as long; the other ids are int. A value such as 3000000000 fits here, but
	 * casting it to int gives -1294967296, so it must be range-checked before moving into an int
	 * field.
	 */
	private long carid;
	/**
	 * Kept as int, whereas AreaProvinceBean stores PI and CI as long; copying those here needs an
	 * explicit cast, which silently wraps values above 2147483647.
	 */
	private int provinceid;

	private int cityid;
	private String publicdate;
	private String configs;
	private String carname;
	private int brandid;
	private String brandname;
	private int seriesid;
	private String seriesname;
	private int productid;
	private String productname;
	private String gearbox;
	private int views;
	private int isincludetransferfee;
	private String drivemileage;
	private int purposeid;
	private int colorid;
	private String firstregtime;
	private String verifytime;
	private String veticaltaxtime;
	private String insurancedate;
	private String usercomment;
	/**
	 * A single String despite the plural name, and this class does not split it into parts.
	 * thumbimgurls is stored independently, so any pairing between the two is left to callers.
	 */
	private String imgurls;
	private String thumbimgurls;
	private int state;
	/**
	 * Null until setSalesperson is called. getSalesperson hands back that same object, so changes
	 * a caller makes through it show up in this bean.
	 */
	private CarInfoNewSalesPersonBean salesperson;
	private int levelid;
	/**
	 * An int, while ShopShareBean.Result keeps its userid as long; assigning that value here needs
	 * a cast that truncates ids above 2147483647.
	 */
	private int userid;
	private String dctionimg;
	private String dctionthumbimg;
	private int certificatetype;
	/**
	 * qualityassdate is an int but qualityassmile is a String, so the two need different handling
	 * when shown or compared.
	 */
	private int qualityassdate;
	private String qualityassmile;
	private int isnewcar;
	private int extendedrepair;
	private int score;
	private String caraddress;
	/**
	 * Coordinates here are Strings, whereas AreaProvinceBean holds lng and lat as doubles.
	 * Comparing them needs Double.parseDouble, which throws NumberFormatException on an empty
	 * string.
	 */
	private String longitude;
	private String latitude;
	private int haswarranty;
	private int creditid;
	private int haswarrantydate;
	private String engine;
	private String maxspeed;
	private String drivestyle;
	private String roz;
	private String environmentalstandard;
	/**
	 * Independent of bailmoney; setting either one leaves the other as it was.
	 */
	private int isbailcar;
	private String vincod;
	private String driverlicenseimage;
	private String maintenance;
	/**
	 * A String like mileage, so a count of 2 is held as "2", and the setter accepts any text,
	 * including non-digits.
	 */
	private String transfercount;
	private String commercialinsurance;
	private int memberid;//会员ID
	/**
	 * Typed from the uccarlist.bean package and null until setDealer runs; getDealer returns the
	 * stored reference, not a copy.
	 */
	private CarInfoNewDealerBean dealer;//经销商信息
	
	/**
	 * issaledealer and saledealerprice are stored apart from price and bookprice. Nothing here
	 * derives one from another or checks that the flag and the amount agree.
	 */
	private int issaledealer;
	private double saledealerprice;
	
	private String registrationimage;
	private String drivingpermitimage;
	private String invoiceimage;
	
	public String getRegistrationimage() {
		return registrationimage;
	}
	public void setRegistrationimage(String registrationimage) {
		this.registrationimage = registrationimage;
	}
	public String getDrivingpermitimage() {
		return drivingpermitimage;
	}
	public void setDrivingpermitimage(String drivingpermitimage) {
		this.drivingpermitimage = drivingpermitimage;
	}
	public String getInvoiceimage() {
		return invoiceimage;
	}
	public void setInvoiceimage(String invoiceimage) {
		this.invoiceimage = invoiceimage;
	}
	public double getSaledealerprice() {
		return saledealerprice;
	}
	public void setSaledealerprice(double saledealerprice) {
		this.saledealerprice = saledealerprice;
	}
	public int getIssaledealer() {
		return issaledealer;
	}
	public void setIssaledealer(int issaledealer) {
		this.issaledealer = issaledealer;
	}
	public CarInfoNewDealerBean getDealer() {
		return dealer;
	}
	public void setDealer(CarInfoNewDealerBean dealer) {
		this.dealer = dealer;
	}
	public int getMemberid() {
		return memberid;
	}
	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}
	public String getRegistrationdate() {
		return registrationdate;
	}
	public void setRegistrationdate(String registrationdate) {
		this.registrationdate = registrationdate;
	}
	public int getInstallment() {
		return installment;
	}
	public void setInstallment(int installment) {
		this.installment = installment;
	}
	public int getIsnew() {
		return isnew;
	}
	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}
	
	public int getFromtype() {
		return fromtype;
	}
	public void setFromtype(int fromtype) {
		this.fromtype = fromtype;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getSpecName() {
		return SpecName;
	}
	public void setSpecName(String specName) {
		// No this prefix is needed, because the parameter specName differs from the capitalised
		// field SpecName only in case.
		SpecName = specName;
	}
	public int getActivitytype() {
		return activitytype;
	}
	public void setActivitytype(int activitytype) {
		this.activitytype = activitytype;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public int getSourceid() {
		return sourceid;
	}
	public void setSourceid(int sourceid) {
		this.sourceid = sourceid;
	}
	public String getPublishdate() {
		return publishdate;
	}
	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}
	public String getPdate() {
		return pdate;
	}
	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public int getSpecid() {
		return specid;
	}
	public void setSpecid(int specid) {
		this.specid = specid;
	}
	
	public int getDealertype() {
		return dealertype;
	}
	public void setDealertype(int dealertype) {
		this.dealertype = dealertype;
	}
	public int getInvoice() {
		return invoice;
	}
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}
	public int getDrivingpermit() {
		return drivingpermit;
	}
	public void setDrivingpermit(int drivingpermit) {
		this.drivingpermit = drivingpermit;
	}
	public int getRegistration() {
		return registration;
	}
	public void setRegistration(int registration) {
		this.registration = registration;
	}
	public int getIsfixprice() {
		return isfixprice;
	}
	public void setIsfixprice(int isfixprice) {
		this.isfixprice = isfixprice;
	}
	public int getDisplacement() {
		return displacement;
	}
	public void setDisplacement(int displacement) {
		this.displacement = displacement;
	}
	public long getCarid() {
		return carid;
	}
	public void setCarid(long carid) {
		this.carid = carid;
	}
	public String getPublicdate() {
		return publicdate;
	}
	public void setPublicdate(String publicdate) {
		this.publicdate = publicdate;
	}
	public String getConfigs() {
		return configs;
	}
	public void setConfigs(String configs) {
		this.configs = configs;
	}
	public String getCarname() {
		return carname;
	}
	public void setCarname(String carname) {
		this.carname = carname;
	}
	public int getBrandid() {
		return brandid;
	}
	public void setBrandid(int brandid) {
		this.brandid = brandid;
	}
	public String getBrandname() {
		return brandname;
	}
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	public int getSeriesid() {
		return seriesid;
	}
	public void setSeriesid(int seriesid) {
		this.seriesid = seriesid;
	}
	public String getSeriesname() {
		return seriesname;
	}
	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getGearbox() {
		return gearbox;
	}
	public void setGearbox(String gearbox) {
		this.gearbox = gearbox;
	}
	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	public int getIsincludetransferfee() {
		return isincludetransferfee;
	}
	public void setIsincludetransferfee(int isincludetransferfee) {
		this.isincludetransferfee = isincludetransferfee;
	}
	public double getBookprice() {
		return bookprice;
	}
	public void setBookprice(double bookprice) {
		this.bookprice = bookprice;
	}
	public int getProvinceid() {
		return provinceid;
	}
	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}
	public int getCityid() {
		return cityid;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public String getDrivemileage() {
		return drivemileage;
	}
	public void setDrivemileage(String drivemileage) {
		this.drivemileage = drivemileage;
	}
	public int getPurposeid() {
		return purposeid;
	}
	public void setPurposeid(int purposeid) {
		this.purposeid = purposeid;
	}
	public int getColorid() {
		return colorid;
	}
	public void setColorid(int colorid) {
		this.colorid = colorid;
	}
	public String getFirstregtime() {
		return firstregtime;
	}
	public void setFirstregtime(String firstregtime) {
		this.firstregtime = firstregtime;
	}
	public String getVerifytime() {
		return verifytime;
	}
	public void setVerifytime(String verifytime) {
		this.verifytime = verifytime;
	}
	public String getVeticaltaxtime() {
		return veticaltaxtime;
	}
	public void setVeticaltaxtime(String veticaltaxtime) {
		this.veticaltaxtime = veticaltaxtime;
	}
	public String getInsurancedate() {
		return insurancedate;
	}
	public void setInsurancedate(String insurancedate) {
		this.insurancedate = insurancedate;
	}
	public String getUsercomment() {
		return usercomment;
	}
	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment;
	}
	public String getImgurls() {
		return imgurls;
	}
	public void setImgurls(String imgurls) {
		this.imgurls = imgurls;
	}
	public String getThumbimgurls() {
		return thumbimgurls;
	}
	public void setThumbimgurls(String thumbimgurls) {
		this.thumbimgurls = thumbimgurls;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public CarInfoNewSalesPersonBean getSalesperson() {
		return salesperson;
	}
	public void setSalesperson(CarInfoNewSalesPersonBean salesperson) {
		this.salesperson = salesperson;
	}
	public int getLevelid() {
		return levelid;
	}
	public void setLevelid(int levelid) {
		this.levelid = levelid;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getDctionimg() {
		return dctionimg;
	}
	public void setDctionimg(String dctionimg) {
		this.dctionimg = dctionimg;
	}
	public String getDctionthumbimg() {
		return dctionthumbimg;
	}
	public void setDctionthumbimg(String dctionthumbimg) {
		this.dctionthumbimg = dctionthumbimg;
	}
	public int getCertificatetype() {
		return certificatetype;
	}
	public void setCertificatetype(int certificatetype) {
		this.certificatetype = certificatetype;
	}
	public int getQualityassdate() {
		return qualityassdate;
	}
	public void setQualityassdate(int qualityassdate) {
		this.qualityassdate = qualityassdate;
	}
	public String getQualityassmile() {
		return qualityassmile;
	}
	public void setQualityassmile(String qualityassmile) {
		this.qualityassmile = qualityassmile;
	}
	public int getIsnewcar() {
		return isnewcar;
	}
	public void setIsnewcar(int isnewcar) {
		this.isnewcar = isnewcar;
	}
	public int getExtendedrepair() {
		return extendedrepair;
	}
	public void setExtendedrepair(int extendedrepair) {
		this.extendedrepair = extendedrepair;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getCaraddress() {
		return caraddress;
	}
	public void setCaraddress(String caraddress) {
		this.caraddress = caraddress;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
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
	public String getEngine() {
		return engine;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getMaxspeed() {
		return maxspeed;
	}
	public void setMaxspeed(String maxspeed) {
		this.maxspeed = maxspeed;
	}
	public String getDrivestyle() {
		return drivestyle;
	}
	public void setDrivestyle(String drivestyle) {
		this.drivestyle = drivestyle;
	}
	public String getRoz() {
		return roz;
	}
	public void setRoz(String roz) {
		this.roz = roz;
	}
	public String getEnvironmentalstandard() {
		return environmentalstandard;
	}
	public void setEnvironmentalstandard(String environmentalstandard) {
		this.environmentalstandard = environmentalstandard;
	}
	public int getIsbailcar() {
		return isbailcar;
	}
	public void setIsbailcar(int isbailcar) {
		this.isbailcar = isbailcar;
	}
	public String getBailmoney() {
		return bailmoney;
	}
	public void setBailmoney(String bailmoney) {
		this.bailmoney = bailmoney;
	}
	public String getVincod() {
		return vincod;
	}
	public void setVincod(String vincod) {
		this.vincod = vincod;
	}
	public String getDriverlicenseimage() {
		return driverlicenseimage;
	}
	public void setDriverlicenseimage(String driverlicenseimage) {
		this.driverlicenseimage = driverlicenseimage;
	}
	public String getMaintenance() {
		return maintenance;
	}
	public void setMaintenance(String maintenance) {
		this.maintenance = maintenance;
	}
	public String getTransfercount() {
		return transfercount;
	}
	public void setTransfercount(String transfercount) {
		this.transfercount = transfercount;
	}
	public String getCommercialinsurance() {
		return commercialinsurance;
	}
	public void setCommercialinsurance(String commercialinsurance) {
		this.commercialinsurance = commercialinsurance;
	}
}
