/*
 * Flat record for one used-car listing: ids for car, brand, series, product, city and province,
 * price and warranty data, image strings, and an optional SalespersonEntity. Unlike the response
 * beans, it neither extends BaseBean nor implements Serializable. Every member is a plain getter
 * or setter with no checks, so ints default to 0, booleans to false and objects to null until set.
 */
package com.calbedor.usedcar.beannew;

/**
 * 二手车信息实体类
 */

public class CarInfoNew {

	/**
	 * Plain int flag with no range check; the same holds for every int status field below.
	 */
	private int carBelong;// 车源属性
	/**
	 * Warranty end and mileage are ints rather than dates or strings, unlike insurancedate and
	 * veticaltaxtime, which are text.
	 */
	private int qualityassdate;// 质保到期
	private int qualityassmile;// 质保里程
	private String usercomment;// 车辆描述
	private String firstregtime;// 首次上牌时间
	private String productname;// 商品名称
	/**
	 * A float keeps about seven significant digits, so large prices may not round-trip exactly;
	 * the list beans hold price as a String instead.
	 */
	private float bookprice;// 指导价
	private int certificatetype;// 机动车登记证书
	private int carsourceid;// 车源ID
	private int invoice;// 发票
	private int levelid;// 档位
	private int registration;// 上牌
	/**
	 * isnewcar is an int rather than a boolean, unlike isfixprice, so values other than 0 and 1
	 * are stored as given.
	 */
	private int isnewcar;// 是否全新
	private int drivingpermit;// 行驶证
	/**
	 * An int here, whereas AppointmentBean's CarInfo stores carid as a long.
	 */
	private int carid;// 车id
	private int provinceid;// 省份ID号
	private String seriesname;// 车系名称
	private String carname;// 车型名称
	private String brandname;// 品牌名称
	/**
	 * verifytime and firstregtime are kept as raw strings; nothing here parses them.
	 */
	private String verifytime;//上架时间
	private boolean isincludetransferfee;//是否包含过户费
	/**
	 * One String despite the plural name; no splitting happens here.
	 */
	private String imgurls;// 无水印图
	/**
	 * productid and carid are independent ints; nothing links them.
	 */
	private int productid;// 车型id
	private int brandid;// 品牌id
	private boolean isfixprice;// 是否可讲价（true可讲价，false不可讲价）
	/**
	 * cityid and provinceid are separate ints, and nothing checks that the city lies in the
	 * province.
	 */
	private int cityid;// 城市id
	private String veticaltaxtime;// 购置税
	/**
	 * Null until setSalesperson is called, so getSalesperson can return null.
	 */
	private SalespersonEntity salesperson;
	private int purposeid;
	private int colorid;// 颜色
	private String thumbimgurls;// 有水印图
	/**
	 * views is a plain counter with no increment logic; it changes only through setViews.
	 */
	private int views;// 浏览次数
	private int state;// 验车状态
	/**
	 * Stored as an int, while the list beans hold mileage as a decimal string.
	 */
	private int drivemileage;  /*行驶里程*/
	private String insurancedate;// 交强险到期
	private String displacement;// 排量
	/**
	 * displacement and gearbox are free text, not codes.
	 */
	private String gearbox;// 变速箱
	private int extendedrepair;// 延保到期
	private int seriesid;// 车系id

	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}

	public void setInsurancedate(String insurancedate) {
		this.insurancedate = insurancedate;
	}

	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	public void setSeriesid(int seriesid) {
		this.seriesid = seriesid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setBrandid(int brandid) {
		this.brandid = brandid;
	}

	public void setVeticaltaxtime(String veticaltaxtime) {
		this.veticaltaxtime = veticaltaxtime;
	}

	public void setDrivingpermit(int drivingpermit) {
		this.drivingpermit = drivingpermit;
	}

	public void setSalesperson(SalespersonEntity salesperson) {
		this.salesperson = salesperson;
	}

	public void setCarsourceid(int carsourceid) {
		this.carsourceid = carsourceid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public void setImgurls(String imgurls) {
		this.imgurls = imgurls;
	}

	public void setIsfixprice(boolean isfixprice) {
		this.isfixprice = isfixprice;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public void setIsnewcar(int isnewcar) {
		this.isnewcar = isnewcar;
	}

	public void setQualityassmile(int qualityassmile) {
		this.qualityassmile = qualityassmile;
	}

	public void setDrivemileage(int drivemileage) {
		this.drivemileage = drivemileage;
	}

	public void setCarid(int carid) {
		this.carid = carid;
	}

	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment;
	}

	public void setIsincludetransferfee(boolean isincludetransferfee) {
		this.isincludetransferfee = isincludetransferfee;
	}

	public void setPurposeid(int purposeid) {
		this.purposeid = purposeid;
	}

	public void setThumbimgurls(String thumbimgurls) {
		this.thumbimgurls = thumbimgurls;
	}

	public void setExtendedrepair(int extendedrepair) {
		this.extendedrepair = extendedrepair;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public void setGearbox(String gearbox) {
		this.gearbox = gearbox;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public void setColorid(int colorid) {
		this.colorid = colorid;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public void setRegistration(int registration) {
		this.registration = registration;
	}

	public void setBookprice(float bookprice) {
		this.bookprice = bookprice;
	}

	public void setLevelid(int levelid) {
		this.levelid = levelid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public void setVerifytime(String verifytime) {
		this.verifytime = verifytime;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public void setQualityassdate(int qualityassdate) {
		this.qualityassdate = qualityassdate;
	}

	public void setFirstregtime(String firstregtime) {
		this.firstregtime = firstregtime;
	}

	public void setCertificatetype(int certificatetype) {
		this.certificatetype = certificatetype;
	}

	public String getSeriesname() {
		return seriesname;
	}

	public String getInsurancedate() {
		return insurancedate;
	}

	public int getInvoice() {
		return invoice;
	}

	public int getSeriesid() {
		return seriesid;
	}

	public int getState() {
		return state;
	}

	public int getBrandid() {
		return brandid;
	}

	public String getVeticaltaxtime() {
		return veticaltaxtime;
	}

	public int getDrivingpermit() {
		return drivingpermit;
	}

	/**
	 * Returns the stored object itself, so changes made through it alter this car's salesperson.
	 */
	public SalespersonEntity getSalesperson() {
		return salesperson;
	}

	public int getCarsourceid() {
		return carsourceid;
	}

	public int getProductid() {
		return productid;
	}

	public String getImgurls() {
		return imgurls;
	}

	/**
	 * Boolean getters are named isIsfixprice and isIsincludetransferfee, which JavaBeans
	 * introspection still maps to the properties isfixprice and isincludetransferfee, matching the
	 * setters.
	 */
	public boolean isIsfixprice() {
		return isfixprice;
	}

	public String getDisplacement() {
		return displacement;
	}

	public int getIsnewcar() {
		return isnewcar;
	}

	public int getQualityassmile() {
		return qualityassmile;
	}

	public int getDrivemileage() {
		return drivemileage;
	}

	public int getCarid() {
		return carid;
	}

	public String getUsercomment() {
		return usercomment;
	}

	public boolean isIsincludetransferfee() {
		return isincludetransferfee;
	}

	public int getPurposeid() {
		return purposeid;
	}

	public String getThumbimgurls() {
		return thumbimgurls;
	}

	public int getExtendedrepair() {
		return extendedrepair;
	}

	public String getProductname() {
		return productname;
	}

	public String getBrandname() {
		return brandname;
	}

	public String getGearbox() {
		return gearbox;
	}

	public String getCarname() {
		return carname;
	}

	public int getColorid() {
		return colorid;
	}

	public int getProvinceid() {
		return provinceid;
	}

	public int getRegistration() {
		return registration;
	}

	public float getBookprice() {
		return bookprice;
	}

	public int getLevelid() {
		return levelid;
	}

	public int getCityid() {
		return cityid;
	}

	public String getVerifytime() {
		return verifytime;
	}

	public int getViews() {
		return views;
	}

	public int getQualityassdate() {
		return qualityassdate;
	}

	public String getFirstregtime() {
		return firstregtime;
	}

	public int getCertificatetype() {
		return certificatetype;
	}

	/**
	 * carBelong's accessors sit apart from the others but behave the same.
	 */
	public int getCarBelong() {
		return carBelong;
	}

	public void setCarBelong(int carBelong) {
		this.carBelong = carBelong;
	}

	/**
	 * Non-static inner class: creating one needs a CarInfoNew instance, e.g. car.new
	 * SalespersonEntity(), and each instance keeps a hidden reference to that CarInfoNew.
	 */
	public class SalespersonEntity {

		private int salesid;
		private String salesname;
		/**
		 * salesphone and salesqq are strings, so leading zeros and symbols survive; the numeric
		 * ids stay ints.
		 */
		private String salesphone;
		private int salestype;
		/**
		 * saleslinktime and salestype are plain ints with no range check.
		 */
		private int saleslinktime;
		private String salesqq;

		/**
		 * These setters and getters just copy values; none validates phone format or ids.
		 */
		public void setSaleslinktime(int saleslinktime) {
			this.saleslinktime = saleslinktime;
		}

		public void setSalesid(int salesid) {
			this.salesid = salesid;
		}

		public void setSalestype(int salestype) {
			this.salestype = salestype;
		}

		public void setSalesname(String salesname) {
			this.salesname = salesname;
		}

		public void setSalesqq(String salesqq) {
			this.salesqq = salesqq;
		}

		public void setSalesphone(String salesphone) {
			this.salesphone = salesphone;
		}

		public int getSaleslinktime() {
			return saleslinktime;
		}

		public int getSalesid() {
			return salesid;
		}

		public int getSalestype() {
			return salestype;
		}

		public String getSalesname() {
			return salesname;
		}

		public String getSalesqq() {
			return salesqq;
		}

		public String getSalesphone() {
			return salesphone;
		}
	}
}
